/*
 * Shows the detail page of one post. The post body appears in a pull-to-refresh WebView loaded
 * from the team-post detail URL plus the intent's id, under a title bar and a bottom bar for save,
 * comment and agree. The activity is the passive view of a PostDetailContract presenter. preInit
 * reads the intent extras and builds the presenter; initView wires the clicks and the WebView,
 * whose WebViewClient comes from the presenter, and then calls start. Clicks are forwarded to the
 * presenter, which calls back into the setters and show/hide methods here. initView relies on id
 * and mPresenter, which preInit sets.
 */
package com.cyneren.wfx.module.post;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.post.postDetail.MMZLPostDetailPresenter;
import com.cyneren.wfx.module.post.postDetail.PostDetailContract;
import com.cyneren.wfx.module.view.InputBarDialogFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;

public class IndexDetailActivity extends BaseActivity implements PostDetailContract.View{

    private IndexDetailActivity activity = this;
    private View layout_action_bar;
    private View bottomView;
    private TextView tv_comment, tv_title, tv_right;
    private CheckBox tv_zan_num;
    private RelativeLayout layout_right;
    /**
     * Replaced in preInit by the "id" extra and appended to the detail URL in initView.
     */
    private String id = "";
    /**
     * True when the launching intent carried "flag" = true; the comment input bar then opens
     * shortly after the view is built.
     */
    private boolean isComment = false;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    private PullToRefreshYLBaseWebView pullToRefreshWebView;
    private YLBaseWebView webview;

    public static final String IS_MATERIAL = "isMaterial";
    /**
     * Each call to showInputPopBar replaces this with a fresh instance. The pop-window getter,
     * setter and dismiss act on the latest one, so showInputPopBar has to have run before them.
     */
    private InputBarDialogFragment inputBarDialogFragment;
    private PostDetailContract.PostDetailPresenter mPresenter;
    /**
     * The post passed in as the "key_post" serializable extra, handed to the presenter through
     * getPostBeanPre.
     */
    private PostBean postBean;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_index_detail;
    }

    @Override
    protected void preInit() {
        super.preInit();
        isComment = getIntent().getBooleanExtra("flag", false);
        id = getIntent().getStringExtra("id");
        postBean = (PostBean) getIntent().getSerializableExtra("key_post");
        mPresenter = getPresenter();
    }

    private PostDetailContract.PostDetailPresenter getPresenter() {
        // Passes this activity twice to the presenter's constructor, since it is both the Context
        // and the contract view.
        return new MMZLPostDetailPresenter(this,this);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_back_title = (TextView) findViewById(R.id.tv_back_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_right = (RelativeLayout) findViewById(R.id.layout_right);
        // The right layout starts INVISIBLE, keeping its space in the title bar, until the
        // presenter calls showTitleRightLayout.
        hideTitleRightLayout();
        layout_right.setOnClickListener(this);

        tv_right = (TextView) findViewById(R.id.tv_right);

        layout_action_bar = findViewById(R.id.layout_action_bar);
        // bottomView is the same view as layout_action_bar. It starts GONE until the presenter
        // calls showBottomView, and the child lookups below still work while it is hidden.
        bottomView = layout_action_bar;
        hideBottomView();
        View layout_save = bottomView.findViewById(R.id.tv_popLayout);
        View layout_comment = bottomView.findViewById(R.id.tv_comment_numLayout);
        View layout_agree = bottomView.findViewById(R.id.tv_zan_numLayout);

        tv_comment = (TextView) bottomView.findViewById(R.id.tv_comment_num);
        tv_zan_num = (CheckBox) bottomView.findViewById(R.id.tv_zan_num);

        tv_back_title.setOnClickListener(this);
        tv_title.setText("话题详情");

        layout_save.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        layout_agree.setOnClickListener(this);

        // The page URL is the server's detail prefix with the post id appended directly, e.g.
        // prefix + "123".
        String url = ServerUrl.INDEX.getTeamPostDetailContentUrl() + id;
        initWebView(url);

        // When opened with "flag" set, the input bar opens 500 ms later, unless the activity is
        // finishing by then.
        if (isComment) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing()){
                        showInputPopBar();
                    }
                }
            }, 500);
        }

        // Started only after initWebView has taken the presenter's WebViewClient and begun loading
        // the page.
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every button except back only forwards to the presenter; back finishes the activity.
        switch (v.getId()) {
            case R.id.tv_back_title:
                finish();
                break;
            case R.id.layout_right:
                mPresenter.onRightLayoutClick();
                break;
            case R.id.tv_comment_numLayout:
                mPresenter.onLayoutCommentClick();
                break;

            case R.id.tv_zan_numLayout:
                mPresenter.onLayoutAgreeClick();
                break;
            case R.id.tv_popLayout:
                mPresenter.onSaveClick();

                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(PostDetailContract.PostDetailPresenter presenter) {

    }

    @Override
    public void setCommentText(String commentNum) {
        tv_comment.setText(commentNum);
    }

    @Override
    public void setAgreeNum(String agreeNum) {
        tv_zan_num.setText(agreeNum);
    }

    @Override
    public void setAgreeCheckBoxChecked(boolean isChecked) {
        tv_zan_num.setChecked(isChecked);
    }

    @Override
    public void showTitleRightLayout() {
        layout_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRightTvBackgroundRes(int res) {
        tv_right.setBackgroundResource(res);
    }

    @Override
    public boolean isAgreeCbChecked() {
        return tv_zan_num.isChecked();
    }

    @Override
    public void setAgreeCBEnabled(boolean enable) {
        tv_zan_num.setEnabled(enable);
    }

    @Override
    public void setAgreeCBText(String text) {
        tv_zan_num.setText(text);
    }

    @Override
    public void showInputPopBar() {
        // Builds a new input dialog on each call and routes its send button, with the typed text,
        // to the presenter.
        inputBarDialogFragment = new InputBarDialogFragment();
        inputBarDialogFragment.setOnSendClickListener(new InputBarDialogFragment.OnSendClickListener() {
            @Override
            public void onSendClicked(View v, String content) {
                mPresenter.onSendBtnClick(content);
            }
        });
        inputBarDialogFragment.show(getSupportFragmentManager(), "");


    }

    private void initWebView(String url) {
        Log.e(TAG, "url: " + url);
        pullToRefreshWebView = (PullToRefreshYLBaseWebView) findViewById(R.id.webview);
        webview = pullToRefreshWebView.getRefreshableView();
        // Only pull-down refresh is enabled; the chrome client below ends the refresh indicator
        // once progress reaches 100.
        pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(mPresenter.getWebClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress == 100) {
                    pullToRefreshWebView.onRefreshComplete();
                }
            }
        });

        // Goes through WebViewUtil.loadDefaultUrl, the same route the presenter reaches via
        // loadDefaultUrl; webViewLoadUrl instead calls loadUrl on the WebView directly.
        loadDefaultUrl(url);

    }

    @Override
    public void loadDefaultUrl(String url) {
        WebViewUtil.loadDefaultUrl(url, webview, this);
    }



    @Override
    public WebView getWebView() {
        return webview;
    }

    @Override
    public void dismissPopWindow() {
        inputBarDialogFragment.dismiss();
    }

    @Override
    public void webViewLoadUrl(String url) {
        webview.loadUrl(url);
    }

    @Override
    public String getPopWindowEditTextContent() {
        return inputBarDialogFragment.getEditTextString();
    }

    @Override
    public void setPopWindowEditTextContent(String content) {
        inputBarDialogFragment.setEditTextContent(content);
    }

    @Override
    public void showSaveSuccessDialog() {
        // Shown only while the activity is not finishing. The OK button has no listener, so it
        // just closes the dialog.
        if(!isFinishing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("图文保存");
            builder.setMessage("图片已保存至相册,文字已复制");
            builder.setPositiveButton("确定", null);
            builder.create().show();
        }

    }

    @Override
    public void hideTitleRightLayout() {
        // Uses INVISIBLE so the title bar keeps its layout, while hideBottomView uses GONE and
        // frees the space.
        layout_right.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomView() {
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public PostBean getPostBeanPre() {
        return postBean;
    }
}
