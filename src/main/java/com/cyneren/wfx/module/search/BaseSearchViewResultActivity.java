/*
 * Base search screen that puts a search bar over a content frame. Subclasses fill in the content
 * layout, suggestions, key storage and the actual search through overridable hooks. preInit reads
 * the real-time search preference. That flag decides whether onSearch runs on every text change or
 * only on submit. It also turns off suggestions, tint and the empty-input toast. present starts a
 * search straight away when the intent carries a title. Otherwise it opens the search bar with the
 * keyboard shown.
 */
package com.cyneren.wfx.module.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.StableSearchView;

public class BaseSearchViewResultActivity extends BaseActivity implements MaterialSearchView.OnQueryTextListener {
    public static final String DOSEARCH_WHILE_CHANGING = "dosearchwhilechanging";

    protected StableSearchView searchView;
    protected boolean doSearchWhileChanging;
    protected FrameLayout contentLayout;

    @Override
    protected int getContentViewRes() {
        return R.layout.layout_base_search_view_activity;
    }

    /**
     * -1 means no content layout; any other resource is inflated as children of contentLayout.
     */
    private void addContentView(int res) {
        if (res != -1)
            LayoutInflater.from(this).inflate(res, contentLayout);
    }

    /**
     * Hook for subclasses; the default -1 adds nothing to the frame.
     */
    protected int contentViewRes() {
        return -1;
    }

    @Override
    protected void preInit() {
        super.preInit();
        doSearchWhileChanging = PreferenceUtil.getInstance().getRealTimeSearch() == 1;// 是否开启实时搜索
    }

    @Override
    protected void initView() {
        super.initView();
        // contentLayout must be found before addContentView, or the inflation would have no
        // parent.
        contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
        addContentView(contentViewRes());
        searchView = (StableSearchView) findViewById(R.id.searchView);
        searchView.setSuggestions(getSuggestions());
        searchView.setSubmitOnClick(true);
        // In real-time mode, results update as the user types, so the suggestion list and tint are
        // turned off.
        searchView.setDisableSuggesstions(doSearchWhileChanging);
        searchView.setDisableTint(doSearchWhileChanging);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    protected void present() {
        super.present();
        // A non-empty title extra is put into the bar and searched immediately, with no keyboard
        // shown.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            searchView.setSrcText(title);
            onSearch(title);
        } else {
            /** 默认弹出软键盘 **/
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            searchView.showSearch(false);
        }
    }

    /**
     * Only a non-empty key is saved, and the suggestions are then reloaded so that the new key
     * shows up in the list.
     */
    protected void onSearch(String key) {
        if (checkNull(key)) {
            saveKey(key);
            searchView.setSuggestions(getSuggestions());
        }
    }

    protected void saveKey(String key) {
    }

    protected String getKey() {
        return "";
    }

    protected String[] getSuggestions() {
        return null;
    }

    /**
     * Returns whether the key is non-empty. The toast appears only in submit mode, because
     * clearing the box in real-time mode also passes an empty key.
     */
    protected boolean checkNull(String key) {
        boolean flag = !TextUtils.isEmpty(key);
        if (!flag) {
            if (!doSearchWhileChanging)
                ToastUtil.showMessage(this, "请输入搜索内容!");
        }
        return flag;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (!doSearchWhileChanging)
            onSearch(query);
        // Returns true to mark the submit as handled.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (doSearchWhileChanging)
            onSearch(newText);
        return false;
    }
}
