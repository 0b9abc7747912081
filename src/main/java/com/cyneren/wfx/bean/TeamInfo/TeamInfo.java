package com.cyneren.wfx.bean.TeamInfo;

import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.bean.shop.Info;

import java.io.Serializable;
import java.util.List;

/**
 * A team's page: the team, its chat group, the user's own membership (owner), the supplier
 * behind an official team, its menus and links.
 */
public class TeamInfo {

    public Team team;
    public Group group;
    /**
     * This is the user's own membership, not the team's owner, so check its is_owner for
     * ownership.
     */
    public TeamMember owner;
    public Supplier supplier;
    public ChatExendedBean extended;
    public Menubar menubar;
    /**
     * This is a second menu, with the same shape as menubar.
     */
    public Menubar extended_menubar;
    public ProductsUrl products_url;
    /** share link of the team page */
    public String url;

    public static class Team implements Serializable {

        private static final long serialVersionUID = 3468047112521040264L;

        public String team_name;
        public String team_avatar;
        public String team_background;
        public String team_description;
        public String team_announcement;
        public String owner_b_id;
        public String type;
        /** 1 when the team has a chat */
        public int chat_allowed;
        /** 0 when everyone but managers is muted */
        public int chat_opened;
    }

    /**
     * The team's chat group.
     */
    public static class Group implements Serializable {

        private static final long serialVersionUID = -1064357303493738318L;

        /** the group's chat id (the target of its group conversation) */
        public String id;
        public String owner_b_id;
    }

    /**
     * Unlike Team and Group, this is not Serializable, so it cannot go into an Intent by itself.
     */
    public static class Supplier {
        public String supplier_id;
        public String supplier_title;
        public String source;
        public Info info;
        public Info.ShareText default_share;
    }

    public static class Menubar {
        public List<BottomButton> button;
    }

    /**
     * A button of the team page's bottom menu; a button with sub_button opens those.
     */
    public static class BottomButton {
        public String name;
        public String action_type;
        public String action_params;
        /**
         * Buttons nest through sub_button, so a menu can be more than one level deep.
         */
        public List<BottomButton> sub_button;
    }

    public static class ProductsUrl {
        /** "native" or "link" */
        public String action_type;
        /**
         * This is the target address when action_type is "link".
         */
        public String link;
    }
}
