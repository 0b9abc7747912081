/*
 * A post list that behaves like PostFragment but shows items through MMZLPostAdapter, still with
 * the YOULIAO post type; its initView and onGetPosts overrides only call the parent.
 */
package com.cyneren.wfx.module.post;

import android.view.View;

import com.cyneren.wfx.module.view.adapter.postadapter.MMZLPostAdapter;
import com.cyneren.wfx.module.view.adapter.postadapter.NewPostsAdapter;

public class MMZLPostFragment extends PostFragment {


    @Override
    protected void newAdapter() {
        adapter = new MMZLPostAdapter(getActivity(), NewPostsAdapter.POST_TYPE.YOULIAO, this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void onGetPosts(String response) {
        super.onGetPosts(response);
    }
}
