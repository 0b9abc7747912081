/*
 * Encodes text as a QR code with ZXing and paints the module matrix into an ARGB bitmap pixel by
 * pixel. createQRCode is the 500 by 500 shortcut; create2DCode sets the hints, encodes, then turns
 * the BitMatrix into an int array for setPixels.
 */
package com.cyneren.wfx.comm;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code pictures of links, drawn black on white with ZXing.
 */
public class QRCode {

    private static final int DEFAULT_SIZE = 500;

    public static Bitmap createQRCode(String content) {
        return create2DCode(content, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * Null when the content can't be encoded.
     */
    public static Bitmap create2DCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII text encode, level M recovers about 15% damage, and a margin of 1
        // module keeps the white border thin.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Null becomes an empty string, which ZXing rejects with IllegalArgumentException, so
            // null or empty content also ends in a null result.
            matrix = new QRCodeWriter().encode(content == null ? "" : content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
        // The matrix can come out larger than requested when the code needs more pixels than width
        // by height allow, so its own size is used.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index y * w + x, matching the stride w passed to setPixels.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
