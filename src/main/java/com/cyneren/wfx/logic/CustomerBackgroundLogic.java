/*
 * Synchronizes a shop's customers from the server into CustomerDao as a CacheExecutor run. execute
 * resets the paging state, reads the shop id and the last customer update time from
 * PreferenceUtil, and starts requestShopCustomers, which fetches 200 customers at a time in
 * ascending updated_at order. Each reply is parsed and saved on an io thread, and then the main
 * thread either requests the next offset or finishes. The constructor registers with EventBus and
 * destroy unregisters; destroy runs on a BusCancelCache event or after the last page.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.BusCancelCache;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.BackGroundUpdatedCustomerEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CustomerBackgroundLogic implements CacheExecutor{
    /**
     * Page size; a reply with at least this many customers is taken to mean that more pages
     * follow.
     */
    private static final int LOAD_DATA_LIMIT = 200;
    /**
     * Set by destroy and checked when a reply arrives, so a reply that comes in after cancellation
     * is dropped.
     */
    private boolean isCanceled;
    private List<MemberBean> memberBeanList = new ArrayList<>();
    private boolean hasMore = true;
    private LimitBean limitBean = new LimitBean();
    private OrderBean orderBean = new OrderBean();
    /**
     * Read from preferences only in execute; a value of zero requests a full load instead of an
     * incremental one.
     */
    private long customer_last_update_time = 0;

    private String shop_id;
    private int offset = 0;
    private Subscription subscription;
    private long requestTime;

    public static final String CHECK_LOAD = "check_load";
    /**
     * When true, the finish event is not posted; execute sets it to true if the bundle lacks the
     * key.
     */
    private boolean checkLoad = false;



    public CustomerBackgroundLogic() {
        MLog.e("CustomerBackgroundLogic", "service thread"+Thread.currentThread().getName());

        EventBus.getDefault().register(this);
    }

    private void requestShopCustomers() {
        // requestTime keeps the value read in execute for every page of a run, even though
        // addTmpMemberBeans stores newer times in preferences, so offset paging runs against one
        // fixed since-time.
        requestTime = getLastUpdatedTime();
        limitBean.setLimit(LOAD_DATA_LIMIT);
        limitBean.setOffset(offset);
        orderBean.setItem("updated_at");
        orderBean.setOrder("asc");
        NetworkRepository.requestCustomers(shop_id, limitBean, orderBean, isFull(), requestTime, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isCanceled)
                    return;

                subscription = Observable.just(response).map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String o) {
                        // Runs on Schedulers.io: parses sc_arr, saves the page and decides whether
                        // another page follows.
                        JSONObject jsonObject = JSON.parseObject(o);
                        List<MemberBean> tmpMembers = JSON.parseArray(jsonObject.getString("sc_arr"), MemberBean.class);
                        addTmpMemberBeans(tmpMembers);
                        // A full page of 200 leads to another request; a page of 150 or a missing
                        // sc_arr ends the run, and only then are invalid rows removed from
                        // CustomerDao.
                        boolean hasMore = tmpMembers != null && tmpMembers.size() >= LOAD_DATA_LIMIT;
                        if (!hasMore) {
                            CustomerDao customerDao = new CustomerDao();
                            customerDao.removeAllInvaildData();
                        }
                        return hasMore;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasMore) {
                        if (hasMore) {
                            // Offsets advance 0, 200, 400 and so on until a short page arrives.
                            offset += LOAD_DATA_LIMIT;
                            requestShopCustomers();
                        } else {
                            notifyLoadFinish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A parse or database failure ends the run here without notifyLoadFinish,
                        // so destroy is not called.
                        MLog.e("CustomerBackgroundLogic", "load customers failed" + "==>" + throwable);
                    }
                });

            }

        });
    }

    @Subscribe
    public void onEventMainThread(BusCancelCache cancelCache) {
        destroy();
    }

    private boolean isFull() {
        return customer_last_update_time == 0;
    }

    private long getLastUpdatedTime() {
        return customer_last_update_time;
    }

    @Override
    public void execute(Bundle bundle) {
        isCanceled = false;
        checkLoad = bundle.getBoolean(CHECK_LOAD, true);
        shop_id = PreferenceUtil.getInstance().getShopId();
        offset = 0;
        customer_last_update_time = PreferenceUtil.getInstance().getCustomerUpdateTime();
        MLog.e("CustomerBackgroundLogic", "customer_last_update_time" + "==>" + customer_last_update_time);
        requestShopCustomers();
    }

    @Override
    public void destroy() {
        // Cancellation is marked before unsubscribing, so a reply still in flight also stops when
        // it reaches the isCanceled check in onResponse.
        isCanceled = true;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }
    private void notifyLoadFinish() {
        if (!checkLoad) {
            EventBus.getDefault().post(new BackGroundUpdatedCustomerEvent());
        }
        destroy();

    }

    /**
     * 存储 tmpmember list 并且设置数据中最新的时间为统一时间
     *
     * @param memberBeen
     */
    private void addTmpMemberBeans(List<MemberBean> memberBeen) {
        if (memberBeen != null) {
            Iterator<MemberBean> memberBeanIterator = memberBeen.iterator();
            long lastUpdateTime = PreferenceUtil.getInstance().getCustomerUpdateTime();
            while (memberBeanIterator.hasNext()) {
                MemberBean item = memberBeanIterator.next();
                long updateTime = item.getUpdated_at();
                if (updateTime > lastUpdateTime)
                    lastUpdateTime = updateTime;
            }
            MLog.e("CustomerBackgroundLogic", "lastUpdateTime" + "==>" + lastUpdateTime);
            PreferenceUtil.getInstance().setCustomerUpdateTime(lastUpdateTime);
            CustomerDao customerDao = new CustomerDao();
            customerDao.saveOrUpdateMemberBeans(memberBeen);
        }
    }



}
