/*
 * Calls the page's systemPhoto bridge method, taps the album option, and answers the gallery
 * request with a copied image file. The bridge's count becomes the gallery intent's picture limit.
 * The returned FILE_LIST path becomes an upload recorded in Standin. The upload key becomes a
 * javascript: URL that calls the callback named in the bridge JSON.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.module.post.PostHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import standin.Standin;

/** A page asks for photos; the picked one is uploaded and its URL handed to the page's callback. */
@RunWith(AppTestRunner.class)
public class WebPhotoUploadTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void pickedPhotoIsUploadedForPage() throws Exception {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/feedback/new");
        PostHost.bridge(page, "systemPhoto", "{\"count\":2,\"callback\":\"app.onPhotos\"}");
        page.findViewById(R.id.layout_photo_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // The count of 2 from the bridge JSON arrives as a byte extra, so the default passed here
        // is a byte too.
        assertEquals(2, gallery.intent.getByteExtra(GalleryActivity.KEY_PICTURE_NUM, (byte) 0));

        // The gallery hands back the picture the user picked.
        File photo = new File(page.getCacheDir(), "picked.png");
        // A real file is needed because the recorded upload size is compared against
        // photo.length().
        Files.copy(Paths.get("stubs/standin/files/post-96001-1.png"), photo.toPath());
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("FILE_LIST", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        AppHost.pump(2000);

        String key = Standin.get("$.uploads[0].key").replace("\"", "");
        assertEquals(String.valueOf(photo.length()), Standin.get("$.uploads[0].size"));
        // The callback gets a JSON array of URLs, one per picked photo, each built from the CDN
        // prefix and the upload key.
        assertEquals("javascript:app.onPhotos([\"http://static.cdn-vendor.example/uploads/" + key + "\"])",
                shadowOf(PostHost.webView(page)).getLastLoadedUrl());
        assertTrue(key.matches("[0-9a-f]{32}"));
    }
}
