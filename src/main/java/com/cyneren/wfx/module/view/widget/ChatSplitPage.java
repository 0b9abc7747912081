/*
 * Lays out chat actions as pages of grids inside a ViewPager, with a circle indicator shown when
 * there is more than one page. The constructor styles the indicator and runs initConfig, which
 * works out how many items fit across the screen, sets the per-page limit to two rows of that,
 * seeds three default actions and computes page_size. updateDataSource replaces the actions and
 * recomputes page_size. initChatActionModels then builds one grid per page and installs the pages
 * on the ViewPager. page_size and the item click listener are read when the grids are built, so
 * both must be settled before initChatActionModels.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvador.comm.GetResourceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionGridAdapter;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionVpAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatSplitPage {
    private List<ChatActionModel> actionModels = new ArrayList<ChatActionModel>();
    private List<View> viewList = new ArrayList<View>();
    private ViewPager grid_actions;
    private int grid_view_padding;
    private int hor_spacing;
    private int ver_spacing;
    private int gridview_padding_top;
    private int grid_width;
    private CirclePageIndicator chat_action_indicator;
    /**
     * Number of grid pages; starts at 1 and is only recomputed from a non-empty action list.
     */
    private int page_size;
    private ChatActionVpAdapter chatActionVpAdapter;
    /**
     * 每行放置的action数量个数
     */
    private int LINE_COUNT = 4;
    /**
     * 不换页的action总量个数
     */
    private int PAGE_LIMIT = 4;
    /**
     * Rows per page; PAGE_LIMIT is LINE_COUNT times this.
     */
    private static final int ROW_COUNT = 2;
    private AdapterView.OnItemClickListener onItemClickListener;
    private static final String TAG = "ChatSplitPage";
    /**
     * Passed unchanged to each page's grid adapter.
     */
    private String ver_code;
    /**
     * Last role seen by initChatActionModels; starts at 0.
     */
    private int current_role;


    public ChatSplitPage(Context activity, ViewPager gv_chat_action,
                         CirclePageIndicator chat_action_indicator, String ver_code) {
        this.page_size = 1;
        this.grid_actions = gv_chat_action;
        this.chat_action_indicator = chat_action_indicator;
        this.ver_code = ver_code;
        // 设置circlepageIndicator 属性
        chat_action_indicator.setRadius(Utils.dp2pxFloat(JalvadorApplication
                .getInstance(), 3));
        Resources resources = activity.getResources();
        chat_action_indicator.setPageColor(resources.getColor(R.color.color_afafb2));
        chat_action_indicator.setFillColor(resources.getColor(R.color.color_7a7a7c));
        chat_action_indicator.setStrokeWidth(0);
        chat_action_indicator.setCentered(true);
        chat_action_indicator.setSnap(true);
        chat_action_indicator.setVisibility(View.VISIBLE);

        initConfig(activity);
    }

    private void initConfig(Context activity) {
        actionModels.clear();
        viewList.clear();
        int screen_width = JalvadorApplication.mWidth;
        Resources resources = activity.getResources();
        grid_width = (int) resources
                .getDimension(R.dimen.chat_action_item_width);
        grid_view_padding = (int) resources
                .getDimension(R.dimen.chat_action_padding);
        hor_spacing = (int) resources
                .getDimension(R.dimen.chat_action_hor_spacing);
        gridview_padding_top = Utils.dp2px(activity, 10);
        ver_spacing = Utils.dp2px(activity, 4);

        // Counts the items that fit across the screen. n items need n widths plus n-1 spacings
        // inside the side paddings, so adding one spacing and dividing by width plus spacing gives
        // n. E.g. screen 1080, padding 30, spacing 20, item width 200: (1080 - 60 + 20) / 220 = 4
        // with integer division, so PAGE_LIMIT is 8.
        LINE_COUNT = (screen_width - grid_view_padding * 2 + hor_spacing)
                / (grid_width + hor_spacing);
        PAGE_LIMIT = LINE_COUNT * ROW_COUNT;
        addDefaultActionModels();
        initGridViewParmeter();
    }

    private void initGridViewParmeter() {
        if (Utils.isListNotEmpty(actionModels)) {
            // Rounds up: 3 actions with a limit of 8 give 0 plus 1 for the remainder, so 1 page;
            // 17 give 2 plus 1, so 3 pages. An empty list leaves page_size unchanged.
            int pageSize = actionModels.size() / PAGE_LIMIT;

            if (actionModels.size() % PAGE_LIMIT != 0) {
                pageSize++;
            }
            if (pageSize == 0) {
                pageSize = 1;
            }
            page_size = pageSize;
        }
    }

    /**
     * Each action pairs a string resource for its label with a drawable resource for its icon.
     */
    private void addActionResource(int stringId, int drawableId) {
        ChatActionModel chatActionModel = new ChatActionModel(stringId, drawableId);
        actionModels.add(chatActionModel);
    }

    private void addDefaultActionModels() {
        addActionResource(R.string.chataction_picture,
                R.drawable.message_photo);
        addActionResource(R.string.chataction_camera,
                R.drawable.message_takecamera);
        addActionResource(R.string.chataction_redpacket,
                R.drawable.message_luckmoney);
    }

    /**
     * 设置功能model数据
     *
     * @param chatActionModels
     */
    public void updateDataSource(List<ChatActionModel> chatActionModels) {
        // Page count is recomputed here, and again when initChatActionModels sees a different
        // role.
        actionModels.clear();
        this.actionModels.addAll(chatActionModels);
        initGridViewParmeter();
    }

    public void initChatActionModels(Context activity, int role) {
        // current_role starts at 0, so role 0 on the first call keeps the current page count.
        if (current_role != role) {
            initGridViewParmeter();
            current_role = role;
        }

        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        // Clears viewList first, so each call rebuilds the pages for the adapter.
        viewList.clear();
        for (int i = 0; i < page_size; i++) {
            NoScrollGridView gv = new NoScrollGridView(activity);
            // Each grid gets the full action list with its page index i, together with this
            // object.
            gv.setAdapter(new ChatActionGridAdapter(actionModels, this, i, ver_code));
            gv.setGravity(Gravity.CENTER);
            gv.setClickable(true);
            gv.setPadding(grid_view_padding, gridview_padding_top, grid_view_padding,
                    grid_view_padding);
            gv.setFocusable(true);
            gv.setHorizontalSpacing(hor_spacing);
            gv.setVerticalSpacing(ver_spacing);
            // A transparent selector means pressed items show no highlight.
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(GetResourceUtil.getColor(activity, R.color.transparent));
            gv.setSelector(colorDrawable);
            gv.setColumnWidth(grid_width);
            // AUTO_FIT derives the column count from grid_width, hor_spacing and the available
            // width, not from LINE_COUNT.
            gv.setNumColumns(GridView.AUTO_FIT);
            gv.setBackgroundResource(R.color.transparent);
            // The listener is copied into each grid now, so setting a new one later only affects
            // grids built by a later call.
            gv.setOnItemClickListener(onItemClickListener);
            gv.setLayoutParams(params);
            viewList.add(gv);
        }

        // A new pager adapter is created on each call, replacing the previous pages on the
        // ViewPager.
        chatActionVpAdapter = new ChatActionVpAdapter(viewList);
        grid_actions.setAdapter(chatActionVpAdapter);
        if (chat_action_indicator != null) {
            // The indicator is bound to the pager only when there is more than one page; a single
            // page hides it.
            if (page_size > 1) {
                chat_action_indicator.setViewPager(grid_actions);
                chat_action_indicator.setVisibility(View.VISIBLE);
            } else {
                chat_action_indicator.setVisibility(View.GONE);
            }
        }
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getPage_size() {
        return page_size;
    }

    /**
     * Changes how many grids the next build creates; updateDataSource or a role change overwrites
     * it.
     */
    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getLINE_COUNT() {
        return LINE_COUNT;
    }

    /**
     * Does not update PAGE_LIMIT, which initConfig derived from LINE_COUNT.
     */
    public void setLINE_COUNT(int LINE_COUNT) {
        this.LINE_COUNT = LINE_COUNT;
    }

    public int getPAGE_LIMIT() {
        return PAGE_LIMIT;
    }

    /**
     * The new limit only affects page_size the next time it is recomputed.
     */
    public void setPAGE_LIMIT(int PAGE_LIMIT) {
        this.PAGE_LIMIT = PAGE_LIMIT;
    }

    public int getCurrent_role() {
        return current_role;
    }

    /**
     * Setting the role here means the next initChatActionModels call with that role skips
     * recomputing the page count.
     */
    public void setCurrent_role(int current_role) {
        this.current_role = current_role;
    }

}
