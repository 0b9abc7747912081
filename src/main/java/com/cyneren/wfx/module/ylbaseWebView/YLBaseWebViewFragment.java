/*
 * Hosts a pull-to-refresh WebView under an optional title bar with a progress bar, a share icon
 * and page-defined right-hand buttons. A presenter, injected through setPresenter or created in
 * onViewCreated, drives the page through the View methods: it loads URLs and scripts, installs a
 * processor on the WebView and receives picked photo paths. The WebView reports load progress and
 * titles through a shared chrome client, and a web client inserts helper script when a page
 * finishes. Callbacks from the WebView decide whether the share icon shows and which right-hand
 * buttons appear. Back navigation walks the WebView history before it asks a BaseActivity host to
 * close.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebClient;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.JSDataBean;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewJSHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.List;

public class YLBaseWebViewFragment extends BaseFragment implements WebViewProcessHelper.HandleRightButtonListener, YLBaseWebViewConstract.View, View.OnClickListener, YLBaseWebViewActivity.OnActivityResultListener, MainActivity.Refreshable {

    /**
     * Set by setPresenter or in onViewCreated; the camera callbacks, onClick, showPhotoDialog and
     * onDestroy all call it without a null check, so it must be set before any of them runs.
     */
    private YLBaseWebViewConstract.YLWebViewPresenter mPresenter;

    /**
     * Built on the first showPhotoDialog call and reused after that.
     */
    private DialogPlus mPhotoDialog;
    private CameraCore mCameraCore;
    private GalleryHelper mGalleryHelper;

    /**
     * The argument is ignored; the WebView always gets a fresh NativeSelectorMethod.
     */
    @Override
    public void setNativeSelector(NativeSelectorMethod nativeSelectorMethod) {
        mWebView.setNativeSelector(new NativeSelectorMethod());
    }

    /**
     * A result code of 1001 reloads the page. Every other result goes to the camera helper, which
     * turns it into photo paths for the presenter.
     */
    @Override
    public void onActivityResultDelegate(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1001) {
            mWebView.reload();
        } else {
            mCameraCore.onResult(requestCode, resultCode, data);
        }
    }

    /**
     * Packs the options into the fragment arguments; initView later reads them back under the same
     * keys, so the key strings on both sides must match exactly.
     */
    public static YLBaseWebViewFragment newInstance(boolean isShowTitleBar, boolean isPullToRefresh, String url, boolean isNestedScroll, boolean notShowBack) {
        Bundle args = new Bundle();
        args.putBoolean("isShowTitleBar", isShowTitleBar);
        args.putBoolean("ispullTorefresh", isPullToRefresh);
        args.putString("KEY_URL", url);
        args.putBoolean("isNestedScroll", isNestedScroll);
        args.putBoolean("notShowBack", notShowBack);
        YLBaseWebViewFragment fragment = new YLBaseWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_ylbase_web_view;
    }

    @Override
    public void setPresenter(YLBaseWebViewConstract.YLWebViewPresenter presenter) {
        this.mPresenter = presenter;
    }

    protected YLBaseWebView mWebView;

    protected View iv_share;

    protected PullToRefreshYLBaseWebView pullToRefreshWebView;

    /**
     * The most recent non-empty button list from the page; onRightBtnClick acts only while this
     * list holds items.
     */
    private List<JSDataBean.Buttons> mButtons;

    /**
     * Set once helper script has been inserted for a page, cleared on resume and on the next page
     * finish that does not insert.
     */
    protected boolean isLoadJS;
    private boolean isPullToRefresh;
    private boolean isShowTitleBar = true;
    protected ProgressBar progressBar;
    private LinearLayout rl_bar_right;
    private TextView tv_back_title;
    protected TextView tv_bar_title;
    private boolean notShowBack;

    /**
     * Reads the arguments, shows or hides the title bar and back control, builds the photo and
     * camera helpers, then wires the WebView's clients and listeners.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        mUrl = getArguments().getString("KEY_URL");
        isShowTitleBar = getArguments().getBoolean("isShowTitleBar");
        notShowBack = getArguments().getBoolean("notShowBack");
        View titleBarLayout = view.findViewById(R.id.titleBarLayout);
        if (isShowTitleBar) {
            titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            titleBarLayout.setVisibility(View.GONE);
        }

        /////初始化图片工具
        mGalleryHelper = new GalleryHelper();
        // WebView content debugging is switched on only when the app is built debuggable, and only
        // on KitKat and later, where the call exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            boolean debuggable = (view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }

        // Both success paths hand paths to the presenter; a single path goes as one string and a
        // list is turned into an array. Failures are dropped.
        mCameraCore = new YLCameraCore(new CameraCore.CameraResult() {
            @Override
            public void onSuccess(String imagePath) {
                mPresenter.processPhotos(imagePath);
            }

            @Override
            public void onGetListSuccess(List<String> list) {
                mPresenter.processPhotos(list.toArray(new String[list.size()]));
            }

            @Override
            public void onFail(String error) {

            }
        }, getActivity());

        pullToRefreshWebView = (PullToRefreshYLBaseWebView) view.findViewById(R.id.pullToRefreshWebView);
        tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        iv_share = view.findViewById(R.id.iv_share);
        rl_bar_right = (LinearLayout) view.findViewById(R.id.rl_bar_right);

        Drawable leftDrawable = SkinResourceUtil.getDrawable(R.drawable.left_top_close);
        tv_back_title.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

        iv_share.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);

        if (notShowBack) {
            tv_back_title.setVisibility(View.GONE);
        }

        // When the arguments lack the key, pull-to-refresh defaults to on.
        isPullToRefresh = getArguments().getBoolean("ispullTorefresh", true);
        mWebView = pullToRefreshWebView.getRefreshableView();

        if (!isPullToRefresh) {
            pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        mWebView.setWebChromeClient(commonWebChromeClient);
        // Each page finish passes through changeLoadJSState, which decides whether to insert the
        // helper script.
        mWebView.setWebViewClient(new InsertJSWebviewClient(new BaseWebViewProcess()));
        mWebView.setHandleRightButtonListener(this);
        mWebView.setHandleMenuListener(new WebViewProcessHelper.HandleShareMenuListener() {
            @Override
            public void onHideShareMenu() {
                iv_share.setVisibility(View.GONE);
            }

            @Override
            public void onShowShareMenu() {
                iv_share.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShare(ShareInfo shareInfo) {
                // A null share payload shows nothing; otherwise a new dialog and presenter are
                // built for each share.
                if (shareInfo != null) {
                    shareDialog = new ShareDialog(getActivity());
                    BaseSharePresenter presenter = new BaseSharePresenter(shareDialog, new BaseShareModelRepository(2, shareInfo));
                    shareDialog.setPresenter(presenter);
                    shareDialog.show();
                }
            }
        });

        setViewNestedScroll();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to a presenter of its own when none was injected before the view was created.
        if (mPresenter == null)
            mPresenter = new YLBaseWebViewPresenter(this, getActivity());
        mPresenter.start();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void refresh() {
        mWebView.reload();
    }

    @Override
    protected void setViewNestedScroll() {
        mWebView.setNestedScrollingEnabled(isNestedScroll);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Maps the two flags to a refresh mode. Load-more with pull-to-refresh gives BOTH, load-more
     * alone gives PULL_FROM_END, pull-to-refresh alone gives PULL_FROM_START, and neither gives
     * DISABLED.
     */
    public void setCanLoadMore(boolean isCanLoadMore) {
        PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.DISABLED;
        if (isCanLoadMore) {
            if (isPullToRefresh)
                mode = PullToRefreshBase.Mode.BOTH;
            else
                mode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else {
            if (isPullToRefresh)
                mode = PullToRefreshBase.Mode.PULL_FROM_START;
        }
        pullToRefreshWebView.setMode(mode);
    }

    @Override
    public void showActivityCenterToast(String params) {
        showCenterToast(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets the next page finish insert the helper script again after the
        // fragment returns to the foreground.
        isLoadJS = false;
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showPhotoDialog() {
        // The dialog is built once from the gallery helper and the camera core, so later calls
        // reuse the same instance.
        if (mPhotoDialog == null)
            mPhotoDialog = mGalleryHelper.getPhotoDialog(getActivity(), mCameraCore);
        mPhotoDialog.show();
    }

    @Override
    public void setRemainPicNum(byte num) {
        // The count is kept on the gallery helper and read there when photos are picked.
        mGalleryHelper.remainPicNum = num;
    }

    private String mUrl;

    /**
     * Null until initView has read the arguments.
     */
    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void loadJs(String js) {
        // The string goes straight to loadUrl, so it must be loadable as a URL, for example a
        // javascript: URL.
        mWebView.loadUrl(js);
    }

    @Override
    public void loadUrl(String url) {
        String realUrl = url;
        // A null or empty URL loads a blank page rather than failing.
        if (TextUtils.isEmpty(url)) {
            mWebView.loadUrl("about:blank");
        } else {
            realUrl = WebViewProcessHelper.replaceSpecialUrl(realUrl);
            if (!realUrl.startsWith("http") && !realUrl.startsWith("https"))
                realUrl = "http://" + realUrl;
            MLog.e("webView load url", realUrl);
            // Only URLs on that one host get the pid rewrite below.
            if (realUrl.contains("taobao.com")) {
                realUrl = processTaoBaoUrl(realUrl);
            }

            WebViewUtil.loadDefaultUrl(realUrl, mWebView, getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_title:
                onBackPressed();
                break;
            case R.id.iv_share:
                mPresenter.onShare();
                break;
        }
    }

    public void onBackPressed() {
        // Goes back through the WebView history first. Once no history is left, it blanks the page
        // and then closes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mWebView.loadUrl("about:blank");
            onClose();
        }
    }

    protected void onClose() {
        // The host is closed only when it is a BaseActivity; any other host keeps the fragment
        // open.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.backToPrevious();
        }
    }

    @Override
    public void onRightButton(List<JSDataBean.Buttons> buttons) {
        // A null or empty list leaves the bar and the stored buttons unchanged.
        if (Utils.isListNotEmpty(buttons)) {
            mButtons = buttons;
            for (int i = 0; i < mButtons.size(); i++) {
                JSDataBean.Buttons button = buttons.get(i);
                showRightButton(button);
            }
        }
    }

    private void onRightBtnClick(JSDataBean.Buttons button) {
        if (Utils.isListNotEmpty(mButtons)) {
            // A "js" button runs its params as JavaScript in the page, and a "native" button
            // passes them to the native URL handler with the WebView's processor. Any other type
            // does nothing.
            if (button.action_type.equals("js")) {
                /*调用 jalvador js 方法*/
                mWebView.loadUrl("javascript:" + button.action_params);
            } else if (button.action_type.equals("native")) {
                WebViewProcessHelper.processInnerUrl(mWebView, getActivity(), button.action_params, mWebView.getProcess());
            }
        }
    }

    /**
     * The flag alternates: when it is false and insertion succeeds, it becomes true. The next page
     * finish sees true and skips insertion, resetting the flag to false so the finish after that
     * tries again.
     */
    protected void changeLoadJSState(WebView view, String url) {
        if (!isLoadJS && WebViewJSHelper.insertJS(view, url)) {
            isLoadJS = true;
        } else {
            isLoadJS = false;
        }
    }

    class InsertJSWebviewClient extends BaseWebClient {

        public InsertJSWebviewClient(IWebViewProcess process) {
            super(process);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            changeLoadJSState(view, url);
        }
    }

    /**
     * Updates the title only for non-empty titles and drives the progress bar and the end of
     * refresh.
     */
    WebChromeClient commonWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                tv_bar_title.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 ends the pull-to-refresh animation, notifies any refresh listener and
            // hides the bar. Lower values show the bar if it was hidden and set its level.
            if (newProgress == 100) {
                pullToRefreshWebView.onRefreshComplete();
                if (onRefreshCompleteListener != null)
                    onRefreshCompleteListener.onRefreshComplete();
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * The rewrite happens only when the URL carries a non-empty pid query parameter; otherwise the
     * URL is returned unchanged.
     */
    protected String processTaoBaoUrl(String url) {
        Uri uri = Uri.parse(url);
        String pid = uri.getQueryParameter("pid");
        if (!TextUtils.isEmpty(pid))
            url = WebViewProcessHelper.getSpecialTaoBaoUrl(uri);
        return url;
    }

    @Override
    public void setProcessor(YLBaseWebViewPresenter.TheWebViewProcessor processor) {
        mWebView.setProcess(processor);
    }

    private void showRightButton(final JSDataBean.Buttons button) {
        // Without a title bar, or when the fragment is detached, no button is shown.
        if (isShowTitleBar && YLBaseWebViewFragment.this.isAdded()) {

            // Clears the bar before adding, and a button with a name is drawn as text, while one
            // without is drawn as an image from its icon URI.
            rl_bar_right.removeAllViews();
            if (!TextUtils.isEmpty(button.name)) {
                rl_bar_right.addView(newJsTextView(button), 0);
            } else {
                rl_bar_right.addView(newJsImageView(button), 0);
            }
        }
    }

    private TextView newJsTextView(final JSDataBean.Buttons button) {
        TextView rightButton = new TextView(getActivity());
        rightButton.setText(button.name);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextColor(SkinResourceUtil.getColor(R.color.color_title_color));

        LinearLayout.LayoutParams params = getRightButtonParams();
        // The text button keeps the 24dp height but takes the width of its text.
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        rightButton.setLayoutParams(params);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick(button);
            }
        });
        return rightButton;
    }

    private SimpleDraweeView newJsImageView(final JSDataBean.Buttons button) {
        SimpleDraweeView rightImage = new SimpleDraweeView(getActivity());
        rightImage.setLayoutParams(getRightButtonParams());
        // The icon string is parsed as a URI and handed to the image view to load.
        rightImage.setImageURI(Uri.parse(button.icon));
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick(button);
            }
        });
        return rightImage;
    }

    /**
     * Builds a 24dp-square, vertically centred layout. Its right margin is 6dp when the share icon
     * is visible and 0 otherwise.
     */
    private LinearLayout.LayoutParams getRightButtonParams() {
        int dpPx24 = Utils.dp2px(getActivity(), 24);
        LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(dpPx24, dpPx24);
        params.gravity = Gravity.CENTER_VERTICAL;
        int rightMargin = 0;
        // The child count is read before the new view is added. Because showRightButton clears the
        // bar first, this count is 0 at that point and the margin depends only on the share icon.
        if (rl_bar_right.getChildCount() > 1 || iv_share.getVisibility() == View.VISIBLE) {
            rightMargin = Utils.dp2px(getActivity(), 6);
        }
        params.rightMargin = rightMargin;
        return params;
    }

}
