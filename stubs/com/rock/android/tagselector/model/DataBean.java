// Stand-in for the tagselector library (served by no registry): one tag a selector lists, by name.
package com.rock.android.tagselector.model;

public class DataBean {

    public String name;

    public DataBean() {
    }

    public DataBean(String name) {
        this.name = name;
    }
}
