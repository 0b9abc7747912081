package com.cyneren.wfx.module.view.adapter.postadapter;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The post list of the MMZL post page: NewPostsAdapter's rows, likes and detail results, with the
 * post type and the fragment that receives the detail page's result.
 */
public class MMZLPostAdapter extends NewPostsAdapter {

    /**
     * Adds nothing to NewPostsAdapter; all behaviour is the parent's.
     */
    public MMZLPostAdapter(Activity context, POST_TYPE postType, Fragment fragment) {
        super(context, postType, fragment);
    }
}
