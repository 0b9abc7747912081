/*
 * Declares the two sides of the default search feature: the View shows, hides and fills the search
 * bar and its suggestions, and the presenter runs searches and stores and supplies keywords.
 */
package com.cyneren.wfx.module.view.widget.defaultsearch;

import com.cyneren.wfx.module.view.BaseView;

public interface DefaultSearchViewContract {

    interface View extends BaseView<DefaultSearchViewPresenter> {
        void showKeyboard();

        void hideKeyboard();

        void show();

        void dismiss();

        void setTextContent(String text);

        void setKeySuggestions(String[] key);

    }

    interface DefaultSearchViewPresenter {
        void doSearch(String key);

        void saveKeyWord(String key);

        String[] getKeySuggestions();
    }

}
