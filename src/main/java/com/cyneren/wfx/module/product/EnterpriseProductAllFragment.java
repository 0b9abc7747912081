/*
 * Product management list for an enterprise account, built on ProductAllFragment. It hides the
 * cart text and the search button, sets the title, and closes the host activity on back. Its
 * adapter hides the edit button on every row. Sharing first fetches the vshop's product URL rule
 * once per adapter, then fetches the product's photos and description, and only after that opens a
 * share dialog.
 */
package com.cyneren.wfx.module.product;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareSupplierProductRepository;

import java.util.List;

import okhttp3.Call;

public class EnterpriseProductAllFragment extends ProductAllFragment {

    public static EnterpriseProductAllFragment newInstance(boolean isShowTitle, boolean isShowSearch, String teamId, String supplier_id) {
        EnterpriseProductAllFragment fragment = new EnterpriseProductAllFragment();
        // Arguments are built by the shared getProductAllBundle, so the parent fragment reads them
        // in the same way as any other product list.
        fragment.setArguments(getProductAllBundle(isShowTitle, isShowSearch, teamId, supplier_id));
        return fragment;
    }

    @Override
    protected void initViewLocal(View view) {
        super.initViewLocal(view);
        // The cart text and the search button are hidden.
        view.findViewById(R.id.layout_shop_cart_txt).setVisibility(View.GONE);
        tv_bar_right_search.setVisibility(View.GONE);
    }

    @Override
    protected void onShowTitle() {
        super.onShowTitle();
        tv_bar_title.setText("商品管理");
        tv_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTvBackClick() {
        // Back finishes the whole host activity rather than popping the fragment.
        getActivity().finish();
    }

    @Override
    protected ProductListAdapter initAdapter() {
        return new EnterpriseProductAllAdapter(getActivity());
    }

    private class EnterpriseProductAllAdapter extends ProductListAdapter {
        /**
         * Empty until the first vshop lookup responds; after that every share reuses it without
         * another request.
         */
        private String productUrlRule;

        public EnterpriseProductAllAdapter(Activity context) {
            super(context);
        }

        public EnterpriseProductAllAdapter(Activity context, List<Product_Arr> list) {
            super(context, list);
        }

        @Override
        protected void setRightBottomBtns(ViewHolder viewHolder, Product_Arr pr) {
            super.setRightBottomBtns(viewHolder, pr);
            viewHolder.edit.setVisibility(View.GONE);
        }

        @Override
        protected void onShareClick(final Product_Arr pr) {
            if (TextUtils.isEmpty(productUrlRule)) {
                // The vshop id comes from the enterprise info kept in preferences. Until a
                // response sets the rule, every tap repeats this lookup.
                EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
                NetworkRepository.requestVShop(entInfo.vshop_id, new BaseHttpCallBack<BShopInfoBean>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        disMissLoadingDiaLog();
                    }

                    @Override
                    public void onResponse(BShopInfoBean response) {
                        super.onResponse(response);
                        // Closed here before share() shows its own loading dialog for the second
                        // request.
                        disMissLoadingDiaLog();
                        productUrlRule = response.product_url_rule;
                        share(pr);
                    }
                });
            } else {
                share(pr);
            }
        }

        private void share(final Product_Arr pr) {
            // Only the photo_arr and yl_desc fields are requested. The fetched product then
            // replaces pr.product, so the share repository sees them.
            NetworkRepository.requestSupplierProductDetailForShare("photo_arr,yl_desc", pr.product_id, new BaseHttpCallBack<SupplierProductShare>() {
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onResponse(SupplierProductShare response) {
                    super.onResponse(response);
                    pr.product = response.product;
                    shareDialog = new ShareDialog(getActivity());
                    // The repository combines the row, now holding the fetched product, with the
                    // cached URL rule.
                    BaseSharePresenter presenter = new ShareShopProductPresenter(shareDialog, new ShareSupplierProductRepository(pr, productUrlRule));
                    shareDialog.setPresenter(presenter);
                    shareDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDiaLog();
                }
            });
        }
    }
}
