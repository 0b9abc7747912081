// Stand-in for the tagselector library (served by no registry): one tab of a TagSelectView: its label,
// its tags, the selector that lists them, and whether a pick becomes the tab's label.
package com.rock.android.tagselector.model;

import com.rock.android.tagselector.interfaces.ITagSelector;

import java.util.ArrayList;
import java.util.List;

public class Tags {

    private List<? extends DataBean> tags = new ArrayList<>();
    private boolean changeAfterClicked;
    private String defaultTag;
    private ITagSelector selector;

    public Tags setTags(List<? extends DataBean> tags) {
        this.tags = tags;
        return this;
    }

    /** true: the picked tag's name becomes the tab's label; false: the label stays. */
    public Tags setChangeAfterClicked(boolean changeAfterClicked) {
        this.changeAfterClicked = changeAfterClicked;
        return this;
    }

    /** The tab's label until a tag is picked. */
    public Tags setDefaultTag(String defaultTag) {
        this.defaultTag = defaultTag;
        return this;
    }

    /** The view that lists the tags; without one the tab gets a SimpleSingleSelectListView. */
    public Tags setSelector(ITagSelector selector) {
        this.selector = selector;
        return this;
    }

    public List<? extends DataBean> getTags() {
        return tags;
    }

    public boolean isChangeAfterClicked() {
        return changeAfterClicked;
    }

    public String getDefaultTag() {
        return defaultTag;
    }

    public ITagSelector getSelector() {
        return selector;
    }
}
