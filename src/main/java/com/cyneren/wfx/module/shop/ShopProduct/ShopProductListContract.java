package com.cyneren.wfx.module.shop.ShopProduct;

import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Contract between the shop's product list and its presenter: the view shows pages and reports
 * input, the presenter keeps the filters (selling or not, sort, tag) and sends the requests.
 */
public interface ShopProductListContract {

    interface View extends BaseView<ShopProductListPresenter> {
        /**
         * A page index, not an offset, and it is passed as is to the product-list request.
         */
        int getPage();

        void setPageZero();

        void updateSellingTagName(int count, String tagName);

        void clearList();

        void addAll(List<ShopProductArr> product_arr);

        int getListCount();

        void performEmpty(String tag_id);

        /**
         * Receives the tab name and tag id that were in force when the request was sent, not the
         * current ones.
         */
        void onGetShopProductArr(ShopProductArrResult response, String shop_tab_name, String tag_id);

        void onRefreshComplete();

        /**
         * Called after a delete and after a product is taken off or put on sale.
         */
        void removeProduct(ShopProductArr product);

        void onTopSuccess(ShopProductArr product);

        /** Starts a pull-down refresh, which reloads from the first page. */
        void pullToRefresh();

        void setTags(List<ProductCategoryBean> tags);
    }

    interface ShopProductListPresenter extends BasePresenter {
        /**
         * Reloads by starting a pull-down refresh instead of requesting directly.
         */
        void start();

        void requestProductList();

        void onSelectTypeClick(int tabPosition, ProductCategoryBean productCategoryBean);

        void onListItemClick(ShopProductArr product);

        void onProductStateChanged(ShopProductStateEvent event);

        void requestTopAProduct(ShopProductArr product);

        void onRequestDeleteProduct(ShopProductArr product);

        void onUpOrDown(ShopProductArr product);

        void onShare(ShopProductArr product);

        void onEdit(ShopProductArr product);
    }
}
