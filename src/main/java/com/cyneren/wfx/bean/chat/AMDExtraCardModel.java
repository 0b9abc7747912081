package com.cyneren.wfx.bean.chat;

/**
 * Card part of a rich chat message (a shared topic or goods), sent as JSON in the message extra.
 */
public class AMDExtraCardModel {

    /**
     * The property names are the JSON keys in the message extra, so renaming a getter changes the
     * message format.
     */
    private String cardTitle;
    private String cardDescription;
    private String cardImgUrl;
    /** "topic" or "goods" */
    private String cardSource;

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    public void setCardImgUrl(String cardImgUrl) {
        this.cardImgUrl = cardImgUrl;
    }

    public String getCardSource() {
        return cardSource;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }
}
