/*
 * Runs a keyword search and lists the hits in a single list. A search starts from the keyboard's
 * search action, from the search button, or once at start when the intent carries a non-empty
 * Constants.SEARCH_KEY. Each of these reads the trimmed text from searchKeyEt. The GlobalSearch
 * reply is flattened into one list of mixed objects: suppliers, then products, then teams. Both
 * ResultAdapter.getView and onItemClick tell the hits apart by their class, so a new hit type
 * needs a branch in each.
 */
package com.cyneren.wfx.module.find;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 全局搜索: suppliers, supplier products and teams matching the key (started with the
 * Constants.SEARCH_KEY extra when given). A tap opens the supplier's home, the product or the team.
 */
public class FindMainSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private EditText searchKeyEt;
    private ResultAdapter mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("搜索");
        // INVISIBLE rather than GONE keeps the bar's right slot taking up its space.
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        searchKeyEt = (EditText) findViewById(R.id.searchKeyEt);
        searchKeyEt.setHint("搜索供应商、商品、团队");
        searchKeyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.searchBtnTv).setOnClickListener(this);
        PullToRefreshListView simpleListView = (PullToRefreshListView) findViewById(R.id.simpleListView);
        // Pull to refresh is switched off because results arrive in one reply.
        simpleListView.setMode(PullToRefreshBase.Mode.DISABLED);
        TextView emptyTv = (TextView) findViewById(R.id.simpleListEmptyTv);
        emptyTv.setText(R.string.empty_search_notice_text);
        // The empty view shows whenever the adapter holds no rows, including after a search that
        // found nothing.
        simpleListView.setEmptyView(emptyTv);
        simpleListView.setOnItemClickListener(this);
        mAdapter = new ResultAdapter();
        simpleListView.setAdapter(mAdapter);

        String key = getIntent().getStringExtra(Constants.SEARCH_KEY);
        // Filling the box first lets search() read the key from it just like a typed one.
        if (!TextUtils.isEmpty(key)) {
            searchKeyEt.setText(key);
            search();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.searchBtnTv) {
            search();
        }
    }

    private void search() {
        String key = searchKeyEt.getText().toString().trim();
        // A blank or whitespace-only key shows a toast; nothing is sent and nothing is saved.
        if (TextUtils.isEmpty(key)) {
            showToast("请输入内容!");
            return;
        }
        // The key is handed to PreferenceUtil.saveKey before the request goes out, whatever the
        // reply turns out to be.
        PreferenceUtil.saveKey(key);
        NetWorkManager.get().url(ServerUrl.FINDMAIN.GLOBAL_SEARCH)
                .addParams("key", key)
                .buildRequest().build().execute(new BaseHttpCallBack<GlobalSearch>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                // The loading dialog opened here is closed in both onError and onResponse.
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(GlobalSearch response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // Because the list is cleared before the null check, a null reply also wipes the
                // previous results.
                mAdapter.clear();
                if (response == null) {
                    return;
                }
                // Each section is optional, and a missing section or an empty list adds nothing.
                // The copy into ArrayList<Object> is needed because a list of a concrete entity
                // type is not a List<Object>.
                if (response.getSupplier() != null && Utils.isListNotEmpty(response.getSupplier().getSu_arr())) {
                    mAdapter.addAll(new ArrayList<Object>(response.getSupplier().getSu_arr()));
                }
                if (response.getSupplier_product() != null && Utils.isListNotEmpty(response.getSupplier_product().getSp_arr())) {
                    mAdapter.addAll(new ArrayList<Object>(response.getSupplier_product().getSp_arr()));
                }
                if (response.getTeam() != null && Utils.isListNotEmpty(response.getTeam().getTeam_arr())) {
                    mAdapter.addAll(new ArrayList<Object>(response.getTeam().getTeam_arr()));
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The hit's class picks the screen to open; an item of any other type does nothing.
        Object item = mAdapter.getItem((int) id);
        if (item instanceof GlobalSearch.SupplierEntity.SuArrEntity) {
            UiHelper.startSupplierTeamHostActivityBySupplierId(this, ((GlobalSearch.SupplierEntity.SuArrEntity) item).getSupplier_id());
        } else if (item instanceof GlobalSearch.SupplierProductEntity.SpArrEntity) {
            UiHelper.startProductDetail(this, ((GlobalSearch.SupplierProductEntity.SpArrEntity) item).getProduct_id());
        } else if (item instanceof GlobalSearch.TeamEntity.TeamArrEntity) {
            GlobalSearch.TeamEntity.TeamArrEntity team = (GlobalSearch.TeamEntity.TeamArrEntity) item;
            // Opens the team page with an empty first argument, the team's background and its id.
            UiHelper.startTeamBusinessPage(this, "", team.getTeam_background(), team.getTeam_id());
        }
    }

    /**
     * One row per hit, the suppliers first, then the products, then the teams.
     */
    private class ResultAdapter extends ArrayListAdapter<Object> {

        /**
         * Starts empty; rows arrive only through clear and addAll in search().
         */
        ResultAdapter() {
            super(FindMainSearchActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating against parent with attachToRoot false keeps the layout parameters of
                // the row's XML root.
                convertView = mInflater.inflate(R.layout.item_simple_row, parent, false);
            }
            Object item = mList.get(position);
            // These defaults turn an unrecognised item into a row with no text and a null image.
            String title = "", desc = "", img = null;
            if (item instanceof GlobalSearch.SupplierEntity.SuArrEntity) {
                GlobalSearch.SupplierEntity.SuArrEntity supplier = (GlobalSearch.SupplierEntity.SuArrEntity) item;
                title = supplier.getSupplier_title();
                desc = "供应商";
                img = supplier.getPic_path();
            } else if (item instanceof GlobalSearch.SupplierProductEntity.SpArrEntity) {
                GlobalSearch.SupplierProductEntity.SpArrEntity product = (GlobalSearch.SupplierProductEntity.SpArrEntity) item;
                title = product.getTitle();
                // A product row reads 商品 followed by Utils.getPriceValue of its minimum retail
                // price.
                desc = "商品 " + Utils.getPriceValue(product.getMin_retail_price());
                img = product.getImg();
            } else if (item instanceof GlobalSearch.TeamEntity.TeamArrEntity) {
                GlobalSearch.TeamEntity.TeamArrEntity team = (GlobalSearch.TeamEntity.TeamArrEntity) item;
                title = team.getTeam_name();
                desc = "团队";
                img = team.getTeam_avatar();
            }
            ImageView rowImage = (ImageView) convertView.findViewById(R.id.rowImage);
            // The image is made visible on every bind, whatever the layout's default is.
            rowImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(img).into(rowImage);
            ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(title);
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(desc);
            return convertView;
        }
    }
}
