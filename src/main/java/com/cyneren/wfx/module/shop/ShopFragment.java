/*
 * Shows one of two shop pages, chosen by a radio group: a child RecentSaleFragment placed in the
 * sale container, or the MySupplierProductView. initView builds the child fragment, wires the
 * group so each checked change calls showPage, and then checks the starting button from
 * DataSource's shop tab. onResume handles a pending request for page 1 and resets it to 0, so it
 * takes effect only once. The start, resume, pause, stop and destroy callbacks are passed on to
 * the supplier view.
 */
package com.cyneren.wfx.module.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.module.BaseFragment;

/**
 * The shop tab: two pages, the products recently sold in the shop (RecentSaleFragment, shaped by
 * this fragment's arguments, see RecentSaleFragment.getRecentSaleBundle) and the shop's goods
 * sources (MySupplierProductView). A request to open the shop at page 1 (DataSource.setShopTab)
 * shows the goods sources.
 */
public class ShopFragment extends BaseFragment {

    private RadioGroup shopTabGroup;
    private View saleContainer;
    private MySupplierProductView mySupplierView;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        shopTabGroup = (RadioGroup) view.findViewById(R.id.shopTabGroup);
        saleContainer = view.findViewById(R.id.shopSaleContainer);
        mySupplierView = (MySupplierProductView) view.findViewById(R.id.mySupplierView);

        // Without arguments, a default bundle from RecentSaleFragment is used; otherwise the
        // caller's arguments go to the child unchanged.
        Bundle args = getArguments() == null ? RecentSaleFragment.getRecentSaleBundle(false, true, false) : getArguments();
        RecentSaleFragment recentSaleFragment = new RecentSaleFragment();
        recentSaleFragment.setArguments(args);
        // commitAllowingStateLoss does not throw if the host's state is already saved; in that
        // case the transaction may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.shopSaleContainer, recentSaleFragment).commitAllowingStateLoss();

        // The listener is set before the check below, so that check runs showPage whenever it
        // changes the selection.
        shopTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPage(checkedId == R.id.shopSourceRB ? 1 : 0);
            }
        });
        shopTabGroup.check(DataSource.getShopTab() == 1 ? R.id.shopSourceRB : R.id.shopSaleRB);
    }

    /**
     * Page 0 shows only the sales container and page 1 only the supplier view; any other value
     * hides both.
     */
    private void showPage(int page) {
        saleContainer.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        mySupplierView.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mySupplierView.onViewStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is checked on every resume, because the request can arrive while the fragment
        // already exists. Resetting it to 0 stops later resumes from switching back to page 1.
        if (DataSource.getShopTab() == 1) {
            DataSource.setShopTab(0);
            shopTabGroup.check(R.id.shopSourceRB);
        }
        mySupplierView.onViewResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mySupplierView.onViewPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mySupplierView.onViewStop();
    }

    @Override
    public void onDestroyView() {
        // The supplier view is told before super.onDestroyView, while this fragment still holds
        // its view.
        mySupplierView.onViewDestroy();
        super.onDestroyView();
    }
}
