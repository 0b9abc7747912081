/*
 * RecyclerView adapter over a list of MyShopDataBean entries. Each entry's getType picks the
 * layout: type 2 gets the open-shop card, and any other type gets a shop card with a grid of four
 * feature actions. Both cards share one header binder, which also shows a bottom spacer on the
 * last row only. The adapter holds two values that MyShopActivity reads: the zero-based page
 * counter used for paging, and lastClickedData. lastClickedData is written when a row's
 * shop-setting action starts and read back when that screen returns its result.
 */
package com.cyneren.wfx.module.shop.MyShop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.MyShopFeature;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.util.ArrayList;
import java.util.List;

public class MyShopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These labels are both the text shown in the grid and the keys that the feature click switch
     * matches on, so changing one changes both.
     */
    public static final String SHOP_SETTING = "店铺设置";
    public static final String SHARE_SHOP = "分享店铺";
    public static final String PREVIEW_SHOP = "店铺预览";
    public static final String SHOP_QRCODE = "店铺二维码";


    private List<MyShopDataBean> mList;
    private final Activity mContext;
    /**
     * Row index of the shop whose setting screen was last opened. MyShopActivity uses it to
     * replace that row when the result comes back.
     */
    public int lastClickedData;
    /**
     * Zero-based page to request next, starting at 0.
     */
    private int mPage;

    public MyShopsAdapter(Activity context, List<MyShopDataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Leaves mList null. The first addAll then adopts the passed list itself as the backing list.
     */
    public MyShopsAdapter(Activity context) {
        this.mContext = context;
    }

    public void addAll(List<MyShopDataBean> list) {
        if (mList == null) {
            mList = list;
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<MyShopDataBean> getList() {
        return mList;
    }

    public MyShopDataBean getItem(int position) {
        return mList.get(position);
    }

    public void clear() {
        // Skips the notify when there is nothing to clear. It empties the shared list object in
        // place rather than replacing it.
        if (Utils.isListNotEmpty(mList)) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            // Type 2 entries get the open-shop card. Any other type falls through to the regular
            // shop card.
            case 2:
                View openShopView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_shop_open_shop, parent, false);
                viewHolder = new MyShopOpenShopViewHolder(openShopView);
                break;
            default:
                View shopView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_shop, parent, false);
                viewHolder = new MyShopsViewHolder(shopView);
                break;

        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList == null ? 1
                : mList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, final int position) {

        final MyShopDataBean myShopDataBean = mList.get(position);
        if (baseViewHolder instanceof MyShopsViewHolder) {
            MyShopsViewHolder holder = (MyShopsViewHolder) baseViewHolder;

            // A fresh feature adapter is built on every bind, capturing this row's bean and
            // position so that grid clicks act on the right shop.
            holder.shopFeaturesGV.setAdapter(new ShopFeaturesAdapter(mContext, newFeaturesList(),
                    myShopDataBean, position));

            setHeaderView(holder.shopAvatarImage, holder.shopNameTv, holder.shopProductNumTv,
                    myShopDataBean, holder.bottomView, position);

            // shopType 0 hides the arrow and shows the label text. On the YL platform its header
            // is also disabled. Other types re-enable the header, because recycled holders may
            // carry an earlier disabled state.
            if (myShopDataBean.vshop.shopType == 0) {
                if (JalvaDorConstant.isYLPlatform()) {
                    holder.cardHeaderView.setEnabled(false);
                }
                holder.shopArrowImage.setVisibility(View.GONE);
                holder.isVshopTv.setVisibility(View.VISIBLE);
            } else {
                holder.cardHeaderView.setEnabled(true);
                holder.shopArrowImage.setVisibility(View.VISIBLE);
                holder.isVshopTv.setVisibility(View.GONE);
            }
            holder.cardHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Off the YL platform, a shopType 0 header opens the enterprise product list.
                    // Every other case opens the product page for this shop's id.
                    if (!JalvaDorConstant.isYLPlatform() &&
                            myShopDataBean.vshop.shopType == 0) {
                        UiHelper.startEnterpriseProductAllActivity(mContext);
                    } else {
                        UiHelper.startShopProductActivity(mContext, myShopDataBean.vshop.v_shop_id);
                    }
                }
            });

        } else {
            MyShopOpenShopViewHolder holder = (MyShopOpenShopViewHolder) baseViewHolder;
            setHeaderView(holder.shopAvatarImage, holder.shopNameTv, holder.shopProductNumTv,
                    myShopDataBean, holder.bottomView, position);
            holder.openShopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started for a result with REQUEST_OPEN_SHOP, so MyShopActivity refreshes the
                    // list once that page returns RESULT_OK.
                    UiHelper.startYLBaseWebViewActivityForResult(mContext, ServerUrl
                            .GetOpenShopUrl(myShopDataBean.supplier.supplier_id), false, MyShopActivity.REQUEST_OPEN_SHOP);
                }
            });
        }
    }

    private void setHeaderView(SimpleDraweeView avatarView,
                               TextView shopNameTv, TextView shopMessageTv,
                               MyShopDataBean myShopDataBean, View bottomView, int position) {
        // The avatar gets 3dp rounded corners, and its URL is passed through qiniuUrlProcess with
        // a 60dp size.
        avatarView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(Utils.dp2px(mContext, 3)));
        avatarView.setImageURI(Utils.qiniuUrlProcess(myShopDataBean.getAvatar(), Utils.dp2px(mContext, 60)));
        shopMessageTv.setText(myShopDataBean.getMessage());
        shopNameTv.setText(myShopDataBean.getTitle());

        // Only the last row shows the bottom spacer. In a 5-row list only position 4 shows it.
        // Because every change calls notifyDataSetChanged, the spacer moves down when rows are
        // appended.
        if (position == mList.size() - 1) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    public int getPage() {
        return mPage;
    }

    public void setPageZero() {
        mPage = 0;
    }

    public void pagePlusOne() {
        ++mPage;
    }

    /**
     * Returns a new list on each call. The insertion order is the order of the grid cells.
     */
    public static List<MyShopFeature> newFeaturesList() {
        List<MyShopFeature> list = new ArrayList<>();
        list.add(new MyShopFeature(SHOP_SETTING, R.drawable.icon_shop_red_edit));
        list.add(new MyShopFeature(SHARE_SHOP, R.drawable.icon_shop_red_share));
        list.add(new MyShopFeature(PREVIEW_SHOP, R.drawable.icon_shop_red_preview));
        list.add(new MyShopFeature(SHOP_QRCODE, R.drawable.icon_shop_red_qrcode));
        return list;
    }

    class MyShopsViewHolder extends RecyclerView.ViewHolder {

        private ImageView shopArrowImage;
        private NoScrollGridView shopFeaturesGV;
        private LinearLayout cardHeaderView;
        private TextView shopProductNumTv;
        private TextView shopNameTv;
        private SimpleDraweeView shopAvatarImage;
        private TextView isVshopTv;
        private View topView;
        private View bottomView;

        public MyShopsViewHolder(View itemView) {
            super(itemView);

            shopArrowImage = (ImageView) itemView.findViewById(R.id.shopArrowImage);
            shopFeaturesGV = (NoScrollGridView) itemView.findViewById(R.id.shopFeaturesGV);
            cardHeaderView = (LinearLayout) itemView.findViewById(R.id.cardHeaderView);
            shopProductNumTv = (TextView) itemView.findViewById(R.id.shopProductNumTv);
            shopNameTv = (TextView) itemView.findViewById(R.id.shopNameTv);
            shopAvatarImage = (SimpleDraweeView) itemView.findViewById(R.id.shopAvatarImage);
            isVshopTv = (TextView) itemView.findViewById(R.id.isVshopTv);
            topView = itemView.findViewById(R.id.topView);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }

    class MyShopOpenShopViewHolder extends RecyclerView.ViewHolder {

        private Button openShopBtn;
        private LinearLayout cardHeaderView;
        private TextView shopProductNumTv;
        private TextView shopNameTv;
        private SimpleDraweeView shopAvatarImage;
        private View topView;
        private View bottomView;

        public MyShopOpenShopViewHolder(View itemView) {
            super(itemView);

            openShopBtn = (Button) itemView.findViewById(R.id.openShopBtn);
            cardHeaderView = (LinearLayout) itemView.findViewById(R.id.cardHeaderView);
            shopProductNumTv = (TextView) itemView.findViewById(R.id.shopProductNumTv);
            shopNameTv = (TextView) itemView.findViewById(R.id.shopNameTv);
            shopAvatarImage = (SimpleDraweeView) itemView.findViewById(R.id.shopAvatarImage);
            topView = itemView.findViewById(R.id.topView);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }

    /**
     * Per-row grid adapter for the four feature actions, bound to one shop bean and its row
     * position.
     */
    class ShopFeaturesAdapter extends ArrayListAdapter<MyShopFeature> {

        public ShopFeaturesAdapter(Activity context, List<MyShopFeature> list, MyShopDataBean myShopDataBean, int position) {
            super(context, list);
            this.myShopDataBean = myShopDataBean;
            this.shopDataPosition = position;
        }

        private final MyShopDataBean myShopDataBean;
        private final int shopDataPosition;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the cell only when no recycled view is offered. Otherwise it reuses the
            // holder stored in the view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_features, parent, false);
                viewHolder.featureTv = (TextView) convertView.findViewById(R.id.shopFeatureTv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // mList here is the inherited feature list, not the outer adapter's shop list, as the
            // MyShopFeature type shows.
            final MyShopFeature myShopFeature = mList.get(position);

            viewHolder.featureTv.setText(myShopFeature.name);
            // Places the feature icon on the left of the text.
            viewHolder.featureTv.setCompoundDrawablesWithIntrinsicBounds(myShopFeature.localImage, 0, 0, 0);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (myShopFeature.name) {
                        case SHOP_SETTING:
                            // The row position must be stored before the setting screen starts, so
                            // onActivityResult knows which row to replace.
                            lastClickedData = shopDataPosition;
                            UiHelper.startShopSettingActivity(mContext, myShopDataBean, MyShopActivity.REQUEST_SHOP_SETTING);
                            break;
                        case SHARE_SHOP:
                            onShare(myShopDataBean);
                            break;
                        case PREVIEW_SHOP:
                            UiHelper.startYLBaseWebViewActivity(mContext, myShopDataBean.vshop.getShopUrl());
                            break;
                        case SHOP_QRCODE:
                            UiHelper.startShopQRSaveActivity(mContext, myShopDataBean.vshop);
                            break;
                    }

                }
            });

            return convertView;
        }

        private void onShare(MyShopDataBean myShopDataBean) {
            // The presenter needs the dialog and a repository for this shop, and it is attached
            // before show.
            ShareDialog shareDialog = new ShareDialog(mContext);
            BaseSharePresenter presenter = new ShareShopProductPresenter(shareDialog,
                    new ShareShopRepository(myShopDataBean));
            shareDialog.setPresenter(presenter);
            shareDialog.show();
        }

        class ViewHolder {
            TextView featureTv;
        }
    }
}
