/*
 * Searches the members of one team by keyword, shows the matches in a paged list and opens a
 * member's info page on tap. A search, started from onSearch or the nested SearchViewPresenter,
 * resets the adapter to page 0 and asks MemberManagerRequestController for one page. The reply
 * arrives in onResponseSuccess under connection id 3130, where the page number decides whether to
 * clear or append and whether pull-up paging stays on. The adapter's page counter is the state
 * shared by search, pull-up and the response handler.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.http.controller.MemberManagerRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.MemberSearchListAdapter;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewContract;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewPresenter;

/**
 *
 * 成员搜索页面
 */
public class SearchMemberActivity extends BaseSearchViewResultActivity {
	/**
	 * Page size sent with every request; a reply with fewer rows than this is treated as the last
	 * page.
	 */
	private static final int PAGESIZE = 20;
	private PullToRefreshListView memberListView;
	private MemberSearchListAdapter mAdapter;
	private View emptyLayout;
	private MemberManagerRequestController mController;
	public static final int REQUEST_MEMBERINFO = 100;
	private String teamId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		mController = new MemberManagerRequestController(this);
		teamId = getIntent().getStringExtra("teamid");
		mAdapter = new MemberSearchListAdapter(this);
		emptyLayout =findViewById(R.id.emptyLayout);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is first given its
		// minimum size.
		Drawable img_off = getResources().getDrawable( R.drawable.empty_search );
		img_off.setBounds( 0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight() );
		TextView tv = (TextView) emptyLayout.findViewById(R.id.txt_no_product);
		tv.setCompoundDrawables( null, img_off, null, null );
		tv.setText(R.string.empty_search_notice_text);
		emptyLayout.setVisibility(View.GONE);
		memberListView = (PullToRefreshListView) this.findViewById(R.id.memberListView);
		// Paging starts disabled and is turned on only when onResponseSuccess receives a full
		// page.
		memberListView.setMode(PullToRefreshBase.Mode.DISABLED);
		memberListView.setAdapter(mAdapter);
		memberListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the current (already advanced) page without resetting it, so the
				// next rows are appended.
				mController.requestMemberList(PAGESIZE, "success", 0, mAdapter.getPage(), teamId,
						searchView.getSearchKey(), doSearchWhileChanging == false);
			}
		});
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The click position is shifted by one before indexing the adapter, because the
				// pull-to-refresh list puts a header row ahead of the adapter's items.
				TeamMember member = (TeamMember) mAdapter.getItem(position-1);
				onMemberListItemClick(member);
			}
		});
		setOnBackPressedListener(new BaseActivity.ActivityOnBackPressedListener() {
			@Override
			public boolean onBackClicked() {
				// The returned flag reports whether this back press was used to close an open
				// search box; when the search is already closed it returns false.
				boolean isOpen = searchView.isSearchOpen();
				if(isOpen){
					searchView.closeSearch();
				}
				return isOpen;
			}
		});
	}

	protected void onMemberListItemClick(TeamMember member) {
		   UiHelper.startMemberInfoWebViewActivityForResult(this,
				   teamId, member.b_id, "team", REQUEST_MEMBERINFO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==REQUEST_MEMBERINFO) {
			// Only result code 300 from the member info page triggers the team refresh broadcast;
			// other results are ignored.
			if (resultCode == 300) {
				sendBroadcastToRefreshTeam(false);
			}
		}
	}

	@Override
	protected int contentViewRes() {
		return R.layout.activity_search_member;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_back_title:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onSearch(String key) {
		super.onSearch(key);
		search(key);
	}
	private void search(String key){
		mAdapter.setPageZero();
		mController.requestMemberList(PAGESIZE, "success", 0, mAdapter.getPage(), teamId, key,
				doSearchWhileChanging == false);
	}
	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		switch (connectionId) {

		case 3130:
			memberListView.onRefreshComplete();
			disMissLoadingDialog();
			// Page 0 means a fresh search, so old results are cleared; later pages are appended.
			if(mAdapter.getPage()==0){
				mAdapter.clear();
			}
			TeamMemberData teamMemberData = JSON.parseObject(response, TeamMemberData.class);
			mAdapter.addAll(teamMemberData.tm_arr);
			// Example: 20 rows on page 0 turn on pull-from-end and advance the page to 1, so the
			// next pull-up asks for page 1; 7 rows turn paging off and leave the page unchanged.
			if (teamMemberData.tm_arr.size()<PAGESIZE) {
				memberListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}else{
				memberListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				mAdapter.pagePlusOne();
			}
			// Replaces the list with the empty layout when the adapter holds no rows after the
			// update.
			showOrHideEmptyView();
			break;
		}
	}
	private void showOrHideEmptyView(){
		if(mAdapter.getCount()<=0){
			emptyLayout.setVisibility(View.VISIBLE);
			memberListView.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.GONE);
			memberListView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		// Failure handling ignores the connection id, so the refresh spinner and loading dialog
		// stop for any failed request.
		memberListView.onRefreshComplete();
		disMissLoadingDialog();
	}

	private class SearchViewPresenter extends DefaultSearchViewPresenter {

		public SearchViewPresenter(DefaultSearchViewContract.View view) {
			super(view);
		}
		@Override
		public void doSearch(String searchKeyword) {
			super.doSearch(searchKeyword);
			// Searches started from the search view take the same path as onSearch and reset the
			// list to page 0.
			search(searchKeyword);
		}
		@Override
		public String[] getKeySuggestions() {
			return super.getKeySuggestions();
		};
		@Override
		public void saveKeyWord(String string) {
			super.saveKeyWord(string);
		};
	}
}
