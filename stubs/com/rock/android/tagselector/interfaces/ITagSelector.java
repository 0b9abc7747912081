// Stand-in for the tagselector library (served by no registry): the list a TagSelectView tab drops
// down. It reports a picked position, and hide() closes it, through the listener the tab view sets.
package com.rock.android.tagselector.interfaces;

import android.view.View;

import com.rock.android.tagselector.adapter.TagListAdapter;

import java.util.List;

public interface ITagSelector {

    /** The view shown under the tab while the selector is open. */
    View getView();

    /** The listed items (DataBeans); changes show after refresh(). */
    List getData();

    void setData(List data);

    void refresh();

    /** The adapter that draws the rows; it gets this selector's data. */
    void setListAdapter(TagListAdapter adapter);

    void hide();

    void setOnSelectorListener(OnSelectorListener listener);

    interface OnSelectorListener {
        void onItemSelected(int position);

        void onHide();
    }
}
