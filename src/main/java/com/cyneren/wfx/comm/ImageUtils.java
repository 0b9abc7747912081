/*
 * Decodes a picture through Fresco scaled toward a given pixel size and attaches it to a drawee
 * view, replacing the controller the view held before.
 */
package com.cyneren.wfx.comm;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageUtils {

    /**
     * Shows the picture decoded at thumbnail size, so a grid of photos stays small in memory.
     */
    public static void showThumb(Uri uri, SimpleDraweeView draweeView, int width, int height) {
        // The resize options ask the pipeline to decode toward width by height, for example 200 by
        // 200 for a grid cell, instead of the full-size bitmap.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        // Handing over the view's current controller lets Fresco reuse it when the same view is
        // rebound.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
