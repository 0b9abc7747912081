package com.cyneren.wfx.module.view.widget.dialog.share;

/**
 * Share targets. The NATIVE variants use Android's own share intents instead of the SDK.
 */
public enum SharePlatform {
    //微信
    SHARE_WECHAT,
    //微信朋友圈
    SHARE_WECHAT_MOMENTS,
    //QQ空间
    SHARE_QQ_ZONE,
    //微博
    SHARE_WEIBO,
    //保存多图
    SAVE_PICTURE,
    //商品二维码
    SHARE_PRODUCT_QR,
    //分享到QQ
    SHARE_QQ,

    //拷贝链接
    SHARE_COPY,
    //九图-分享到朋友圈
    SHARE_NINE_TO_MOMENT,

    //保存图文
    SAVE_PIC_WORDS,

    //九图-分享到微信好友
    SHARE_NINE_TOFRIEND,

    //分享到朋友圈-Android原生
    SHARE_NINE_TO_MOMENT_NATIVE,
    //分享到微信好友-Android原生
    SHARE_NINE_TOFRIEND_NATIVE,

    //保存图文-原生
    SAVE_PIC_WORDS_NATIVE,

    //微信群
    SHARE_WECHAT_GROUP,
}
