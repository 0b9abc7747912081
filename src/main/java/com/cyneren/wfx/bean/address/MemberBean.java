/*
 * Maps a customer to a row of the member table for the xUtils database layer, and can also rebuild
 * one by hand from a raw Cursor. CursorToBean reads whichever known columns the cursor has and
 * leaves the rest at null or 0, using a small helper for the text columns. Apart from that, the
 * class is private fields with getter/setter pairs, and address_arr is never filled from a cursor.
 */
package com.cyneren.wfx.bean.address;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * A customer of the shop. Customers are kept in the "member" table (id column "_id"), with the
 * pinyin of their name (spell) and its first letter (sortLetters) for the indexed list.
 */
@Table(name = "member")
public class MemberBean {

    /**
     * customer_id is stored in the _id column, which is why CursorToBean reads _id rather than
     * customer_id.
     */
    @Id(column = "_id")
    private String customer_id;
    private String shop_id;
    private String nickname;
    private String truename;
    private String mobile;
    private String note;
    private int address_count;
    private long updated_at;
    /**
     * deleted is held as an int flag and stays 0 when the cursor lacks the column.
     */
    private int deleted;
    private String sortLetters;
    private String spell;
    /** Not a column: the customer's addresses, only in the customer detail answer. */
    private List<Address_arrEntity> address_arr;

    /**
     * The customer in the cursor's current row of the "member" table.
     */
    public static MemberBean CursorToBean(Cursor cursor) {
        // The cursor must already sit on a row. This reads that row and never moves it, so a
        // caller walking a result calls moveToNext between calls.
        MemberBean bean = new MemberBean();
        bean.customer_id = getString(cursor, "_id");
        bean.shop_id = getString(cursor, "shop_id");
        bean.nickname = getString(cursor, "nickname");
        bean.truename = getString(cursor, "truename");
        bean.mobile = getString(cursor, "mobile");
        bean.note = getString(cursor, "note");
        bean.sortLetters = getString(cursor, "sortLetters");
        bean.spell = getString(cursor, "spell");
        // Each numeric column is looked up by index first. A query that selects only _id and
        // nickname therefore still yields a bean, with address_count, updated_at and deleted left
        // at 0.
        int index = cursor.getColumnIndex("address_count");
        if (index >= 0) {
            bean.address_count = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("updated_at");
        if (index >= 0) {
            bean.updated_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("deleted");
        if (index >= 0) {
            bean.deleted = cursor.getInt(index);
        }
        return bean;
    }

    /**
     * getColumnIndex gives -1 for a column the cursor lacks, and returning null in that case
     * avoids passing -1 to getString.
     */
    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getAddress_count() {
        return address_count;
    }

    public void setAddress_count(int address_count) {
        this.address_count = address_count;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public List<Address_arrEntity> getAddress_arr() {
        return address_arr;
    }

    public void setAddress_arr(List<Address_arrEntity> address_arr) {
        this.address_arr = address_arr;
    }
}
