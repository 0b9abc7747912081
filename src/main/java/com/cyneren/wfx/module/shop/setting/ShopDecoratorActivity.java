/*
 * Lists three decoration pages and opens the one tapped, handing it the shop bean from the
 * starting intent. Each sub-page is started for REQUEST_DECORATE. When one returns RESULT_OK, the
 * bean it sends back replaces the held one and is at once set as this page's own result. The
 * caller therefore gets the latest shop however this page is left.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.setting.shopBackground.SetShopBackgroundActivity;
import com.cyneren.wfx.module.shop.setting.shopProductStyle.ShopProductListStyleActivity;

/**
 * 店铺装修: the shop's cover, its banner and its product list style, each on its own page; the
 * shop as those pages changed it goes back under MyShopDataBean.
 */
public class ShopDecoratorActivity extends BaseActivity {

    private static final String[] ITEMS = {"店铺封面", "店招", "商品样式"};
    private static final int REQUEST_DECORATE = 1;

    private MyShopDataBean myShopDataBean;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_simple_title_list;
    }

    @Override
    protected void initView() {
        super.initView();
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra(Constants.MY_SHOP_DATA_BEAN);
        setTitle("店铺装修");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        ListView listView = (ListView) findViewById(R.id.simpleListView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ITEMS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the cover page and 1 the banner page; any other position, here
                // only 2, opens the product style page, so this order must match ITEMS.
                Class<?> page = position == 0 ? ShopCoverSettingActivity.class
                        : position == 1 ? SetShopBackgroundActivity.class : ShopProductListStyleActivity.class;
                Intent intent = new Intent(ShopDecoratorActivity.this, page);
                intent.putExtra(Constants.MY_SHOP_DATA_BEAN, myShopDataBean);
                startActivityForResult(intent, REQUEST_DECORATE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-page, or a reply without data, leaves both the bean and this page's
        // result as they were.
        if (requestCode == REQUEST_DECORATE && resultCode == RESULT_OK && data != null) {
            MyShopDataBean changed = (MyShopDataBean) data.getSerializableExtra(Constants.MY_SHOP_DATA_BEAN);
            // A result without a bean still counts: the held bean is sent on as it is.
            if (changed != null) {
                myShopDataBean = changed;
            }
            Intent result = new Intent();
            result.putExtra(Constants.MY_SHOP_DATA_BEAN, myShopDataBean);
            setResult(RESULT_OK, result);
        }
    }
}
