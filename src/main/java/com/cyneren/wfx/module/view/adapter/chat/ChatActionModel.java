package com.cyneren.wfx.module.view.adapter.chat;

import java.io.Serializable;

/**
 * A button of the chat input bar: its id ("photo", "camera", "luckmoney", ...), its name and, for
 * the buttons a team adds, the action a tap starts. The built-in buttons of the action pages are
 * made from a string and a drawable resource instead.
 */
public class ChatActionModel implements Serializable {

    /**
     * Fixed, so serialized models still read back after the class changes.
     */
    private static final long serialVersionUID = -8218302845716066452L;

    public static final String ID_RED_PACKET = "luckmoney";

    private String id;
    private String name;
    private String action_type;
    private String action_param;
    private int stringId;
    private int drawableId;

    /**
     * For buttons filled in through the setters; their string and drawable ids stay 0, so the grid
     * shows their name.
     */
    public ChatActionModel() {
    }

    /**
     * A built-in button: its id stays null, so isRedPacket is false for it.
     */
    public ChatActionModel(int stringId, int drawableId) {
        this.stringId = stringId;
        this.drawableId = drawableId;
    }

    public boolean isRedPacket() {
        // Called on the constant, so a model with no id is simply not a red packet.
        return ID_RED_PACKET.equals(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getAction_param() {
        return action_param;
    }

    public void setAction_param(String action_param) {
        this.action_param = action_param;
    }

    public int getStringId() {
        return stringId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
