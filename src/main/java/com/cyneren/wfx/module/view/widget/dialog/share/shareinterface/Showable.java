/*
 * A minimal contract for anything that can be shown and dismissed.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

public interface Showable {
    void show();

    void dismiss();
}
