package com.cyneren.wfx.module.view.widget.WebViewProcess;

import java.util.List;

/**
 * Data of a message a web page sends through the JS bridge: the page or action to open, the
 * pictures to preview, or the buttons for the title bar.
 */
public class JSDataBean {

    /**
     * Fields not set keep Java's defaults, null and 0 for selectIndex, so readers must allow for
     * both.
     */
    public String url;
    public String action;
    public List<String> imageUrls;
    public int selectIndex;
    public List<Buttons> buttons;

    /**
     * A title bar button: its text or icon, and what a tap does ("js" runs action_params in the
     * page, "native" opens it as an inner link).
     */
    public static class Buttons {
        public String name;
        public String icon;
        public String action_type;
        public String action_params;
    }
}
