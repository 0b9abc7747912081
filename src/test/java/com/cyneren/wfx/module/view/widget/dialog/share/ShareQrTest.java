/*
 * Opens a page, follows a share link to bring up the share sheet, and picks "商品二维码". The QR bitmap
 * on the card is decoded with ZXing to check that it encodes the shared URL exactly. The card's
 * save button is then checked through its toast.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.post.PostHost;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "商品二维码" option of a page's share sheet shows a QR card of the shared link, saved as a picture. */
@RunWith(AppTestRunner.class)
public class ShareQrTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void qrCardEncodesLink() throws Exception {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/item/index/id/60001");
        // The share link carries the title, the URL to encode, an empty image URL, the content,
        // and share_type and share_uitype.
        PostHost.follow(page, "ylwfx:share:share_title=竹纤维收纳篮&share_infourl=http://m.vendor.example/item/index/id/60001"
                + "&share_imageurl=&share_content=手工编织&share_type=1&share_uitype=4");
        PostHost.pickShareOption(page, "商品二维码");

        // ShadowDialog.getLatestDialog returns the card the option opened.
        Dialog card = ShadowDialog.getLatestDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The pixels are copied row by row, with the stride equal to the width, into the ARGB
        // array that RGBLuminanceSource takes. HybridBinarizer then reduces it to black and white,
        // and QRCodeReader decodes it.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text must equal the shared URL.
        assertEquals("http://m.vendor.example/item/index/id/60001", text);
        assertTrue(card.isShowing());

        ((ViewGroup) card.findViewById(R.id.lv_qr_bottom)).getChildAt(2).performClick();
        // The pump lets the save, started by the third child of lv_qr_bottom, finish before its
        // toast is checked.
        AppHost.pump(500);
        assertTrue(ShadowToast.showedToast("图片保存成功"));
    }
}
