/*
 * Edits one text field of a shop, chosen by the requestCode extra: 1 for the title, 2 for the
 * description, 3 for QQ. initView reads the passed MyShopDataBean and sets up the input box.
 * Tapping the right title copies the trimmed text into the bean, then sends either the whole bean
 * or only the shop text fields, depending on UiHelper.isVShop. On success the edited bean goes
 * back to the caller with RESULT_OK and the screen closes. On a network error the loading dialog
 * is hidden and the screen stays open.
 */
package com.cyneren.wfx.module.shop.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.TextLengthFilter;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyInfoBaseActivity;

import okhttp3.Call;

public class BaseShopTextActivity extends ModifyInfoBaseActivity {

    /**
     * Intent extra keys read in initDate: REQUEST_CODE picks the field and TEXTNUM the maximum
     * length.
     */
    public static final String REQUEST_CODE = "requestCode";
    public static final String TEXTNUM = "text_number";
    private MyShopDataBean myShopDataBean;
    /**
     * 1 is the shop title, 2 the description and 3 QQ; any other value writes no field but still
     * sends the request.
     */
    private int request_code;

    /**
     * Maximum input length; 0 means no length filter is installed.
     */
    private int textNum;

    @Override
    protected void initView() {
        super.initView();
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(this);
        // Reads the extras and prepares the bean; onClick relies on both the bean and request_code
        // set here.
        initDate();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // setTextValue returns false on blank input, so nothing is sent; otherwise the
                // bean already holds the new text before either request starts.
                if (setTextValue()) {
                    if (UiHelper.isVShop(myShopDataBean)) {
                        requestVShop();
                    } else {
                        requestShop();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initDate() {
        Intent intent = getIntent();
        myShopDataBean = (MyShopDataBean) this.getIntent().getSerializableExtra("MyShopDataBean");
        textNum = intent.getIntExtra(TEXTNUM, 0);
        request_code = intent.getIntExtra(REQUEST_CODE, 0);
        // Only the description, code 2, gets the larger input box.
        if (request_code == 2) {
            setBiggerEditText();
        }
        if (textNum != 0) {
            // For example, textNum 20 limits the filter to 20 characters and passes it the hint
            // text 字符长度1-20个字符.
            modifyEditText.setFilters(new InputFilter[]{
                    new TextLengthFilter(this, textNum, "字符长度1-" + textNum + "个字符")});
        }
        // Creates an empty info object when none came in, so code 3 writing info.qq and
        // requestShop reading it do not hit a null.
        if (myShopDataBean.vshop.info == null) {
            myShopDataBean.vshop.info = new ShopInfoBean();
        }
    }


    /**
     * Copies the trimmed input into the matching bean field, and shows a tip instead when the
     * input is empty or only whitespace. The bean changes here in memory, before the server
     * replies, so a failed request leaves the edited value in this screen's copy.
     */
    private boolean setTextValue() {

        boolean isSuccess = true;
        String input = modifyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            Utils_Dialog.ShowTips(BaseShopTextActivity.this, "内容不能为空");
            isSuccess = false;
        } else

            switch (request_code) {
                case 1:
                    myShopDataBean.vshop.shop_title = input;
                    break;
                case 2:
                    myShopDataBean.vshop.shop_desc = input;
                    break;
                case 3:
                    myShopDataBean.vshop.info.qq = input;
                    break;
                default:
                    break;
            }
        return isSuccess;
    }

    /**
     * Stores the same trimmed text in local preferences under the field picked by request_code; it
     * is only called after requestShop succeeds, never on the vshop path.
     */
    private void savaPreference() {

        String input = modifyEditText.getText().toString().trim();
        switch (request_code) {
            case 1:
                PreferenceUtil.getInstance().setShopTitle(input);
                break;
            case 2:
                PreferenceUtil.getInstance().setShopDesc(input);
                break;
            case 3:
                PreferenceUtil.getInstance().setShopQQ(input);
                break;
            default:
                break;
        }

    }

    /**
     * Sends title, description and QQ with two nulls in between, so all three text fields go up
     * together even though only one was edited.
     */
    private void requestShop() {
        NetworkRepository.requestUpdateShopInfo(myShopDataBean.vshop.shop_title, myShopDataBean.vshop.shop_desc,
                null,
                null, myShopDataBean.vshop.info.qq, new BaseHttpCallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        disMissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        disMissLoadingDialog();
                        // Local copies are refreshed only after the server accepts the change.
                        savaPreference();
                        CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);
                        onRequestResult();

                    }
                });
    }

    /**
     * Sends the whole bean, which already carries the edited field; the reply body is not read.
     */
    private void requestVShop() {

        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(BShopInfoBean response) {
                super.onResponse(response);
                disMissLoadingDialog();
                onRequestResult();

            }
        });
    }

    /**
     * Returns the edited bean to the caller under the same MyShopDataBean key it arrived with.
     */
    private void onRequestResult() {
        Utils.showToastShort(this, "修改成功");
        Intent intent = new Intent();
        intent.putExtra("MyShopDataBean", myShopDataBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
