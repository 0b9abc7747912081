/*
 * Opens the database for the current user, or a shared one, and exposes it through static state.
 * Every constructor and getInstance call reruns config. That rewrites db_name and replaces the
 * static dbUtils, so getDBUtils on any instance returns the most recently opened database.
 */
package com.cyneren.wfx.db;

import com.lidroid.xutils.DbUtils;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;

/***
 * 配置数据库名，版本以及其它基本数据<br>
 * FileName:DbDao<br>
 * Description: 配置数据名，数据库版本 <br>
 */

public class DbDao implements DbUtils.DbUpgradeListener {

    private static DbUtils dbUtils;
    private static DbDao dbDao;
    // 数据库的版本
    private static final int db_version = 1;
    private static String db_name = "wdwd";

    public DbDao() {
        config(false);
    }

    public DbDao(boolean isAllUser) {
        config(isAllUser);
    }

    public static DbDao getInstance(boolean isAllUser) {
        // Builds and stores a new instance on every call instead of reusing the previous one.
        return dbDao = new DbDao(isAllUser);
    }

    public DbUtils getDBUtils() {
        return dbUtils;
    }

    /**
     * 配置数据名
     *
     * @param isAllUser true 所有用户共享数据库,false:单个用户独立数据库
     */
    private void config(boolean isAllUser) {

        if (isAllUser) {
            db_name = "alluser_2.db";
        } else {
            String passport_id = PreferenceUtil.getInstance().getPassport_id();
            // The file name is the stored passport id followed by 2.db, giving each signed-in user
            // a separate database.
            db_name = passport_id + "2.db";
        }
        dbUtils = DbUtils.create(JalvadorApplication.getInstance(), db_name, db_version, this);
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(false);
    }

    /**
     * Any version change drops the whole database, so stored rows are lost until tables are
     * recreated, for example by createTableIfNotExist.
     */
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        try {
            db.dropDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
