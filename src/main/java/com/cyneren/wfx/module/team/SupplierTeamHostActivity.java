/*
 * Shows a supplier's official team: a header fragment, a pinned-post list, a paged post list and a
 * bottom bar that offers either an apply button or a menu. initView builds the controllers, views,
 * header fragment and adapters, then triggers a pull-down refresh that runs initData. initData
 * uses the "teamid" extra directly, or fetches supplier info by "supplier_id" and takes the
 * official team id from the 5012 response. The 3119 team-info response fills mTeamInfo and starts
 * the posts, top list, auth info and follow requests. The header fragment receives supplier and
 * auth data through the two listener interfaces captured in onAttachFragment.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.DistanceScrollView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshDistanceScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamPostTopList;
import com.cyneren.wfx.bean.dynamic.Follow;
import com.cyneren.wfx.bean.dynamic.FollowBean;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.supplierManager.SupplierAuthInfoBean;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.view.adapter.PostsAdapter;
import com.cyneren.wfx.module.view.adapter.TeamPostTopListAdapter;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.MultiAbilityBottomLayout;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.List;

/**
 * 供货商的官方团队
 */
public class SupplierTeamHostActivity extends BaseActivity {
    /**
     * Sends the supplier info, auth info, follow info and apply requests; their responses arrive
     * as 5012, 9022, 5013 and 5017.
     */
    private ShopProductController mShopProductController;
    /**
     * Stays null until the 3119 response is parsed, so click handlers and the share and
     * description paths return early before then.
     */
    private TeamInfo mTeamInfo;
    /**
     * Created with an empty team id; setTeamId must run before the team info and posts requests.
     */
    private TeamRequestController mController;
    private PullToRefreshDistanceScrollView teamPullToRefreshSV;
    private NoScrollListView teamPostTopListView;
    private MultiAbilityBottomLayout multiAbilityMenuParent;
    private TeamPostTopListAdapter teamPostTopListAdapter;
    private NoScrollListView teamPostNoScrollListView;
    private PostsAdapter mTeamPostsAdapter;
    private TextView txt_apply;
    private View applyLayout;
    /**
     * Used only to delay the first refresh until after initView.
     */
    private Handler handler = new Handler();
    private View bottomLine;
    /**
     * Comes from the "teamid" extra, or from the supplier info's official_team_id when that extra
     * is empty.
     */
    private String officialTeamId;
    /**
     * Read only when "teamid" is empty; it is used solely as the team id segment of the supplier
     * description page.
     */
    private String keyTeamId;
    /**
     * Implemented by the header fragment to show the supplier info from the 5012 response.
     */
    public interface OnSetInfoUiListener{
        void onSetInfoUi(Supplier_Arr info);
    }
    private OnSetInfoUiListener onSetInfoUiListener;
    /**
     * Implemented by the header fragment to receive the 9022 auth info together with the current
     * team info.
     */
    public interface OnSupplierAuthInfoListener{
        void onSupplierAuthInfo(SupplierAuthInfoBean supplierAuthInfoBean,TeamInfo teamInfo);
    }
    private OnSupplierAuthInfoListener onSupplierAuthInfoListener;
    /**
     * Both listeners come from the same SupplierHeaderFragment, so that fragment must implement
     * both interfaces or the casts throw ClassCastException.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if(fragment instanceof SupplierHeaderFragment){
            onSetInfoUiListener= (OnSetInfoUiListener) fragment;
            onSupplierAuthInfoListener= (OnSupplierAuthInfoListener) fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*初始activity数据*/
    private void initData() {
        officialTeamId=getIntent().getStringExtra("teamid");
        mTeamPostsAdapter.setPageZero();
        if (TextUtils.isEmpty(officialTeamId)) {
            String supplierId =getIntent().getStringExtra("supplier_id");
            keyTeamId=getIntent().getStringExtra("key_team_id");
            // With neither a team id nor a supplier id there is nothing to load, so the screen
            // shows an error toast and closes.
            if (TextUtils.isEmpty(supplierId)) {
                ToastUtil.showMessage(SupplierTeamHostActivity.this, "出错了");
                finish();
            }else{
                // The 5012 response handled in onResponseSuccess supplies the team id and then
                // calls initTeamInfoData.
                mShopProductController.getSupplierInfo(supplierId,false);
            }
        } else {
            mController.setTeamId(officialTeamId);
            initTeamInfoData();
        }
    }

    /*初始团队数据*/
    private void initTeamInfoData() {
        mTeamPostsAdapter.setPageZero();
        mController.requestOfficialTeamInfo(
                new String[]{"supplier", "posts_num", "menubar"},
                PreferenceUtil.getInstance().getShopId());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        super.initView();
        mShopProductController = new ShopProductController(this);
        // The real team id is unknown yet; initData or the 5012 response sets it.
        mController = new TeamRequestController(this, "");
        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_share_selector);
        tv_bar_right_title.setVisibility(View.VISIBLE);
        tv_bar_right_title.setOnClickListener(this);
        applyLayout=findViewById(R.id.applyLayout);
        bottomLine=findViewById(R.id.bottomLine);
        multiAbilityMenuParent = (MultiAbilityBottomLayout) findViewById(R.id.multiAbilityMenuParent);
        txt_apply = (TextView) findViewById(R.id.applyTv);
        teamPullToRefreshSV = (PullToRefreshDistanceScrollView) findViewById(R.id.teamPullToRefreshSV);
        TextView allProductsTv = (TextView) findViewById(R.id.allProductsTv);
        TextView supplierDescriptionTv = (TextView) findViewById(R.id.supplierDescriptionTv);
        teamPostTopListView = (NoScrollListView) findViewById(R.id.teamPostTopListView);
        teamPostNoScrollListView = (NoScrollListView) findViewById(R.id.teamPostNoScrollListView);
        txt_apply.setOnClickListener(this);
        allProductsTv.setOnClickListener(this);
        supplierDescriptionTv.setOnClickListener(this);

        /*下拉刷新*/
        teamPullToRefreshSV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<DistanceScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<DistanceScrollView> refreshView) {
                /*重新初始化*/
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<DistanceScrollView> refreshView) {
                requestTeamPosts();
            }
        });
        // The header fragment is attached here, and attaching it is what fills both listener
        // fields.
        transferFragment();
        teamPostTopListAdapter=new TeamPostTopListAdapter(this);
        teamPostTopListView.setAdapter(teamPostTopListAdapter);
        teamPostTopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeamPostTopList teamPostTop=(TeamPostTopList)parent.getItemAtPosition(position);
                Intent intent=new Intent(SupplierTeamHostActivity.this,IndexDetailActivity.class);
                intent.putExtra("id",teamPostTop.posts_id);
                intent.putExtra("passport_id",teamPostTop.passport_id);
                intent.putExtra("b_id",teamPostTop.b_id);
                startActivity(intent);
            }
        });
        // Must run before the delayed refresh, because initData and requestTeamPosts use
        // mTeamPostsAdapter.
        initPostList();

        // initData is reached only through onPullDownToRefresh, so the first load depends on this
        // refresh started 500 ms after setup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                teamPullToRefreshSV.setRefreshing();
            }
        }, 500);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void startProductAll() {
        if (mTeamInfo == null || mTeamInfo.supplier == null)
            return;
        UiHelper.startProductAll(SupplierTeamHostActivity.this, mTeamInfo.supplier.supplier_id);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_supplier_team_host;
    }

    /**
     * Every response dismisses the loading dialog and is offered to the post adapter before the
     * connection id is dispatched.
     */
    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDialog();
        mTeamPostsAdapter.onResponseSuccess(connectionId, response);
        switch (connectionId) {
            case 3100:
                // Page 0 means a fresh load, so the old posts are cleared before the new page is
                // added.
                if (mTeamPostsAdapter.getPage() == 0) {
                    mTeamPostsAdapter.clear();
                }
                List<PostBean> posts = JSON.parseArray(response, PostBean.class);
                mTeamPostsAdapter.addAll(posts);
                mTeamPostsAdapter.pagePlusOne();
                teamPullToRefreshSV.onRefreshComplete();
                // A short page ends paging. For example, 7 posts leave only pull-down active,
                // while 10 or more keep pull-up enabled for the next page.
                if (posts.size() < 10) {
                    teamPullToRefreshSV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    teamPullToRefreshSV.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;
            case 3110:
                List<TeamPostTopList> teamPostTopList= JSONArray.parseArray(response,TeamPostTopList.class);
                // The pinned list is replaced, not appended, and hidden when the response has no
                // items.
                teamPostTopListAdapter.clear();
                teamPostTopListAdapter.addAll(teamPostTopList);
                teamPostTopListView.setVisibility(View.VISIBLE);
                if(teamPostTopListAdapter.getCount()==0){
                    teamPostTopListView.setVisibility(View.GONE);
                }
                break;
            case 3119:
                // Team info drives the rest of the load: posts and the top list are always
                // requested, and supplier-specific requests are sent only when a supplier is
                // present.
                mTeamInfo = JSON.parseObject(response, TeamInfo.class);
                if (mTeamInfo != null) {
                    requestTeamPosts();
                    mController.requestTopList();
                    if (mTeamInfo.supplier != null) {
                        setTitleRes(mTeamInfo.supplier.supplier_title);
                        mShopProductController.get_Shop_supplierauth_info(mTeamInfo.supplier.supplier_id);
                        mShopProductController.get_Shop_follow_info(PreferenceUtil.getInstance().getShopId(),mTeamInfo.supplier.supplier_id,false);
                    } else {
                        // Without a supplier, the refresh indicator is stopped here.
                        teamPullToRefreshSV.onRefreshComplete();
                    }
                }
                break;
            case 5012:
                Supplier_Arr  info=JSON.parseObject(response,Supplier_Arr.class);
                if(onSetInfoUiListener!=null){
                    onSetInfoUiListener.onSetInfoUi(info);
                }
                // The supplier's official team id replaces any earlier one, then the normal team
                // info load runs.
                officialTeamId=info.official_team_id;
                mController.setTeamId(officialTeamId);
                initTeamInfoData();
                break;
            case 5013:
                // An empty response leaves the bottom bar unchanged. A literal "{}" shows the
                // enabled apply button, and an object is read for its follow status.
                if(!TextUtils.isEmpty(response)){
                    multiAbilityMenuParent.setVisibility(View.GONE);
                    if(!response.equals("{}")){
                        FollowResult fr=JSON.parseObject(response,FollowResult.class);
                        Follow follow=fr.follow;
                        // "success" hides the apply button and shows the menu, "forbid" shows a
                        // disabled grey button, and any other status shows the enabled apply
                        // button.
                        if(follow.b_status.equals("success")){
                            txt_apply.setVisibility(View.GONE);
                            addMultiAbilityMenuToBottomLayout();
                        }else if(follow.b_status.equals("forbid")){
                            txt_apply.setVisibility(View.VISIBLE);
                            txt_apply.setText("已禁止");
                            txt_apply.setTextColor(getResources().getColor(R.color.color_999));
                            txt_apply.setSelected(true);
                            txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                            txt_apply.setEnabled(false);
                        }else{
                            applyLayout.setVisibility(View.VISIBLE);
                            txt_apply.setVisibility(View.VISIBLE);
                            txt_apply.setText("我要分销");
                            txt_apply.setTextColor(getResources().getColor(R.color.white));
                            txt_apply.setSelected(false);
                            txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                            txt_apply.setEnabled(true);
                        }
                    }else{
                        FollowBean bean = JSON.parseObject(response, FollowBean.class);
                        txt_apply.setVisibility(View.VISIBLE);
                        txt_apply.setText("我要分销");
                        txt_apply.setTextColor(getResources().getColor(R.color.white));
                        txt_apply.setSelected(false);
                        txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                        txt_apply.setEnabled(true);
                    }
                }
                break;
            case 5017:
                // The apply request succeeded, so the button is replaced by the menu, as in the
                // "success" follow status.
                ToastUtil.showMessage(SupplierTeamHostActivity.this, "你已成为分销商");
                txt_apply.setVisibility(View.GONE);
                addMultiAbilityMenuToBottomLayout();
                break;
            case 9022:
                SupplierAuthInfoBean supplierAuthInfoBean= JSONArray.parseObject(response,SupplierAuthInfoBean.class);
                if(onSupplierAuthInfoListener!=null)
                onSupplierAuthInfoListener.onSupplierAuthInfo(supplierAuthInfoBean,mTeamInfo);
                break;
        }
    }
    /**
     * Requires mTeamInfo to be set. With no menubar the whole apply area is hidden; otherwise the
     * divider is hidden and the menu buttons are added, with rootLayout passed as the container.
     */
    private void addMultiAbilityMenuToBottomLayout() {
        if (mTeamInfo.menubar == null) {
            applyLayout.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.GONE);
            ViewGroup v= (ViewGroup) findViewById(R.id.rootLayout);
            multiAbilityMenuParent.setVisibility(View.VISIBLE);
            multiAbilityMenuParent.addData("",mTeamInfo.menubar.button, v);
        }
    }

    /**
     * The "canclickavatar" flag is passed to the header fragment. commitAllowingStateLoss lets the
     * commit go through even if state was already saved.
     */
    private void transferFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new SupplierHeaderFragment();
        Bundle b=new Bundle();
        b.putBoolean("canclickavatar",true);
        fragment.setArguments(b);
        ft.replace(R.id.headerContent, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Any failure stops the refresh indicator, so a failed request cannot leave the
     * pull-to-refresh spinning.
     */
    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        disMissLoadingDialog();
        teamPullToRefreshSV.onRefreshComplete();
        switch (connectionId) {
        }
    }

    /**
     * The first page is sent with a null maxId. Later pages use the last loaded post's id, so with
     * 20 posts loaded the id of item 19 is sent.
     */
    private void requestTeamPosts() {
        String maxId = null;
        if (mTeamPostsAdapter.getPage() != 0 && mTeamPostsAdapter.getCount() > 0) {
            PostBean lastPost = (PostBean) mTeamPostsAdapter.getItem(mTeamPostsAdapter.getCount() - 1);
            maxId = lastPost.posts.id;
        }
        mController.requestTeamPosts("teamlist", maxId);
    }

    private void initPostList() {
        mTeamPostsAdapter = new PostsAdapter(this, PostsAdapter.POST_TYPE.SUPPLIER_TEAM);
        teamPostNoScrollListView.setAdapter(mTeamPostsAdapter);
        teamPostNoScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostBean post = (PostBean) parent.getItemAtPosition(position);
                String indexId = post.posts.id;
                UiHelper.startIndexDetailActivity(SupplierTeamHostActivity.this, indexId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Applying needs the supplier id and source from team info. A success comes back as
            // 5017.
            case R.id.applyTv:
                if (mTeamInfo == null || mTeamInfo.supplier == null)
                    return;
                mShopProductController.post_Shop_apply_shop(PreferenceUtil.getInstance().getShopId(),
                        mTeamInfo.supplier.supplier_id,PreferenceUtil.getInstance().getPassport_id(),mTeamInfo.supplier.source);
                break;
            case R.id.tv_bar_right_title://分享
                if (mTeamInfo == null || mTeamInfo.supplier == null)
                    return;
                // The title and description come from the supplier's home share settings, falling
                // back to default_share, while the image is the team avatar and the link is the
                // team url.
                String share_title = getShare(true);
                String share_desc = getShare(false);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(share_title);
                shareInfo.setMessage(share_desc);
                shareInfo.setImgPath(mTeamInfo.team.team_avatar);
                shareInfo.setShare_infourls(mTeamInfo.url);
                shareDialog = new ShareDialog(this);
                BaseSharePresenter presenter = new BaseSharePresenter(shareDialog,
                        new BaseShareModelRepository(2, shareInfo));
                shareDialog.setPresenter(presenter);
                shareDialog.show();
                break;
            case R.id.allProductsTv:
                if(mTeamInfo==null||mTeamInfo.products_url==null)
                    return;
                // Only "native" and "link" action types open anything; any other value does
                // nothing.
                if (mTeamInfo.products_url.action_type.equals("native")) {
                    WebViewProcessHelper.processInnerUrl(null, this,
                            mTeamInfo.products_url.link, new BaseWebViewProcess());
                } else if (mTeamInfo.products_url.action_type.equals("link")) {
                    UiHelper.startYLBaseWebViewActivity(this, mTeamInfo.products_url.link);
                }
                break;
            case R.id.supplierDescriptionTv:
                startSupplierDescriptionActivity();
                break;
        }
    }

    /**
     * Any null along the supplier.info.share.home chain throws NullPointerException, which is
     * caught so the supplier's default_share values are used instead.
     */
    private String getShare(boolean isTitle){
        try {
            return  isTitle?mTeamInfo.supplier.info.share.home.share_title:mTeamInfo.supplier.info.share.home.share_desc  ;
        }catch (NullPointerException e){
            return  isTitle? mTeamInfo.supplier.default_share.share_title:mTeamInfo.supplier.default_share.share_desc;
        }
    }

    private void startSupplierDescriptionActivity() {
        if (mTeamInfo == null || mTeamInfo.supplier == null)
            return;
        String teamId=keyTeamId;
        // An absent keyTeamId becomes an empty string, so the address still ends with the team_id
        // segment but no value after it.
        if(TextUtils.isEmpty(teamId)){
            teamId="";
        }
        String mUrl = "http://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/sindex/id/" + mTeamInfo.supplier.supplier_id+"/team_id/"+teamId;
        UiHelper.startYLBaseWebViewActivity(SupplierTeamHostActivity.this, mUrl, false);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the post adapter, which handles whatever it started from the
        // list.
        mTeamPostsAdapter.onActivityResult(requestCode, resultCode, data);
    }



}
