/*
 * Builds the "mine" header in code: a row with a round avatar, a name column and a refresh text,
 * and below it a row of figures. updateHeaderView fills the name texts and rebuilds the figure
 * items from the home page's nested feature lists, keeping them in figureItems.
 * requestCompanyAnalysis sends those items' names as fields, and updateCompanyAnalysis writes back
 * the values it matches by name. updateHeaderView has to run first; while figureItems is empty no
 * request is sent. The progress bar and the refresh callback come from the caller, and either may
 * stay null.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Head of the "mine" page: the user's avatar (a tap opens the profile), nickname and level, and
 * the company figures named by the home page's hori_features, which "刷新" reloads.
 */
public class MineHeaderView extends LinearLayout {

    private final SimpleDraweeView avatarIv;
    private final TextView nickTv;
    private final TextView levelTv;
    private final LinearLayout figuresLayout;
    /**
     * Figure items in the order they were added; the request fields and the reply matching both
     * walk this list, so it must stay in step with figuresLayout's children.
     */
    private final List<OrderInfoItemLayout> figureItems = new ArrayList<>();
    /**
     * Owned by the caller and set through setLoadingProgress; while it is null nothing is shown or
     * hidden.
     */
    private ProgressBar loadingProgress;
    /**
     * While null, a tap on the refresh text does nothing.
     */
    private onMineHeadViewRefresh onMineHeadViewRefresh;

    public MineHeaderView(Context context) {
        this(context, null);
    }

    public MineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_button));
        // 15dp in pixels, reused for the name column's sides and the gap above the figures row.
        int padding = Utils.dp2px(context, 15);
        setPadding(padding, padding, padding, padding);

        LinearLayout userRow = new LinearLayout(context);
        userRow.setGravity(Gravity.CENTER_VERTICAL);
        avatarIv = new SimpleDraweeView(context);
        avatarIv.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        avatarIv.getHierarchy().setPlaceholderImage(R.drawable.default_avatar);
        avatarIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), MyBasicInfoActivity.class));
            }
        });
        // 60dp square; updateAvatar asks for an image of the same pixel size.
        int avatarSize = Utils.dp2px(context, 60);
        userRow.addView(avatarIv, new LayoutParams(avatarSize, avatarSize));

        LinearLayout names = new LinearLayout(context);
        names.setOrientation(VERTICAL);
        names.setPadding(padding, 0, padding, 0);
        nickTv = new TextView(context);
        nickTv.setTextColor(Color.WHITE);
        nickTv.setTextSize(16);
        levelTv = new TextView(context);
        levelTv.setTextColor(Color.WHITE);
        names.addView(nickTv);
        names.addView(levelTv);
        // Width 0 with weight 1 gives the name column all the width the avatar and refresh text
        // leave, which pushes the refresh text to the right end.
        userRow.addView(names, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView refreshTv = new TextView(context);
        refreshTv.setText("刷新");
        refreshTv.setTextColor(Color.WHITE);
        refreshTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMineHeadViewRefresh != null) {
                    onMineHeadViewRefresh.onRefresh();
                }
            }
        });
        userRow.addView(refreshTv);
        addView(userRow);

        figuresLayout = new LinearLayout(context);
        figuresLayout.setPadding(0, padding, 0, 0);
        addView(figuresLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoadingProgress(ProgressBar loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    public void setOnMineHeadViewRefresh(onMineHeadViewRefresh onMineHeadViewRefresh) {
        this.onMineHeadViewRefresh = onMineHeadViewRefresh;
    }

    /**
     * Shows the user of info and lays out one figure per feature of its home page.
     */
    public void updateHeaderView(HttpInfo info) {
        if (info == null) {
            // a login without a supplier home page stores no init info (the YL platform build)
            updateAvatar();
            return;
        }
        // Without passport or userinfo the nickname keeps its earlier text, and the level works
        // the same way below.
        if (info.passport != null && info.passport.getUserinfo() != null) {
            nickTv.setText(info.passport.getUserinfo().getNickname());
        }
        if (info.ent_info != null) {
            levelTv.setText(info.ent_info.level_name);
        }
        updateAvatar();
        // The layout and the list are cleared together, so a second call replaces the figures
        // instead of adding to them.
        figuresLayout.removeAllViews();
        figureItems.clear();
        if (info.ent_homepage != null && info.ent_homepage.hori_features != null) {
            // hori_features is a list of pages, and all of them go into one row; with weight 1
            // each, 4 features take a quarter of the width apiece.
            for (List<EntHome.HoriFeatures> page : info.ent_homepage.hori_features) {
                for (EntHome.HoriFeatures feature : page) {
                    OrderInfoItemLayout item = new OrderInfoItemLayout(getContext());
                    item.setData(feature);
                    // The home page's value shows until an analysis reply overwrites it.
                    item.setValue(feature.value);
                    figuresLayout.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    figureItems.add(item);
                }
            }
        }
    }

    public void updateAvatar() {
        // The avatar comes from preferences, not from info; when it is empty the placeholder or
        // the earlier image stays.
        String avatar = PreferenceUtil.getInstance().getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            int size = Utils.dp2px(getContext(), 60);
            avatarIv.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(avatar, size, size)));
        }
    }

    /**
     * Asks for the current values of the figures shown (reply 3260, handed to
     * updateCompanyAnalysis); the progress shows until then.
     */
    public void requestCompanyAnalysis(RequestController controller) {
        // With no figures nothing is requested and the progress is never shown, so there is
        // nothing to hide.
        if (figureItems.isEmpty()) {
            return;
        }
        // Fields follow figureItems' order, e.g. items named a, b, c give {"a", "b", "c"}.
        String[] fields = new String[figureItems.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = figureItems.get(i).getFeatures().name;
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        // The reply has to reach updateCompanyAnalysis, which hides the progress again.
        controller.getCompanyAnalysis(PreferenceUtil.getInstance().getSupplierId(), fields, "");
    }

    /**
     * Puts each figure's value from the reply {name: value, ...}.
     */
    public void updateCompanyAnalysis(String response) {
        // The progress is hidden first, so it goes away even when the reply fails to parse.
        hideLoadingProgress();
        try {
            JSONObject values = new JSONObject(response);
            for (OrderInfoItemLayout item : figureItems) {
                String key = item.getFeatures().name;
                // A figure whose name is missing from the reply keeps its current value; getString
                // turns a number such as 12 into "12".
                if (values.has(key)) {
                    item.setValue(values.getString(key));
                }
            }
        } catch (JSONException e) {
            // On a parse failure the error is only printed, and every figure keeps its value.
            e.printStackTrace();
        }
    }

    public void hideLoadingProgress() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    public interface onMineHeadViewRefresh {
        void onRefresh();
    }
}
