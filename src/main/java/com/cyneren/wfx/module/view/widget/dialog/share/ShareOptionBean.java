/*
 * Share option record holding an image address in share_option, a label in share_item and a
 * platform in type, set by chaining from newInstance.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

public class ShareOptionBean {
    public String share_option;
    public String share_item;

    public SharePlatform type;

    public ShareOptionBean share_option(String share_option){
        this.share_option = share_option;
        return this;
    }

    public ShareOptionBean share_item(String share_item){
        this.share_item = share_item;
        return this;
    }

    public ShareOptionBean type(SharePlatform type){
        this.type = type;
        return this;
    }

    public static ShareOptionBean newInstance(){
        return new ShareOptionBean();
    }

}
