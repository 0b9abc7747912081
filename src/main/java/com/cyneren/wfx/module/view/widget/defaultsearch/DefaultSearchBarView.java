/*
 * Adapts StableSearchView to the search contract's View role, forwarding each contract call to the
 * matching inherited search-view method. Once a presenter is attached, submitting a query hands
 * the text to the presenter's doSearch, while text changes are ignored.
 */
package com.cyneren.wfx.module.view.widget.defaultsearch;

import android.content.Context;
import android.util.AttributeSet;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.cyneren.wfx.module.view.widget.StableSearchView;

public class DefaultSearchBarView extends StableSearchView implements DefaultSearchViewContract.View {
    private DefaultSearchViewContract.DefaultSearchViewPresenter presenter;

    public DefaultSearchBarView(Context context) {
        super(context);
    }

    public DefaultSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false from both callbacks leaves the search view's own default handling in effect
     * after the presenter has been told about a submitted query.
     */
    protected MaterialSearchView.OnQueryTextListener baseQueryTextListener = new OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            presenter.doSearch(query);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }

    };

    @Override
    public void setPresenter(DefaultSearchViewContract.DefaultSearchViewPresenter presenter) {
        this.presenter = presenter;
        // The query listener is installed only here, so a query submitted before setPresenter
        // reaches no presenter.
        setOnQueryTextListener(baseQueryTextListener);
    }

    @Override
    public void showKeyboard() {
        showKeyboard(this);
    }

    @Override
    public void hideKeyboard() {
        hideKeyboard(this);
    }

    @Override
    public void show() {
        showSearch();
    }

    @Override
    public void dismiss() {
        closeSearch();
    }

    @Override
    public void setTextContent(String text) {
        setSrcText(text);
    }

    @Override
    public void setKeySuggestions(String[] key) {
        // Suggestions passed here replace the ones the search bar offers; the default presenter
        // sends an empty array after every search.
        setSuggestions(key);
    }
}
