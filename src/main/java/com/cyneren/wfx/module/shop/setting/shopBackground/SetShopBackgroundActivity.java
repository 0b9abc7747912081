/*
 * Lets the user pick one of two shop banner layouts in a pager and, optionally, a new cropped
 * photo, then saves both to the server. handleIntent fills mMyShopBean, which initView's
 * choosePage and setDefaultShopBanner read to preselect the page and preview the current banner,
 * so it must run before them. A picked photo's local path is stored in the adapter and previewed
 * on both pages. Saving either sends the style at once or uploads the photo first and continues in
 * onSinglePhotoSuccess with the remote URL. The updated bean goes back to the caller as the
 * activity result.
 */
package com.cyneren.wfx.module.shop.setting.shopBackground;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.view.widget.LinePageIndicator;
import com.cyneren.wfx.module.view.widget.zoomInViewPager.ZoomInViewPager;

import java.util.List;

import okhttp3.Call;

public class SetShopBackgroundActivity extends BaseActivity implements QiNiuUploadHelper.OnFinishListener {
    /**
     * Page 0 stands for the "logo_left" style and page 1 for "logo_center", both when reading the
     * style in choosePage and when writing it in requestModifyShopInfo.
     */
    protected ZoomInViewPager viewPager;
    protected PagerAdapter mAdapter;
    protected TextView backgroundTypeTv;
    protected LinePageIndicator viewPagerIndicator;
    protected TextView notifyTv;
    protected Button changeBackgroundBtn;
    /**
     * Read from the launching intent and possibly null; save updates it and setActivityResult
     * hands it back to the caller.
     */
    protected MyShopDataBean mMyShopBean;
    protected CameraCore mCameraCore;
    protected DialogPlus mPhotoDialog;
    protected GalleryHelper mGalleryHelper;
    protected QiNiuUploadHelper mUploadHelper;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_set_shop_background;
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ZoomInViewPager) findViewById(R.id.viewPager);
        backgroundTypeTv = (TextView) findViewById(R.id.backgroundTypeTv);
        changeBackgroundBtn = (Button) findViewById(R.id.changeBackgroundBtn);
        notifyTv = (TextView) findViewById(R.id.notifyTv);
        viewPagerIndicator = (LinePageIndicator) findViewById(R.id.viewPagerIndicator);
        changeBackgroundBtn.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);
        initAdapter();
        viewPager.setAdapter(mAdapter);
        // An offscreen limit equal to the page count keeps every page attached instead of
        // destroyed when scrolled away, so both previews stay in place.
        viewPager.setOffscreenPageLimit(mAdapter.getCount());

        initIndicator();
        viewPagerIndicator.setViewPager(viewPager);

        setTitle(getActivityTitle());
        setRightTitle("保存");

        // Registered on the indicator that is bound to the pager above; each page selection
        // rewrites the "current" label through onViewPagerSelected.
        viewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onViewPagerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the indicator is bound to the pager, because choosePage moves the selection
        // through the indicator's setCurrentItem.
        choosePage();
        setDefaultShopBanner();
    }

    /**
     * Scales the stored banner URL to 251dp converted to pixels and shows it on both pages; with
     * no bean or no vshop the pages keep their default images.
     */
    protected void setDefaultShopBanner(){
        if (mMyShopBean != null && mMyShopBean.vshop != null) {
            String banner = Utils.qiniuUrlProcess(mMyShopBean.vshop.shop_banner, Utils.dp2px(this, 251));
            setBanner(banner);
        }
    }

    /**
     * Both pages get the same image, since they differ only in layout; any adapter must provide
     * image views for positions 0 and 1.
     */
    private void setBanner(String banner){
        SimpleDraweeView imageView0 = ((ShopBackgroundViewPagerAdapter) mAdapter)
                .getShopBackgroundImageView(0);
        SimpleDraweeView imageView1 = ((ShopBackgroundViewPagerAdapter) mAdapter)
                .getShopBackgroundImageView(1);
        imageView0.setImageURI(banner);
        imageView1.setImageURI(banner);
    }

    /**
     * Preselects the page from the stored style: an empty style picks page 0, "logo_center" page 1
     * and "logo_left" page 0. Any other value changes neither the page nor the label.
     */
    protected void choosePage(){
        if (mMyShopBean != null) {
            if (TextUtils.isEmpty(mMyShopBean.vshop.info.shop_banner_style)){
                onViewPagerSelected(0);
            }else{
                switch (mMyShopBean.vshop.info.shop_banner_style) {
                    case "logo_center":
                        viewPagerIndicator.setCurrentItem(1);
                        onViewPagerSelected(1);
                        break;
                    case "logo_left":
                        viewPagerIndicator.setCurrentItem(0);
                        onViewPagerSelected(0);
                        break;
                }
            }
        }else {
            onViewPagerSelected(0);
        }
    }

    protected void initIndicator() {
        viewPagerIndicator.setCentered(true);
        viewPagerIndicator.setSelectedColor(getResources().getColor(R.color.white));
        viewPagerIndicator.setUnselectedColor(getResources().getColor(R.color.color_99ffffff));
    }

    /**
     * The label text comes from the adapter's page title for that position.
     */
    protected void onViewPagerSelected(int position){
        String title = mAdapter.getPageTitle(position).toString();
        backgroundTypeTv.setText("当前使用: " + title);
    }

    @Override
    protected void preInit() {
        super.preInit();
        handleIntent();
        mGalleryHelper = new GalleryHelper();
        // Single and list results both go to onGetPhotoSuccess, the list case using only its first
        // item; a failure is ignored.
        mCameraCore = new YLCameraCore(new CameraCore.CameraResult() {
            @Override
            public void onSuccess(String path) {
                onGetPhotoSuccess(path);
            }

            @Override
            public void onGetListSuccess(List<String> items) {
                onGetPhotoSuccess(items.get(0));
            }

            @Override
            public void onFail(String error) {

            }
        }, this);
        mUploadHelper = new QiNiuUploadHelper(this, this);
    }

    protected void handleIntent(){
        mMyShopBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
    }

    private void onGetPhotoSuccess(String path) {
        ((ShopBackgroundViewPagerAdapter) mAdapter).setPath(path);
        setBanner("file://" + path);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.changeBackgroundBtn:
                showPhotoDialog();
                break;
            case R.id.tv_bar_right_title:
                onSave();
                break;
        }
    }

    /**
     * With no picked photo only the style is saved, passing null as the banner; otherwise the
     * upload runs first and onSinglePhotoSuccess resumes the save with the uploaded URL.
     */
    protected void onSave() {
        String path = ((ShopBackgroundViewPagerAdapter) mAdapter).getPath();
        if (TextUtils.isEmpty(path)) {
            requestModifyShopInfo(null);
        } else {
            mUploadHelper.startUpload(path);
        }
    }

    /**
     * Maps the pager position to a style name, so page 1 sends "logo_center"; any other position
     * would send null. It then updates either the whole vshop bean or just the banner.
     */
    private void requestModifyShopInfo(String path) {
        String shop_banner_style = null;
        switch (viewPager.getCurrentItem()) {
            case 0:
                shop_banner_style = "logo_left";
                break;
            case 1:
                shop_banner_style = "logo_center";
                break;
        }

        showLoadingDialog("");
        // The bean's banner is replaced only when a new URL came from an upload, so a style-only
        // save keeps the old banner.
        if (!TextUtils.isEmpty(path) && mMyShopBean != null) {
            mMyShopBean.vshop.shop_banner = path;
        }
        // For a vshop the style is written into the bean and the whole bean is sent; there is no
        // local caching in this branch.
        if (UiHelper.isVShop(mMyShopBean)) {
            mMyShopBean.vshop.info.shop_banner_style = shop_banner_style;
            NetworkRepository.requestUpdateVShop(mMyShopBean, new BaseHttpCallBack<BShopInfoBean>() {
                @Override
                public void onResponse(BShopInfoBean response) {
                    super.onResponse(response);
                    ToastUtil.showMessage(SetShopBackgroundActivity.this, "保存成功");
                    setActivityResult();
                    finishActivity();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    ToastUtil.showMessage(SetShopBackgroundActivity.this, "保存失败");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDialog();
                }
            });
        } else {
            // A final copy is needed because the anonymous callback below cannot capture a local
            // variable that the switch assigned more than once.
            final String finalShop_banner_style = shop_banner_style;
            NetworkRepository.requestUpdateShopBanner(path, shop_banner_style, new BaseHttpCallBack<String>() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // The cached banner changes only after the server accepts it, and only when a
                    // new one was uploaded.
                    if (!TextUtils.isEmpty(path)) {
                        PreferenceUtil.getInstance().setShopBanner(path);
                    }
                    // The cached shop info gets the new style only on success, so a failed save
                    // leaves the local copy unchanged.
                    if (mMyShopBean != null) {
                        mMyShopBean.vshop.info.shop_banner_style = finalShop_banner_style;
                        CommonUtils.saveShopInfoBean(mMyShopBean.vshop.info);
                    }
                    ToastUtil.showMessage(SetShopBackgroundActivity.this, "保存成功");
                    setActivityResult();
                    finishActivity();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    ToastUtil.showMessage(SetShopBackgroundActivity.this, "保存失败");
                }

                @Override
                public void onAfter() {
                    // onAfter runs for both success and error, so the loading dialog shown before
                    // the request is always closed here.
                    super.onAfter();
                    disMissLoadingDialog();
                }
            });
        }
    }

    /**
     * Returns RESULT_OK with the bean, which after a save holds the new banner and, on the vshop
     * path, the new style.
     */
    protected void setActivityResult() {
        Intent intent = new Intent();
        intent.putExtra("MyShopDataBean", mMyShopBean);
        setResult(RESULT_OK, intent);
    }

    private void showPhotoDialog() {
        if (mPhotoDialog == null) {
            // Built once and reused. The crop uses a 2:1 aspect ratio and outputs mWidth by half
            // of it, for example 1080 by 540.
            mPhotoDialog = mGalleryHelper.getPhotoCropDialog(this, mCameraCore, 2, 1, JalvadorApplication.mWidth, JalvadorApplication.mWidth / 2);
        }
        mPhotoDialog.show();
    }

    protected String getActivityTitle() {
        return "设置店招";
    }

    /**
     * Subclasses may swap the adapter, but several methods here cast it to
     * ShopBackgroundViewPagerAdapter, so a replacement must be of that type.
     */
    protected void initAdapter() {
        mAdapter = new ShopBackgroundViewPagerAdapter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the camera core, which reports picked or cropped photos back
        // through the CameraResult callback built in preInit.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onSinglePhotoSuccess(int position, String url) {
        // The upload of the picked photo finished, so the save continues with its remote URL as
        // the new banner.
        requestModifyShopInfo(url);
    }

    @Override
    public void onUploadSuccess(List<String> result) {

    }

    @Override
    public void onUploadFailed() {

    }
}
