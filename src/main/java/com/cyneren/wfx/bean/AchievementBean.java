package com.cyneren.wfx.bean;

import java.io.Serializable;

/**
 * Content of the "achieveinfo" page link, parsed from its JSON and handed to the achievement
 * dialog.
 */
public class AchievementBean implements Serializable {

    /**
     * This stays fixed so a serialized achievement still reads after fields change.
     */
    private static final long serialVersionUID = -3815466223470711457L;

    /** the achievement's name and what it says, as the page gives them */
    public String title;
    public String desc;
}
