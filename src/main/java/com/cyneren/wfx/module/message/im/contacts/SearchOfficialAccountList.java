/*
 * Lets the user search official accounts whose list is stored as JSON in preferences. onCreate
 * shows a loading dialog, and loadDataSource parses the stored JSON into totalOfficialAccountList
 * through an RxJava Observable whose subscriber only hides the dialog. Each search from the bar's
 * SearchViewPresenter calls search, which rejects an empty key. Otherwise findByName filters
 * totalOfficialAccountList by account name into officialAccountBeanList, the list shared with the
 * adapter, and then redraws the list and toggles the empty layout. Every subscriber goes into one
 * CompositeSubscription, which onDestroy unsubscribes.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.Contacts.OfficialListAdapter;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchBarView;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewContract;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchOfficialAccountList extends BaseActivity {
    private DefaultSearchBarView defaultSearchBarView;
    private PullToRefreshListView listView;
    private TextView txt_no_product;
    private ViewGroup emptyLayout;
    private OfficialListAdapter officialListAdapter;
    /**
     * Holds the filtered results shared with the adapter; findByName clears and refills it in
     * place.
     */
    private List<OfficialAccountBean> officialAccountBeanList = new ArrayList<>();
    /**
     * Holds all accounts parsed from preferences by loadDataSource, and findByName filters from
     * it.
     */
    private List<OfficialAccountBean> totalOfficialAccountList = new ArrayList<>();
    /**
     * Collects every subscriber created by loadDataSource and findByName so that onDestroy can
     * unsubscribe them together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyLayout = (ViewGroup) findViewById(R.id.emptyLayout);
        txt_no_product = (TextView) findViewById(R.id.txt_no_product);
        listView = (PullToRefreshListView) findViewById(R.id.memberListView);
        defaultSearchBarView = (DefaultSearchBarView) findViewById(R.id.defaultSearchBarView);
        defaultSearchBarView.setPresenter(new SearchViewPresenter(defaultSearchBarView));
        defaultSearchBarView.setHint("搜索服务号");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OfficialAccountBean officialAccountBean = officialAccountBeanList.get(position);

            }
        });
        txt_no_product.setText("没有搜索到结果");
        // The no-results layout stays hidden until a search finds nothing.
        emptyLayout.setVisibility(View.GONE);
        // The dialog is hidden by the loadDataSource subscriber's onNext, which fires in both
        // branches of call.
        showLoadingDialog("");
        loadDataSource();
        officialListAdapter = new OfficialListAdapter(this, officialAccountBeanList);
        // Pull-to-refresh is disabled; the list only displays search results.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(officialListAdapter);

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_search_official;
    }

    public void loadDataSource() {
        Observable<List<OfficialAccountBean>> observable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountBean>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountBean>> subscriber) {
                String jsonOfficialAccount = PreferenceUtil.getInstance().getOfficialAccountsJson();
                // Emits the parsed list when stored JSON exists; otherwise emits the current
                // (empty) list so the loading dialog is still hidden.
                if (!TextUtils.isEmpty(jsonOfficialAccount) && subscriber != null) {
                    // The field is replaced with the parsed list, so later searches filter the
                    // stored accounts rather than the initial empty list.
                    totalOfficialAccountList =  JSON.parseArray(jsonOfficialAccount , OfficialAccountBean.class);
                    subscriber.onNext(totalOfficialAccountList);
                } else if (subscriber != null) {
                    subscriber.onNext(totalOfficialAccountList);
                }
            }
        });
        observable.subscribeOn(Schedulers.newThread());

        Subscriber<List<OfficialAccountBean>> subscriber = new Subscriber<List<OfficialAccountBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<OfficialAccountBean> officialAccountBeen) {
                // The emitted list is not used here; results appear only after a search.
                hideLoadingDialog();
            }
        };

        observable.subscribe(subscriber);
        compositeSubscription.add(subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every subscriber added while the activity was alive.
        compositeSubscription.unsubscribe();
    }

    /**
     * Hooks into the search bar's presenter so that each search runs the local filter after the
     * base handling.
     */
    private class SearchViewPresenter extends DefaultSearchViewPresenter {

        public SearchViewPresenter(DefaultSearchViewContract.View mView) {
            super(mView);
        }

        @Override
        public void doSearch(String key) {
            super.doSearch(key);
            search();
        }
    }

    private void search() {
        // An empty key only shows a toast, and the previous results and empty state stay as they
        // were.
        if (TextUtils.isEmpty(defaultSearchBarView.getSearchKey())) {
            ToastUtil.showMessage(this, "请输入关键词");
        } else {
            findByName(defaultSearchBarView.getSearchKey());
        }
    }

    private void findByName(final String key) {
        Observable<List<OfficialAccountBean>> observable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountBean>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountBean>> subscriber) {
                if (subscriber != null && totalOfficialAccountList != null) {
                    // The adapter's list is cleared and refilled in place rather than replaced, so
                    // notifyDataSetChanged shows the new matches.
                    officialAccountBeanList.clear();
                    for (OfficialAccountBean ct: totalOfficialAccountList) {
                        // This is a case-sensitive substring match: the key "News" matches "Daily
                        // News" but not "daily news".
                        if (ct.getAccount_name().contains(key)) {
                            officialAccountBeanList.add(ct);
                        }
                    }
                    subscriber.onNext(officialAccountBeanList);
                }
            }

        });

        observable.subscribeOn(Schedulers.newThread());

        Subscriber<List<OfficialAccountBean>> subscriber = new Subscriber<List<OfficialAccountBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<OfficialAccountBean> officialAccountBeen) {
                if ( officialListAdapter != null) {
                    officialListAdapter.notifyDataSetChanged();
                }

                // The empty layout shows only when no account matched.
                if (officialAccountBeanList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        observable.subscribe(subscriber);
        compositeSubscription.add(subscriber);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar, and it finishes the activity only when the search
        // is already closed.
        if (defaultSearchBarView.isSearchOpen()) {
            defaultSearchBarView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
