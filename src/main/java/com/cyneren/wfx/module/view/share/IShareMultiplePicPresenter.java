/*
 * Declares the two steps of a multi-image share: starting it, then receiving the downloaded files.
 */
package com.cyneren.wfx.module.view.share;

import java.io.File;
import java.util.List;

public interface IShareMultiplePicPresenter{

	/** 朋友圈分享一组图 */
	void ninePicturesShare();
	/** 下载完成 */
	void onFinished(List<File> downLoadFiles);

}
