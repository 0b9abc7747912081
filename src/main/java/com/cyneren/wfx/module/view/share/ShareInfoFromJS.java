/*
 * Public fields holding the share data a web page supplies, read by ShareInfo.obatin.
 */
package com.cyneren.wfx.module.view.share;

import java.util.List;

public class ShareInfoFromJS {

	public int share_uitype;
	public String share_title;
	public String share_content;
	public String share_infourls;
	public List<String> share_imageurls;
}
