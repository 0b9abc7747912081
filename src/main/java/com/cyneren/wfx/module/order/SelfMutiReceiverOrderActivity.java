/*
 * Adds a bulk import of pending order addresses, fetched from a share link, to the multi-receiver
 * order screen. After the base view is set up, a stored pattern yields a code. A non-empty code
 * triggers the address fetch, and a non-empty result raises a confirm dialog. The import then
 * handles one address at a time: its location is parsed for a zip code and the address is added
 * through addMemberOrAddress. The next address is started from the shipping callbacks
 * (onGetShipWay, onGetShippingListError) or from a parse error, each of which calls leadMore.
 * isSelfLead stays true for the whole chain, which keeps the loading dialog up until a summary
 * dialog ends it.
 */
package com.cyneren.wfx.module.order;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.Version;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAiParseAddress;
import com.cyneren.wfx.bean.address.JieLongAddressBean;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;

import java.util.List;

import okhttp3.Call;

public class SelfMutiReceiverOrderActivity extends MultiReceiverOrderActivity {


    /**
     * Addresses from the share link; it is only replaced when the fetched list is non-empty.
     */
    private List<Address_arrEntity> lists;
    /**
     * Index of the next address to parse. It is bumped right after each request starts, so it also
     * counts the addresses attempted so far.
     */
    private int leadCount;
    /**
     * Moment the user confirmed the import, used for the elapsed time in the summary.
     */
    private long startTime;

    /**
     * Size of lists; it stays 0 when nothing was fetched, which keeps the import dialog from
     * showing.
     */
    private int addressCount;
    /**
     * Addresses that failed either the parse request or the shipping lookup. The summary reports
     * leadCount minus this as successes, so 3 attempted with 1 failure shows 2 imported and 1
     * failed.
     */
    private int leadFaidCount;

    @Override
    protected void initView() {
        super.initView();
        //本地地址模式
        String Pattern = PreferenceUtil.getInstance().getMmjlPattern();
        Version.MmjlPattern mmjlPattern = JSON.parseObject(Pattern, Version.MmjlPattern.class);
        String MJPattern = Utils.getMmjlPatternCode(mmjlPattern);
        // The import is only offered when the stored pattern produces a non-empty code; otherwise
        // the screen behaves like the base class.
        if (!TextUtils.isEmpty(MJPattern)) {
            requestJieLongAddress(mmjlPattern.urlpath, MJPattern);
        }
    }


    //获取接龙地址
    private void requestJieLongAddress(String shareUrl, String code) {
        NetworkRepository.requestJieLongAddress(shareUrl, code, new BaseHttpCallBack<JieLongAddressBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDialog();
            }

            @Override
            public JieLongAddressBean parseNetworkResponse(LocalResponse response) throws Exception {
                JieLongAddressBean jieLongAddressBean = JSON.parseObject(response.responseStr, JieLongAddressBean.class);
                return jieLongAddressBean;
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                MLog.e("requestJieLongAddress", "获取接龙地址失败");
            }

            @Override
            public void onResponse(JieLongAddressBean jieLongAddressBean) {
                super.onResponse(jieLongAddressBean);
                if (jieLongAddressBean != null) {
                    if (Utils.isListNotEmpty(jieLongAddressBean.lists)) {
                        lists = jieLongAddressBean.lists;
                        addressCount = lists.size();
                    }
                }
                // This is checked outside the null test, so a null or empty response leaves
                // addressCount at its previous value (0 on first load) and no dialog appears.
                if (addressCount > 0) {
                    isSelfLead = true;
                    showSelfLeadDialog();
                }
            }
        });

    }

    private void requestAPIParseAddress(int leadCount) {
        // leadCount must be below lists.size(). After the first call, leadMore checks it against
        // addressCount before each request.
        final Address_arrEntity entity = lists.get(leadCount);
        NetworkRepository.requestAPIParseAddress(entity.fetchLocation(), new BaseHttpCallBack<HttpAiParseAddress>() {

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed parse counts as a failure and moves straight on to the next address, so
                // the chain does not stop here.
                MLog.e("ParseAddress","onError"+leadFaidCount);
                leadFaidCount++;
                leadMore();
            }

            @Override
            public void onResponse(HttpAiParseAddress response) {
                super.onResponse(response);
                //设置邮编
                entity.zip_code_path = response.getArea().getZip_code();
                // The address is only added after its zip code is set. The chain then continues
                // from the shipping callbacks below rather than from here.
                addMemberOrAddress(entity);
            }
        });
    }


    private void showSelfLeadDialog() {

        String message = "当前存在" + addressCount + "条代下单地址";
        Utils_Dialog.ShowTips(this, "买卖接龙指令", message, "导入", "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog();
                        startTime = System.currentTimeMillis();
                        // Only the first address is requested here; leadMore handles the rest.
                        // With 3 addresses: request 0, leadCount 1. After each result leadMore
                        // requests 1, then 2, leaving leadCount at 3, so the next leadMore ends
                        // the import.
                        requestAPIParseAddress(leadCount);
                        leadCount++;
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling clears the import flag so dismissDialog works normally again.
                        isSelfLead = false;
                        disMissLoadingDialog();
                    }
                });
    }

    private void showSelfLeadCompleteDialog() {
        long Total = System.currentTimeMillis() - startTime;
        String time = "\n耗时" + Total + "ms";

        String message = "成功导入" + (leadCount - leadFaidCount) + "个，导入失败" + leadFaidCount + "个";
        Utils_Dialog.ShowTips(this, "导入完成", message, "确定", null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null);
    }

    @Override
    public void dismissDialog() {
        // While an import runs, the base dismissal is skipped, which keeps the loading dialog up
        // between chained requests.
        if (!isSelfLead) {
            super.dismissDialog();
        }
    }

    @Override
    public void onGetShipWay(OrderShipWayResult response, Address_arrEntity entity) {
        super.onGetShipWay(response, entity);
        //获取成功后添加下一个地址
        if (isSelfLead) {
            // Scrolls to the newly added last row before moving on.
            receiversRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            leadMore();
        }
    }

    @Override
    public void onGetShippingListError(String errorCode, String errMsg, Exception e) {
        super.onGetShippingListError(errorCode, errMsg, e);
        if (isSelfLead) {
            leadFaidCount++;
            leadMore();
        }
    }

    private void leadMore() {
        if (leadCount >= addressCount) {
            // The flag is cleared before dismissDialog because the override above would otherwise
            // skip the base dismissal.
            isSelfLead = false;
            dismissDialog();
            showSelfLeadCompleteDialog();
        } else {
            //解析下一个地址
            requestAPIParseAddress(leadCount);
            leadCount++;
        }
    }

}
