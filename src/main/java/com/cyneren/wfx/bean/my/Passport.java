/*
 * Models an account record with a nested user-profile object, and can rebuild itself from the JSON
 * string that PreferenceUtil keeps as passport info. getPassportFromCache holds the only lookup
 * logic: it reads the cached text and parses it with fastjson into a new Passport. UserinfoEntity
 * is a static nested class, so it can be created without an outer Passport, and its
 * getGenderToString turns the numeric gender into display text.
 */
package com.cyneren.wfx.bean.my;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.PreferenceUtil;

public class Passport
{
    private String loginname;
    private int updated_at;
    private String last_ip;
    private int created_at;
    private String spreader_possport_id;
    /**
     * Null until setUserinfo is called or the parsed JSON supplies it, so check it before reading
     * profile values.
     */
    private UserinfoEntity userinfo;
    private int disabled;
    private int last_login;
    /**
     * These four fields are public, so code can read and write them directly without going through
     * the accessors.
     */
    public String passport_id;
    public int has_bind;
    public int is_seed;
    public int is_protected;

    public static @Nullable
    Passport getPassportFromCache()
    {
        String pInfo = PreferenceUtil.getInstance().getPassportInfo();
        return JSONObject.parseObject(pInfo, Passport.class);
    }

    public void setLoginname(String loginname)
    {
        this.loginname = loginname;
    }

    public void setUpdated_at(int updated_at)
    {
        this.updated_at = updated_at;
    }

    public void setLast_ip(String last_ip)
    {
        this.last_ip = last_ip;
    }

    public void setCreated_at(int created_at)
    {
        this.created_at = created_at;
    }

    public void setSpreader_possport_id(String spreader_possport_id)
    {
        this.spreader_possport_id = spreader_possport_id;
    }

    public void setUserinfo(UserinfoEntity userinfo)
    {
        this.userinfo = userinfo;
    }

    public void setDisabled(int disabled)
    {
        this.disabled = disabled;
    }

    public void setLast_login(int last_login)
    {
        this.last_login = last_login;
    }

    public void setPassport_id(String passport_id)
    {
        this.passport_id = passport_id;
    }

    public String getLoginname()
    {
        return loginname;
    }

    public int getUpdated_at()
    {
        return updated_at;
    }

    public String getLast_ip()
    {
        return last_ip;
    }

    public int getCreated_at()
    {
        return created_at;
    }

    public String getSpreader_possport_id()
    {
        return spreader_possport_id;
    }

    public UserinfoEntity getUserinfo()
    {
        return userinfo;
    }

    public int getDisabled()
    {
        return disabled;
    }

    public int getLast_login()
    {
        return last_login;
    }

    public String getPassport_id()
    {
        return passport_id;
    }

    public int getHas_bind()
    {
        return has_bind;
    }

    /**
     * Returns this so calls can be chained, e.g. passport.setHas_bind(1).getPassport_id(); unlike
     * the other setters, it is not void.
     */
    public Passport setHas_bind(int has_bind)
    {
        this.has_bind = has_bind;
        return this;
    }

    /**
     * Static nested class, so UserinfoEntity instances exist without any Passport; the profile is
     * attached with setUserinfo and the field stays null until then.
     */
    public static class UserinfoEntity
    {
        /**
         * birthday and updated_at are ints that this class never interprets; they are stored and
         * returned unchanged.
         */
        private int birthday;
        private int updated_at;
        private String email;
        private String location;
        private String truename;
        private String nickname;
        private int gender;
        private String avatar;
        private String signature;
        private String mobile;
        private String passport_id;

        public void setBirthday(int birthday)
        {
            this.birthday = birthday;
        }

        public void setUpdated_at(int updated_at)
        {
            this.updated_at = updated_at;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public void setLocation(String location)
        {
            this.location = location;
        }

        public void setTruename(String truename)
        {
            this.truename = truename;
        }

        public void setNickname(String nickname)
        {
            this.nickname = nickname;
        }

        public void setGender(int gender)
        {
            this.gender = gender;
        }

        public void setAvatar(String avatar)
        {
            this.avatar = avatar;
        }

        public void setSignature(String signature)
        {
            this.signature = signature;
        }

        public void setMobile(String mobile)
        {
            this.mobile = mobile;
        }

        public void setPassport_id(String passport_id)
        {
            this.passport_id = passport_id;
        }

        public int getBirthday()
        {
            return birthday;
        }

        public int getUpdated_at()
        {
            return updated_at;
        }

        public String getEmail()
        {
            return email;
        }

        public String getLocation()
        {
            return location;
        }

        public String getTruename()
        {
            return truename;
        }

        public String getNickname()
        {
            return nickname;
        }

        public int getGender()
        {
            return gender;
        }

        public String getAvatar()
        {
            return avatar;
        }

        public String getSignature()
        {
            return signature;
        }

        public String getMobile()
        {
            return mobile;
        }

        public String getPassport_id()
        {
            return passport_id;
        }

        /**
         * Maps gender to display text: 0 gives an empty string, 1 gives 男 (male), and every other
         * value, such as 2 or -1, gives 女 (female). A gender that was never set is 0 and so yields
         * an empty string.
         */
        public String getGenderToString()
        {
            String sex = "";
            if (gender == 0)
            {
                sex = "";
            } else if (gender == 1)
            {
                sex = "男";
            } else
            {
                sex = "女";
            }
            return sex;
        }

    }
}
