/*
 * Wraps the locally stored team list in an Observable whose result is delivered on the Android
 * main thread.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.db.ContactsDao;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupListLoadHelper {
    public static Observable<List<TeamBean>> loadMyGroupList(){
        // Observable.just takes a value that is already computed, so getTeamList runs on the
        // calling thread when this method is called. subscribeOn does not move that read.
        Observable<List<TeamBean>> observable =  Observable.just(ContactsDao.getInstance().getTeamList()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
