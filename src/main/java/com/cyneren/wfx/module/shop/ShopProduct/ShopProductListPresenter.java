/*
 * Holds the list filters (published, sellingTabName, tagId, orderItem, order) that
 * requestProductList sends, together with the view's current page. Each filter change resets the
 * page to zero and calls pullToRefresh, which per the contract reloads from the first page.
 * Product actions (top, delete, publish toggle, share, edit) go through NetworkRepository and
 * report back through view methods. onDestroy sets isDestroyed; every response checks it before
 * touching the view, and start and requestProductList clear it again.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListFragment;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;

import okhttp3.Call;

/**
 * Drives the shop's product list: keeps the chosen filters (on sale or taken off, the sort, the
 * tag), loads the list page by page and carries out the actions on a product.
 */
public class ShopProductListPresenter implements ShopProductListContract.ShopProductListPresenter {

    /**
     * When the view is a Fragment, it is also where the Activity for dialogs and navigation comes
     * from.
     */
    private ShopProductListContract.View mView;
    private final String shopId;
    /** "1" on sale, "0" taken off */
    private String published = "1";
    /**
     * Sent back with each result, naming the on-sale or taken-off tab the page belongs to.
     */
    private String sellingTabName = ShopProductListFragment.SELLING;
    /**
     * Null means no tag filter.
     */
    private String tagId;
    /**
     * orderItem and order stay null until a sort tab is picked and are sent as they are.
     */
    private String orderItem;
    private String order;
    private boolean isDestroyed;

    public ShopProductListPresenter(ShopProductListContract.View view, String shopId) {
        this.mView = view;
        this.shopId = shopId;
        view.setPresenter(this);
    }

    /**
     * Null when the view is not a Fragment or the fragment is not attached; every caller checks
     * for this.
     */
    private Activity getActivity() {
        return mView instanceof Fragment ? ((Fragment) mView).getActivity() : null;
    }

    @Override
    public void start() {
        // Clearing the flag lets a presenter that was destroyed earlier deliver results again.
        isDestroyed = false;
        mView.pullToRefresh();
    }

    @Override
    public void requestProductList() {
        isDestroyed = false;
        // The tag and tab name are captured when the request is sent, so the response carries the
        // request's filters. Example: a request is sent with tag "5"; if "全部" is picked before the
        // reply, the view still gets "5".
        final String requestedTag = tagId;
        final String tabName = sellingTabName;
        // The page number comes from the view, which setPageZero resets whenever a filter changes.
        NetworkRepository.requestProductList(shopId, published, tagId, "", orderItem, order, mView.getPage(),
                new BaseHttpCallBack<ShopProductArrResult>() {
                    @Override
                    public void onResponse(ShopProductArrResult response) {
                        super.onResponse(response);
                        if (isDestroyed) {
                            return;
                        }
                        // A missing product list is replaced with an empty one, so the view always
                        // gets a list.
                        if (response.product_arr == null) {
                            response.product_arr = new java.util.ArrayList<>();
                        }
                        mView.onGetShopProductArr(response, tabName, requestedTag);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // A failure only ends the refresh; the list already shown stays.
                        if (!isDestroyed) {
                            mView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * An entry of the filter tabs: on sale or taken off, a sort, or a tag ("全部": any). The entry is
     * told by its name, as the tabs stand at other positions in the group-buy product picker.
     */
    @Override
    public void onSelectTypeClick(int tabPosition, ProductCategoryBean bean) {
        // Names are checked in order: on sale or taken off, then each sort, and anything else is a
        // tag. "全部" has an empty tag_id, so it sets tagId to null. Each kind replaces only its own
        // fields; for example, picking a sort keeps the current tag filter.
        if (ShopProductListFragment.SELLING.equals(bean.name) || ShopProductListFragment.UNSELLING.equals(bean.name)) {
            published = ShopProductListFragment.UNSELLING.equals(bean.name) ? "0" : "1";
            sellingTabName = bean.name;
        } else if (ShopProductListFragment.PRICE_SORT_DESC.equals(bean.name)) {
            orderItem = "price";
            order = "desc";
        } else if (ShopProductListFragment.PRICE_SORT_ASC.equals(bean.name)) {
            orderItem = "price";
            order = "asc";
        } else if (ShopProductListFragment.SALE_SORT_DESC.equals(bean.name)) {
            orderItem = "sell_count";
            order = "desc";
        } else if (ShopProductListFragment.SALE_SORT_ASC.equals(bean.name)) {
            orderItem = "sell_count";
            order = "asc";
        } else if (ShopProductListFragment.UPDATE_TIME_SORT.equals(bean.name)) {
            orderItem = "updated_at";
            order = "desc";
        } else {
            tagId = TextUtils.isEmpty(bean.tag_id) ? null : bean.tag_id;
        }
        // The page is reset before the refresh, so the reload starts from the first page.
        mView.setPageZero();
        mView.pullToRefresh();
    }

    @Override
    public void onListItemClick(ShopProductArr product) {
        if (getActivity() != null) {
            UiHelper.startProductDetail(getActivity(), product.team_id, product.product_id);
        }
    }

    /**
     * A page chose which products the list shows: "0" the ones taken off, else the ones on sale.
     */
    @Override
    public void onProductStateChanged(ShopProductStateEvent event) {
        // Any state other than "0", including null, means on sale, and the tab name is set to
        // match.
        published = "0".equals(event.state) ? "0" : "1";
        sellingTabName = "0".equals(published) ? ShopProductListFragment.UNSELLING : ShopProductListFragment.SELLING;
        mView.setPageZero();
        mView.pullToRefresh();
    }

    @Override
    public void requestTopAProduct(final ShopProductArr product) {
        // The top request uses bproduct_id; what the list does on success is left to the view's
        // onTopSuccess.
        NetworkRepository.requestTopProduct(product.bproduct_id, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!isDestroyed) {
                    mView.onTopSuccess(product);
                }
            }
        });
    }

    @Override
    public void onRequestDeleteProduct(final ShopProductArr product) {
        // The confirmation dialog needs an Activity, so nothing happens while the fragment is
        // detached.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定删除商品\"" + product.title + "\"?")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete is sent only after the user confirms, and the row is removed
                        // only after the server replies.
                        NetworkRepository.requestDeleteShopProduct(product.bproduct_id, new BaseHttpCallBack<String>() {
                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                if (!isDestroyed) {
                                    mView.removeProduct(product);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Takes a product on sale off, or puts a taken-off one on sale; it then leaves this list.
     */
    @Override
    public void onUpOrDown(final ShopProductArr product) {
        // Toggles the flag: 1 becomes 0, and any other value becomes 1.
        final int publish = product.published == 1 ? 0 : 1;
        NetworkRepository.requestPublishProduct(shopId, product.bproduct_id, publish, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isDestroyed) {
                    return;
                }
                // The item's flag is updated before it is removed, so anything else holding the
                // same object sees the new state.
                product.published = publish;
                mView.removeProduct(product);
                if (getActivity() != null) {
                    ToastUtil.showMessage(getActivity(), publish == 1 ? "已上架" : "已下架");
                }
            }
        });
    }

    /** The share reads the product's own text and pictures, which only the shop product's request carries. */
    @Override
    public void onShare(ShopProductArr product) {
        NetworkRepository.requestBProductDetail(product.bproduct_id, new BaseHttpCallBack<HttpShopProductBean>() {
            @Override
            public void onResponse(HttpShopProductBean response) {
                super.onResponse(response);
                Activity activity = getActivity();
                // The dialog opens only if the presenter is alive and the fragment is still
                // attached when the detail arrives.
                if (!isDestroyed && activity != null) {
                    ShareDialog shareDialog = new ShareDialog(activity);
                    shareDialog.setPresenter(new ShareShopProductPresenter(shareDialog, new ShareProductRepository(response.b_product)));
                    shareDialog.show();
                }
            }
        });
    }

    @Override
    public void onEdit(ShopProductArr product) {
        Activity activity = getActivity();
        if (activity != null) {
            // REQUEST_TO_EDIT_PRODUCT is the request code the edit screen's result comes back
            // with.
            UiHelper.startPublishProduct(activity, product.bproduct_id, product.team_id, true,
                    ShopProductListFragment.REQUEST_TO_EDIT_PRODUCT);
        }
    }

    @Override
    public void onDestroy() {
        // Requests already sent are not cancelled; their callbacks see this flag and skip the
        // view.
        isDestroyed = true;
    }
}
