/*
 * Builds a Tags object whose selector is a single-select list view filled by a
 * ProductAllSortMenuAdapter, both created on the given activity; each call returns a new Tags and
 * a new view.
 */
package com.cyneren.wfx.module.view.widget.defauletagselector;

import android.app.Activity;

import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.SimpleSingleSelectListView;
import com.cyneren.wfx.module.view.widget.productallCategoryMenu.ProductAllSortMenuAdapter;

public class DefaultTagsHelper {

    public static Tags getDefaultTags(Activity context) {
        Tags tags = new Tags();
        SimpleSingleSelectListView listView = new SimpleSingleSelectListView(context);
        listView.setListAdapter(new ProductAllSortMenuAdapter(context));
        tags.setSelector(listView);
        return tags;
    }
}
