/*
 * Holds six text properties of a red-packet message behind getter/setter pairs. Nothing is parsed,
 * checked or defaulted, so any property never set stays null.
 */
package com.cyneren.wfx.bean.chat;

/**
 * Red packet part of a rich chat message, sent as JSON in the message extra.
 */
public class AMDExtraRedPackageModel {

    private String packageTitle;
    private String packageContent;
    private String packageImageUrl;
    private String packageSource;
    /**
     * packageSourceText sits beside packageSource as a separate field, and this class does not
     * derive one from the other.
     */
    private String packageSourceText;
    /**
     * The color is kept as a String, and nothing here checks its format or turns it into a color
     * value.
     */
    private String backgroundColorHex;

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public void setPackageContent(String packageContent) {
        this.packageContent = packageContent;
    }

    public String getPackageImageUrl() {
        return packageImageUrl;
    }

    public void setPackageImageUrl(String packageImageUrl) {
        this.packageImageUrl = packageImageUrl;
    }

    public String getPackageSource() {
        return packageSource;
    }

    public void setPackageSource(String packageSource) {
        this.packageSource = packageSource;
    }

    public String getPackageSourceText() {
        return packageSourceText;
    }

    public void setPackageSourceText(String packageSourceText) {
        this.packageSourceText = packageSourceText;
    }

    public String getBackgroundColorHex() {
        return backgroundColorHex;
    }

    public void setBackgroundColorHex(String backgroundColorHex) {
        this.backgroundColorHex = backgroundColorHex;
    }
}
