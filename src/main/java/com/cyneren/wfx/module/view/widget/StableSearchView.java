package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * A search bar that stays on its screen: closing the search hides the suggestions, the tint and the
 * keyboard but keeps the bar and its text; the tint shows only while a search is open. Its back button also goes to the screen's click handler (when the
 * screen is an OnClickListener), so the screen can leave on it. Suggestions and the tint can be
 * turned off (live search).
 */
public class StableSearchView extends MaterialSearchView {

    private boolean disableSuggestions;
    private boolean disableTint;
    private OnQueryTextListener queryTextListener;

    public StableSearchView(Context context) {
        this(context, null);
    }

    public StableSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is visible and untinted from the start; only the search itself opens and closes.
        setVisibility(View.VISIBLE);
        hideTint();
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first keeps the text; the screen, if it is an OnClickListener, then gets
                // the click with the back button as v.
                closeSearch();
                if (getContext() instanceof OnClickListener) {
                    ((OnClickListener) getContext()).onClick(v);
                }
            }
        });
        searchSrcText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the field opens the search; returning false lets the field still take
                // focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && !isSearchOpen()) {
                    showSearch();
                }
                return false;
            }
        });
    }

    public StableSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public View getBackButton() {
        return backButton;
    }

    public EditText getSearchSrcTextView() {
        return searchSrcText;
    }

    public void setSrcText(String text) {
        searchSrcText.setText(text);
        searchSrcText.setSelection(searchSrcText.length());
    }

    public void setDisableSuggesstions(boolean disableSuggestions) {
        this.disableSuggestions = disableSuggestions;
        if (disableSuggestions) {
            // Clears suggestions already set; later calls are turned to null by setSuggestions.
            super.setSuggestions(null);
        }
    }

    public void setDisableTint(boolean disableTint) {
        this.disableTint = disableTint;
        if (disableTint) {
            hideTint();
        }
    }

    @Override
    public void setSuggestions(String[] suggestions) {
        super.setSuggestions(disableSuggestions ? null : suggestions);
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        // Kept so closeSearch can attach it again.
        queryTextListener = listener;
        super.setOnQueryTextListener(listener);
    }

    public void showSearch(boolean animate) {
        // animate is not used.
        showSearch();
    }

    @Override
    public void showSearch() {
        super.showSearch();
        if (disableTint) {
            hideTint();
        }
    }

    /** Ends the search but keeps the bar on screen with the text it holds. */
    @Override
    public void closeSearch() {
        String key = getSearchKey();
        // The query listener is off while the base close runs and the text is put back, so these
        // text changes are not reported to the screen.
        super.setOnQueryTextListener(null);
        super.closeSearch();
        setSrcText(key);
        super.setOnQueryTextListener(queryTextListener);
        // Visible and untinted again, whatever the base close did.
        setVisibility(View.VISIBLE);
        hideTint();
    }

    public void showKeyboard(View view) {
        searchSrcText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchSrcText, 0);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
