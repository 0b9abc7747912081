/*
 * Default presenter: a search saves the keyword, then pushes the current suggestions back to the
 * view.
 */
package com.cyneren.wfx.module.view.widget.defaultsearch;

public class DefaultSearchViewPresenter implements DefaultSearchViewContract.DefaultSearchViewPresenter {

    protected DefaultSearchViewContract.View mView;

    public DefaultSearchViewPresenter(DefaultSearchViewContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void doSearch(String key) {
        saveKeyWord(key);
        // Suggestions are read after saving, so an overriding saveKeyWord can include the key just
        // searched.
        mView.setKeySuggestions(getKeySuggestions());
    }

    @Override
    public void saveKeyWord(String key) {

    }

    @Override
    public String[] getKeySuggestions() {
        // With no override, the view's suggestion list is set to empty after each search.
        return new String[]{};
    }
}
