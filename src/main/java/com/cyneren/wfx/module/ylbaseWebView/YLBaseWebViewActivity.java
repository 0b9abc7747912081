/*
 * Hosts a single YLBaseWebViewFragment inside rootLayout, pairs it with a YLBaseWebViewPresenter,
 * and routes back presses and activity results to fragments. Subclasses change which fragment is
 * shown by overriding getYlBaseWebViewFragment.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class YLBaseWebViewActivity extends BaseActivity{

    public static final int DEFAULT_REQUEST_CODE =  9000;

    private OnActivityResultListener onActivityResultListener;
    private YLBaseWebViewFragment ylBaseWebViewFragment;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The last attached fragment that implements the listener receives forwarded results.
        // Other fragments are ignored.
        if(fragment instanceof OnActivityResultListener){
            onActivityResultListener = (OnActivityResultListener) fragment;
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_yl_base_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        ylBaseWebViewFragment = getYlBaseWebViewFragment();
        new YLBaseWebViewPresenter(ylBaseWebViewFragment,this);
        getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout,ylBaseWebViewFragment)
                .commit();
    }

    /**
     * Pull-to-refresh follows the "ispullTorefresh" extra, which defaults to true. The page comes
     * from the "KEY_URL" extra.
     */
    protected YLBaseWebViewFragment getYlBaseWebViewFragment() {
        return YLBaseWebViewFragment.newInstance(true,getIntent().getBooleanExtra("ispullTorefresh",true),getIntent().getStringExtra("KEY_URL"),false,false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(onActivityResultListener != null){
            onActivityResultListener.onActivityResultDelegate(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment alone decides what back does. The field is set in
        // initView, which must have run first.
        ylBaseWebViewFragment.onBackPressed();
    }

    public interface OnActivityResultListener {
        void onActivityResultDelegate(int requestCode, int resultCode, Intent data);
    }
}
