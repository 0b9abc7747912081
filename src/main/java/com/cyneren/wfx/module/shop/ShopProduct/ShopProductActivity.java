/*
 * Hosts a shop's product management screen, switching the content area between a product list
 * fragment and a category tags fragment through a radio group in the title bar. On start it shows
 * the product list and fetches the tag list once, handing it to both fragments. The bottom bar's
 * two buttons act according to tabType. On the tags tab, batch editing puts whichever attached
 * fragment implements OnChangeTagFragmentMode into mode 2, turns the header into cancel and save,
 * hides the bottom bar and disables the tabs until the user saves or cancels. Choosing the tags
 * tab while the list's sort dialog is open is deferred until onClosed reports that the dialog has
 * closed.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListFragment;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺商品管理
 */
public class ShopProductActivity extends BaseActivity implements TagSelectView.OnTagViewStatusChangedListener {
    /**
     * Values of tabType, which decides what bottomLeftLayout and bottomRightLayout do in onClick.
     */
    public static final int TAB_TYPE_SHOP_PRODUCT = 1;
    public static final int TAB_TYPE_TAG = 2;

    private ShopProductListFragment shopProductListFragment;
    private ShopProductTagsFragment shopProductTagsFragment;
    private List<ProductCategoryBean> tags;
    private RadioGroup titleRadioGroup;
    private RadioButton shopProductRB;
    /**
     * Starts on the product tab, matching the changeFragment(0) call at the end of initView.
     */
    private int tabType = TAB_TYPE_SHOP_PRODUCT;
    private View bottomLeftLayout;
    private View bottomRightLayout;
    private TextView rightBtn;
    private TextView tv_back_title;
    private RadioButton tagsRB;
    private View bottomLayout;
    private TextView bottomLeftTv;
    private TextView bottomRightTv;
    private View bottomViewMark;
    /**
     * Set when the tags tab is chosen while the sort dialog was open; onClosed clears it and
     * performs the pending switch.
     */
    private boolean isChangeToTagsFragment;
    /**
     * Assigned in onAttachFragment and null until then; getCurrentMode treats null as mode 1.
     */
    private OnChangeTagFragmentMode onChangeTagFragmentMode;
    /**
     * Built on the first call to showShopSettingDialog and reused after that.
     */
    private DialogPlus shopSettingDialog;

    @Override
    protected int getContentViewRes() {
        return R.layout.shop_add_product_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // This shop id goes only to the list presenter; requestTags reads the shop id from
        // PreferenceUtil instead.
        String shopId = getIntent().getStringExtra("key_shop_id");

        shopProductListFragment = ShopProductListFragment.newInstance();
        new ShopProductListPresenter(shopProductListFragment, shopId);
        shopProductTagsFragment = ShopProductTagsFragment.newInstance();
        titleRadioGroup = (RadioGroup) findViewById(R.id.titleRadioGroup);
        shopProductRB = (RadioButton) findViewById(R.id.shopProductRB);
        bottomLeftLayout = findViewById(R.id.bottomLeftLayout);
        bottomRightLayout = findViewById(R.id.bottomRightLayout);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        tv_back_title = (TextView) findViewById(R.id.tv_back_title);
        tagsRB = (RadioButton) findViewById(R.id.tagsRB);
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomLeftTv = (TextView) findViewById(R.id.bottomLeftTv);
        bottomViewMark = findViewById(R.id.bottomViewMark);
        // The mark view is registered for clicks so that tapping it closes the sort dialog.
        bottomViewMark.setOnClickListener(this);
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);
        bottomRightTv = (TextView) findViewById(R.id.bottomRightTv);

        titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // On the tags tab the bottom buttons become add category and batch manage, so
                // onClick routes them to the editor and onBatEdit.
                if (checkedId == R.id.tagsRB) {
                    bottomRightTv.setText("批量管理");
                    bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_category_batedit_red, 0, 0, 0);
                    bottomLeftTv.setText("添加分类");
                    tabType = TAB_TYPE_TAG;

                    // switch to the tags page once the open sort dialog has closed
                    if (shopProductListFragment.dismissSortDialog()) {
                        // When dismissSortDialog returns true, the fragment is not replaced here;
                        // onClosed sees this flag and does it.
                        isChangeToTagsFragment = true;
                    } else {
                        changeFragment(1);
                    }

                } else {
                    // Back on the products tab the bottom buttons return to add product and share
                    // shop, and the list is shown at once.
                    bottomRightTv.setText("分享店铺");
                    bottomLeftTv.setText("添加商品");
                    bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.icon_shop_share), null, null, null);
                    tabType = TAB_TYPE_SHOP_PRODUCT;
                    changeFragment(0);
                }
            }
        });
        // Shows the product list first, then loads the tags that both fragments and onBatEdit rely
        // on.
        changeFragment(0);
        requestTags();
    }

    public void requestTags() {
        NetworkRepository.requestProductTagList(PreferenceUtil.getInstance().getShopId(), new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean response) {
                super.onResponse(response);
                // Kept so onBatEdit can refuse when there is nothing to edit and so
                // onActivityResult can add a new category to it.
                tags = response.tags;
                setTagsToFragments(response);
            }

            @Override
            protected void onServerLogicError(String errMsg, String errorCode) {
                // Only passes the error to the base callback; tags stays as it was, possibly null.
                super.onServerLogicError(errMsg, errorCode);
            }
        });
    }

    private void setTagsToFragments(HttpProductTagBean response) {
        List<ProductCategoryBean> tags = response.tags;
        shopProductListFragment.setTags(tags);
        shopProductTagsFragment.setTags(tags);
    }

    /**
     * Tab 0 is the product list and 1 is the tags fragment; shown callers pass only these two
     * values. replace leaves a single fragment in contentLayout.
     */
    private void changeFragment(int tab) {
        Fragment fragment = null;
        switch (tab) {
            case 0:
                fragment = shopProductListFragment;
                break;
            case 1:
                fragment = shopProductTagsFragment;
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_title:
                // In batch edit mode the back title reads cancel and discards the edit; otherwise
                // it acts as normal back.
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(false);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.bottomLeftLayout:
                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT:
                        // CLEAR_TOP returns to the main screen, and the DataSource flags set
                        // before launch ask it to open the shop tab at index 1.
                        Intent intent = UiHelper.getMainIntent(this);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        DataSource.setGoToShop(true);
                        DataSource.setShopTab(1);
                        intentToActivity(intent, true, false);
                        break;
                    case TAB_TYPE_TAG:
                        // Request code 301 is handled in onActivityResult, where result 302 brings
                        // back the new category.
                        UiHelper.startEditProductTag(this, "", "", 301);
                        break;
                }
                break;
            case R.id.bottomRightLayout:
                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT:
                        onShare();
                        break;
                    case TAB_TYPE_TAG:
                        onBatEdit();
                        break;
                }
                break;
            case R.id.bottomViewMark:
                // Tapping the mark only closes the sort dialog; onClosed then hides the mark
                // again.
                shopProductListFragment.dismissSortDialog();
                break;
            case R.id.rightBtn:
                // In batch edit mode this button reads save; otherwise it opens the shop settings
                // sheet.
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(true);
                } else {
                    showShopSettingDialog();
                }

                break;
        }
    }

    /**
     * The fragment first saves or discards, then returns to mode 1. changeHeadButtons reads the
     * mode, so onChangeMode(1) must run before it. This path is reached only when isSaveOrCancel
     * is true, which needs a non-null listener.
     */
    private void onCancelOrSaveClick(boolean isSave) {
        if (onChangeTagFragmentMode != null) {
            if (isSave) {
                onChangeTagFragmentMode.onSaveOperate();
            } else {
                onChangeTagFragmentMode.onCancelOperate();
            }
            onChangeTagFragmentMode.onChangeMode(1);
        }
        showBottomViews();
        changeHeadButtons();
        enableTabs(true);
    }

    private void showShopSettingDialog() {
        if (shopSettingDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.layout_shop_setting_dialog, null);
            View previewShop = content.findViewById(R.id.previewShopTv);
            View shopSetting = content.findViewById(R.id.settingShopTv);
            View cancel = content.findViewById(R.id.cancelTv);
            shopSettingDialog = DialogPlus.newDialog(this)
                    .setGravity(Gravity.BOTTOM)
                    .setContentHolder(new ViewHolder(content))
                    .create();
            previewShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option dismisses the sheet before starting the next screen, so it is
                    // closed when the user comes back.
                    shopSettingDialog.dismiss();
                    UiHelper.startShopPreviewActivity(ShopProductActivity.this);
                }
            });
            shopSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopSettingActivity(ShopProductActivity.this, null, 0);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                }
            });
        }
        shopSettingDialog.show();
    }

    private boolean isSaveOrCancel() {
        // True only on the tags tab with the fragment in mode 2, the state onBatEdit enters.
        return tabType == TAB_TYPE_TAG && getCurrentMode() == 2;
    }

    private int getCurrentMode() {
        // Without an attached listener the screen counts as normal mode 1.
        return onChangeTagFragmentMode != null ? onChangeTagFragmentMode.getCurrentMode() : 1;
    }

    private void onShare() {
        // A new dialog and presenter are built for every share.
        shareDialog = new ShareDialog(this);
        BaseSharePresenter presenter = new ShareShopProductPresenter(shareDialog, new ShareShopRepository());
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    private void onBatEdit() {
        // Batch editing is refused with a toast when tags is null or empty, for example before
        // requestTags has answered.
        if (!Utils.isListNotEmpty(tags)) {
            ToastUtil.showMessage(this, "无可编辑分类");
        } else {
            hideBottomViews();
            if (onChangeTagFragmentMode != null) {
                onChangeTagFragmentMode.onChangeMode(2);
                // The header is updated right after the mode change so that cancel and save
                // appear.
                changeHeadButtons();
            }
            enableTabs(false);
        }
    }

    private void enableTabs(boolean isEnable) {
        shopProductRB.setEnabled(isEnable);
        tagsRB.setEnabled(isEnable);
        // Half alpha shows that the tabs are locked during batch editing.
        titleRadioGroup.setAlpha(isEnable ? 1f : 0.5f);
    }

    private void changeHeadButtons() {
        // Mode 1 restores the back arrow and hides rightBtn. Mode 2 replaces them with cancel and
        // save texts. Any other mode leaves the header unchanged.
        if (onChangeTagFragmentMode.getCurrentMode() == 1) {
            rightBtn.setVisibility(View.GONE);
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.topbar_back), null, null, null);
            tv_back_title.setText("");
        } else if (onChangeTagFragmentMode.getCurrentMode() == 2) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setBackgroundResource(0);
            rightBtn.setText("保存");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_back_title.setText("取消");
        }
    }

    @Override
    public void onOpened(ITagSelectorTabView openedView) {
        // While the tag selector is open, the mark covers the area below it and catches taps that
        // close it.
        bottomViewMark.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClosed(ITagSelectorTabView closedView) {
        bottomViewMark.setVisibility(View.GONE);
        // Finishes a switch to the tags tab that was put off while the sort dialog was open.
        if (isChangeToTagsFragment) {
            isChangeToTagsFragment = false;
            changeFragment(1);
        }
    }

    private void hideBottomViews() {
        bottomLayout.setVisibility(View.GONE);
    }

    private void showBottomViews() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result 204 for request 100 reloads the tags and refreshes the product list.
            case 100:
                if (resultCode == 204) {
                    requestTags();
                    shopProductListFragment.refresh();
                }
                break;
            case 301:
                if (resultCode == 302) {
                    // The new category is sent to both fragments. It is also put at the front of
                    // the local list so onBatEdit sees it.
                    ProductCategoryBean productCategoryBean = (ProductCategoryBean) data.getSerializableExtra("product_category");
                    shopProductListFragment.updateTag(productCategoryBean);
                    shopProductTagsFragment.updateTag(productCategoryBean);
                    // tags is still null if no tag response has arrived yet.
                    if (tags == null) {
                        tags = new ArrayList<>();
                    }
                    tags.add(0, productCategoryBean);
                }
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // If more than one attached fragment implements the interface, the one attached last is
        // kept.
        if (fragment instanceof OnChangeTagFragmentMode) {
            onChangeTagFragmentMode = (OnChangeTagFragmentMode) fragment;
        }
    }

    /**
     * Contract for the fragment that runs batch editing. In this activity mode 1 is normal viewing
     * and mode 2 is batch editing.
     */
    public interface OnChangeTagFragmentMode {
        int getCurrentMode();

        void onCancelOperate();

        void onChangeMode(int mode);

        void onSaveOperate();
    }
}
