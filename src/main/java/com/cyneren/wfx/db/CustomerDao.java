/*
 * Stores customer records (MemberBean) in the per-user database from DbDao and serves them to a
 * list sorted by pinyin. Before saving, updateSortLetter derives a sort letter and a spell from
 * the name. findAllMemberBean and findSections order rows by those columns, so rows written by
 * other paths keep whatever values those fields already hold. Read queries make sure the member
 * table exists first, and most failures are printed and swallowed instead of reaching the caller.
 */
package com.cyneren.wfx.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class CustomerDao {

    /**
     * Each CustomerDao gets a fresh DbDao with isAllUser false, so it opens the database named
     * after the passport id stored at construction time.
     */
    private DbDao dbDao;

    public CustomerDao() {
        dbDao = DbDao.getInstance(false);
    }


    public void deleteCustomerByCustomerId(String customer_id) {
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            dbUtils.deleteById(MemberBean.class, customer_id);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }

    /**
     * 保存或更新所有的Customer信息
     *
     * @param memberBeen
     */
    public void saveOrUpdateMemberBeans(List<MemberBean> memberBeen) {
        DbUtils dbUtils = dbDao.getDBUtils();
        CharacterParser characterParser = CharacterParser.getInstance();
        // Each bean is saved on its own, so one DbException skips only that bean; a null list
        // throws before any save.
        for (MemberBean memberBean : memberBeen) {
            try {
                //汉字转换成拼音
                updateSortLetter(characterParser, memberBean);
                dbUtils.saveOrUpdate(memberBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新每个客户的拼音首字母
     *
     * @param characterParser
     * @param memberBean
     */
    private void updateSortLetter(CharacterParser characterParser, MemberBean memberBean) {
        // Empty pinyin files the member under # and stores # as the spell.
        String pinyin = characterParser.getSelling(AddressUtil.getNameWithoutDefault(memberBean));
        if (TextUtils.isEmpty(pinyin)) {
            memberBean.setSortLetters("#");
            memberBean.setSpell("#");
            return;
        }
        // Example: pinyin zhangsan gives sort letter Z and spell zhangsan, while pinyin starting
        // with a digit gives # for both.
        String sortString = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            memberBean.setSortLetters(sortString.toUpperCase());
            memberBean.setSpell(pinyin);
        } else {
            memberBean.setSortLetters("#");
            memberBean.setSpell("#");
        }
    }

    /**
     * Unlike saveOrUpdateMemberBeans, this calls save, which inserts a row instead of updating an
     * existing one.
     */
    public void saveMember(MemberBean memberBean) {
        DbUtils dbUtils = dbDao.getDBUtils();

        CharacterParser characterParser = CharacterParser.getInstance();
        updateSortLetter(characterParser, memberBean);
        try {
            dbUtils.save(memberBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void autoUpdateAddressCount(String customer_id) {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase sqLiteDatabase = dbUtils.getDatabase();

        // The increment happens inside the UPDATE, so read and write are one statement. Unlike the
        // other methods, a SQL error here is not caught.
        sqLiteDatabase.execSQL("UPDATE member SET address_count = address_count +1 where _id = ?",
                new Object[]{customer_id});
    }

    public void removeAllInvaildData() {
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            // Removes every row whose deleted column equals 1.
            dbUtils.delete(MemberBean.class,
                    WhereBuilder.b("deleted", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据拼音首字母来加载所有的用户
     *
     * @return
     */
    public Cursor findAllMemberBean() {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();

        try {
            // Creating the table first lets the raw query below run against a database that has
            // never stored a member.
            dbUtils.createTableIfNotExist(MemberBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The caller owns the returned cursor and must close it; upper() makes the order ignore
        // case.
        Cursor cursor = db.rawQuery("select * from member order by upper(spell) asc", null);

        return cursor;
    }

    public void updateCustomerInfo(MemberBean memberBean) {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();
        try {
            dbUtils.createTableIfNotExist(MemberBean.class);
            // Only these four columns change, matched on getCustomer_id as _id. The sort letter
            // and spell keep their stored values even when the name changes.
            db.execSQL("UPDATE member SET nickname = ? ," +
                    "mobile = ? , " +
                    "note = ? ," +
                    "truename = ? " +
                    "WHERE _id = ?",
                    new Object[]{memberBean.getNickname(), memberBean.getMobile(), memberBean.getNote(),
                            memberBean.getTruename(), memberBean.getCustomer_id()});
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找首字母代表的数量
     *
     * @return
     */
    public Cursor findSections() {
        Cursor cursor = null;
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();

        try {
            dbUtils.createTableIfNotExist(MemberBean.class);
            // Returns one row per sort letter with its member count. Both this and
            // findAllMemberBean order # before A to Z, so the counts line up with the member rows.
            // The result is null if creating the table throws.
            cursor = db.rawQuery("select sortLetters,COUNT(*) as count from member GROUP BY sortLetters order by upper(sortLetters) asc", null);

        } catch (DbException e) {
            e.printStackTrace();
        }
        return cursor;

    }

    /**
     * 根据关键字查找到对应客户的值
     *
     * @param key 关键字
     * @return
     */
    public List<MemberBean> getSearchMembers(String key, int pageIndex) {
        List<MemberBean> memberBeanList = new ArrayList<>();

        DbUtils dbUtils = dbDao.getDBUtils();
        try {

            // Matches key anywhere in nickname or mobile, 10 rows per page. pageIndex is
            // zero-based, so pageIndex 2 skips 20 rows. On failure, the empty list is returned.
            memberBeanList = dbUtils.findAll(Selector.from(MemberBean.class)
                    .where("nickname", "like", "%" + key + "%").or("mobile", "like", "%" + key + "%")
                    .limit(10).offset(pageIndex * 10));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return memberBeanList;
    }

}
