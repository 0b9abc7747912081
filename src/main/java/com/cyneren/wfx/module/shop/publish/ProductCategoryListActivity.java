/*
 * Builds a multi-choice list of the shop's categories. initView collects the tag ids passed in and
 * requests the shop's tags, and showTags fills the list and checks the rows whose tag_id was among
 * them. The confirm button walks the checked rows and returns the matching beans. The ListView's
 * checked state is therefore the only record of the user's choice.
 */
package com.cyneren.wfx.module.shop.publish;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the shop categories of a product: the shop's categories, those passed in (a JSON list
 * under product_category_list) checked; the checked ones go back the same way with the result
 * code 22.
 */
public class ProductCategoryListActivity extends BaseActivity {

    public static final int RESULT_CATEGORY_CHOSEN = 22;

    private ListView listView;
    private final List<ProductCategoryBean> tags = new ArrayList<>();
    /**
     * Only matched against the loaded tags and never sent back themselves, so a passed-in category
     * the shop no longer has is dropped on confirm.
     */
    private final List<String> selectedIds = new ArrayList<>();
    /**
     * Stays false until a non-null answer arrives; confirming before then does nothing, so no
     * empty choice is returned before the list is known.
     */
    private boolean tagsLoaded;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_simple_title_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择分类");
        tv_bar_right_title.setText("确定");
        tv_bar_right_title.setOnClickListener(this);
        String selected = getIntent().getStringExtra(Constants.PRODUCT_CATEGORY_LIST);
        if (!TextUtils.isEmpty(selected)) {
            List<ProductCategoryBean> list = JSON.parseArray(selected, ProductCategoryBean.class);
            if (list != null) {
                for (ProductCategoryBean bean : list) {
                    selectedIds.add(bean.tag_id);
                }
            }
        }
        listView = (ListView) findViewById(R.id.simpleListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        TextView emptyTv = (TextView) findViewById(R.id.emptyTv);
        emptyTv.setText("店铺还没有分类");
        listView.setEmptyView(emptyTv);
        NetworkRepository.requestProductTagList(PreferenceUtil.getInstance().getShopId(), new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean response) {
                super.onResponse(response);
                tagsLoaded = response != null;
                showTags(response == null ? null : response.tags);
            }
        });
    }

    private void showTags(List<ProductCategoryBean> list) {
        // Row i of the adapter is always tags.get(i), which is what lets checked positions map
        // back to beans.
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        List<String> names = new ArrayList<>();
        for (ProductCategoryBean tag : tags) {
            names.add(tag.name);
        }
        // A new adapter drops earlier check marks, so they are applied again right after.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < tags.size(); i++) {
            // E.g. tags with ids "3", "5", "9" and passed-in id "5" check only row 1.
            listView.setItemChecked(i, selectedIds.contains(tags.get(i).tag_id));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            if (!tagsLoaded) {
                return;
            }
            List<ProductCategoryBean> chosen = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                if (listView.isItemChecked(i)) {
                    chosen.add(tags.get(i));
                }
            }
            Intent data = new Intent();
            // The result uses the same extra and JSON form as the input, in the shop's list order;
            // no checked rows gives an empty JSON array.
            data.putExtra(Constants.PRODUCT_CATEGORY_LIST, JSON.toJSONString(chosen));
            setResult(RESULT_CATEGORY_CHOSEN, data);
            finish();
        }
    }
}
