/*
 * Empty marker type with no fields or methods.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

public class ShareResumeEvent {
}
