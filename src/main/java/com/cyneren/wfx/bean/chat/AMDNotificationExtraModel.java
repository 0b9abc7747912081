/*
 * Holds the extra of a rich chat message for reading through its getters and setters. It does no
 * parsing or checking of its own, so every field stays null until it is set.
 */
package com.cyneren.wfx.bean.chat;

/**
 * Extra of a rich chat message: how it is shown (uiType), what a tap does (actionType,
 * actionParams) and the card or red packet it carries.
 */
public class AMDNotificationExtraModel {

    private String uiType;
    private String actionType;
    private String actionParams;
    private String sourceData;
    /**
     * The card and the red packet are kept in separate fields, and nothing here ties either one to
     * uiType or requires exactly one of them. The reader decides which one applies.
     */
    private AMDExtraCardModel amdExtraCardModel;
    private AMDExtraRedPackageModel amdExtraRedPackageModel;

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public AMDExtraCardModel getAmdExtraCardModel() {
        return amdExtraCardModel;
    }

    public void setAmdExtraCardModel(AMDExtraCardModel amdExtraCardModel) {
        this.amdExtraCardModel = amdExtraCardModel;
    }

    public AMDExtraRedPackageModel getAmdExtraRedPackageModel() {
        return amdExtraRedPackageModel;
    }

    public void setAmdExtraRedPackageModel(AMDExtraRedPackageModel amdExtraRedPackageModel) {
        this.amdExtraRedPackageModel = amdExtraRedPackageModel;
    }
}
