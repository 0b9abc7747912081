/*
 * Keeps contacts and teams as fastjson text inside ItemDaoBean rows of the shared DbDao database,
 * telling rows apart by a type string and an itemId. Contact rows use one fixed type, while team
 * rows use a type built from the current supplier id, so each supplier reads and writes only its
 * own teams. Saves serialize a bean and call saveOrUpdate, reads filter by type and parse each
 * row's item back into a bean, and deletes match both type and itemId. Database errors are caught
 * and printed, so callers get null, an empty list or a partial list instead of an exception.
 */
package com.cyneren.wfx.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.friend.ContactBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ContactsDao {
    /**
     * Type tag stored with every contact row; rows saved under a different value are no longer
     * matched by getContacts or removeFriendById.
     */
    private String tab_contact_type = "tab_contact_type_1";
    private String tab_team_type = "tab_team_type";
    private final String TAG = getClass().getName();

    private DbDao dbDao;

    private static ContactsDao contactsDao = null;

    private ContactsDao() {
        dbDao = DbDao.getInstance(false);
    }

    /**
     * The first call builds the instance and later calls reuse it, so every caller shares one
     * dbDao.
     */
    public static ContactsDao getInstance() {
        if (contactsDao == null) {
            contactsDao = new ContactsDao();
        }
        return contactsDao;
    }

    public void saveContact(ContactBean contactBean) {
        ItemDaoBean itemDaoBean = new ItemDaoBean();
        // to_b_id becomes itemId, the value removeFriendById later matches on.
        itemDaoBean.setItemId(contactBean.getTo_b_id());
        itemDaoBean.setItem(JSON.toJSONString(contactBean));
        itemDaoBean.setType(tab_contact_type);
        try {
            dbDao.getDBUtils().saveOrUpdate(itemDaoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TeamBean findTeamByGroupId(String group_id) {

        ItemDaoBean itemDaoBean;
        TeamBean teamBean;
        try {
            // Returns null in three cases: no matching row, a row whose item text is empty, or a
            // DbException.
            itemDaoBean = dbDao.getDBUtils().findFirst(Selector.from(ItemDaoBean.class)
                    .where("type", "=", getTeamTabType()).and("itemId", "=", group_id));
            if (itemDaoBean == null) {
                teamBean = null;
            } else {
                if (TextUtils.isEmpty(itemDaoBean.getItem())) {
                    teamBean = null;
                } else {
                    teamBean = JSON.parseObject(itemDaoBean.getItem(), TeamBean.class);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            teamBean = null;
        }
        return teamBean;
    }

    public Observable<TeamBean> asyncFindTeamByGroupId(final String groupId) {

        Observable<TeamBean> observable = Observable.create(new Observable.OnSubscribe<TeamBean>() {
            @Override
            public void call(Subscriber<? super TeamBean> subscriber) {
                // Emits exactly one value, which is null when no team matches.
                subscriber.onNext(ContactsDao.getInstance().findTeamByGroupId(groupId));
            }

        });
        // Moves the database query onto the io scheduler, so it runs off the subscribing thread.
        return observable.subscribeOn(Schedulers.io());
    }

    public void saveTeamBean(TeamBean teamBean) {
        ItemDaoBean itemDaoBean = new ItemDaoBean();
        itemDaoBean.setItem(JSON.toJSONString(teamBean));
        // Team id becomes itemId, the key used by findTeamByGroupId and removeTeamByGroupId.
        itemDaoBean.setItemId(teamBean.getId());
        itemDaoBean.setType(getTeamTabType());

        try {
            dbDao.getDBUtils().saveOrUpdate(itemDaoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<TeamBean> getTeamList() {
        List<ItemDaoBean> itemDaoBeans;
        List<TeamBean> contactBeans = new ArrayList<>();
        try {
            // A null result from findAll makes the method return null; an exception part way
            // through returns the teams parsed so far.
            itemDaoBeans = dbDao.getDBUtils().findAll(Selector.from(ItemDaoBean.class)
                    .where("type", "=", getTeamTabType()));
            if (itemDaoBeans == null) {
                contactBeans = null;
            } else {
                for (ItemDaoBean itemDaoBean : itemDaoBeans) {
                    TeamBean teamBean = JSON.parseObject(itemDaoBean.getItem(), TeamBean.class);
                    contactBeans.add(teamBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactBeans;
    }

    public List<ContactBean> getContacts() {
        List<ItemDaoBean> itemDaoBeans;
        List<ContactBean> contactBeans = new ArrayList<>();
        try {
            // Same handling as getTeamList: null rows give null, and an exception leaves the
            // contacts parsed before it.
            itemDaoBeans = dbDao.getDBUtils().findAll(Selector.from(ItemDaoBean.class)
                    .where("type", "=", tab_contact_type));
            if (itemDaoBeans == null) {
                contactBeans = null;
            } else {
                for (ItemDaoBean itemDaoBean : itemDaoBeans) {
                    ContactBean teamBean = JSON.parseObject(itemDaoBean.getItem(), ContactBean.class);
                    contactBeans.add(teamBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactBeans;
    }

    public void removeTeamByGroupId(String team_id) {
        try {
            // Matching on type as well as itemId keeps contact rows that share the same id from
            // being deleted.
            dbDao.getDBUtils().delete(ItemDaoBean.class
                    , WhereBuilder.b("type", "=", getTeamTabType()).and("itemId", "=", team_id));
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }

    public void removeFriendById(String to_b_id) {
        try {
            dbDao.getDBUtils().delete(ItemDaoBean.class
                    , WhereBuilder.b("type", "=", tab_contact_type).and("itemId", "=", to_b_id));
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }

    /*根据不同的商家，存取不同信息*/
    private String getTeamTabType() {
        // With supplier id 12 the type is "12tab_team_type".
        return PreferenceUtil.getInstance().getSupplierId() + tab_team_type;
    }
}
