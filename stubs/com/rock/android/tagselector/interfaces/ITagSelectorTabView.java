// Stand-in for the tagselector library (served by no registry): one tab of a TagSelectView, its label
// and the selector it opens.
package com.rock.android.tagselector.interfaces;

import android.widget.TextView;

public interface ITagSelectorTabView {

    ITagSelector getTagSelectorView();

    TextView getTextView();
}
