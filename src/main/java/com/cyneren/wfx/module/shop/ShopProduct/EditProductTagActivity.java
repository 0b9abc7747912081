/*
 * Adds a shop tag, or renames one, depending on the "tag_id" extra: null or empty means add to the
 * current shop (shop id from PreferenceUtil); otherwise that tag is renamed. The "name" extra
 * fills in the field. The title bar's right button saves: onSave checks the trimmed name, picks
 * the add or edit request, and on a response builds a ProductCategoryBean. That bean is returned
 * to the caller before the activity finishes.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseActivity;

/**
 * Adds a product category (tag) to the shop, or renames one when a tag_id is given. The saved tag
 * goes back under "product_category" with the result code 302.
 */
public class EditProductTagActivity extends BaseActivity {

    /**
     * Callers look for this code, not RESULT_OK, to tell that a tag was saved.
     */
    public static final int RESULT_TAG_SAVED = 302;

    private EditText tagNameEt;
    private String tagId;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_edit_product_tag;
    }

    @Override
    protected void initView() {
        super.initView();
        tagId = getIntent().getStringExtra("tag_id");
        tagNameEt = (EditText) findViewById(R.id.tagNameEt);
        tagNameEt.setText(getIntent().getStringExtra("name"));
        setTitle(TextUtils.isEmpty(tagId) ? "添加分类" : "修改分类");
        // The bar's right title is the save button; onClick sends its clicks to onSave.
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            onSave();
        }
    }

    private void onSave() {
        // The name is trimmed first, so a name of only spaces counts as empty and nothing is sent.
        final String name = tagNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("分类名称不能为空");
            return;
        }
        BaseHttpCallBack<String> callBack = new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // If the body does not parse as a category, the error is logged and an empty bean
                // is used, so a result is still returned.
                ProductCategoryBean tag = null;
                try {
                    tag = JSON.parseObject(response, ProductCategoryBean.class);
                } catch (Exception e) {
                    MLog.printStackTrace(e);
                }
                if (tag == null) {
                    tag = new ProductCategoryBean();
                }
                // When the response has no tag_id, the id that was sent is used instead. For a
                // rename of tag "12", the result carries "12"; when adding, tagId is null and
                // tag_id stays empty.
                if (TextUtils.isEmpty(tag.tag_id)) {
                    tag.tag_id = tagId;
                }
                // The name always comes from the input, not from the response.
                tag.name = name;
                Intent data = new Intent();
                data.putExtra("product_category", tag);
                // setResult must come before finish for the caller to receive the data.
                setResult(RESULT_TAG_SAVED, data);
                finish();
            }
        };
        if (TextUtils.isEmpty(tagId)) {
            NetworkRepository.requestAddProductTag(PreferenceUtil.getInstance().getShopId(), name, callBack);
        } else {
            NetworkRepository.requestEditName(tagId, name, callBack);
        }
    }
}
