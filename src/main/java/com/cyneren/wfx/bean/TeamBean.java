/*
 * Holds one chat group row as plain text fields behind getter/setter pairs. No field is validated,
 * converted or defaulted, so a value that is never set stays null.
 */
package com.cyneren.wfx.bean;

/**
 * A team's chat group as the group list sends it and the contacts cache keeps it.
 */
public class TeamBean {

    private String id;
    private String team_id;
    private String group_name;
    private String group_avatar;
    /**
     * status and my_status are free text, and this class defines no allowed values for either, so
     * any string the source sends is kept as is.
     */
    private String status;
    private String my_status;
    /**
     * updated_at is kept as a String, unlike the numeric updated_at of the customer table, so no
     * time parsing or comparison happens in this class.
     */
    private String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public void setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMy_status() {
        return my_status;
    }

    public void setMy_status(String my_status) {
        this.my_status = my_status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
