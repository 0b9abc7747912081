package com.cyneren.wfx.module.product;

import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.module.view.widget.MultipleSkuView;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's retail price of each sku of the forwarded product, each kept inside the sku's
 * allowed range by MultipleSkuView.
 */
public class MultipleTmpProductFragment extends BaseTmpProductFragment {

    private MultipleSkuView multipleSkuView;
    /**
     * Starts empty, so a fragment given no product draws no skus. setProductBean keeps the
     * product's own list, not a copy.
     */
    private List<SkuBean> skuBeanList = new ArrayList<>();

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_multiple_tmp_product;
    }

    /**
     * Called before the fragment is shown; the skus are drawn when its view is made.
     */
    public void setProductBean(ProductBean productBean) {
        // A null product or null sku list keeps the current list.
        if (productBean != null && productBean.getSku_arr() != null) {
            skuBeanList = productBean.getSku_arr();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        multipleSkuView = (MultipleSkuView) view.findViewById(R.id.multipleSkuView);
        multipleSkuView.setData(skuBeanList);
    }

    public List<SkuBean> getSkuBeanList() {
        return skuBeanList;
    }

    /**
     * @return true when some price was out of its range (it is then set to the nearest allowed one)
     */
    public boolean checkAllPrice() {
        // False before the view exists, since there is nothing to check yet.
        return multipleSkuView != null && multipleSkuView.checkAllPrice();
    }

    @Override
    public void onShowKeyBoard() {
        if (multipleSkuView != null) {
            multipleSkuView.setShowKeyBoard(true);
        }
    }

    @Override
    public void onHideKeyBoard() {
        if (multipleSkuView != null) {
            multipleSkuView.checkPrice();
            multipleSkuView.setShowKeyBoard(false);
        }
        super.onHideKeyBoard();
    }
}
