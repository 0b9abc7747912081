/*
 * GridView of share options with fixed spacing, auto-fit 72 dp columns, and a transparent selector
 * and background. Items are either collected with add and bound by setup, or supplied as a ready
 * ShareGridAdapter. The static adapter shows each ShareOptionBean's share_item as text and parses
 * share_option to a URI for a Fresco image.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.GetResourceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.filechoose.CommonAdapter;
import com.cyneren.wfx.module.view.widget.filechoose.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareGridView extends GridView {
    private List<ShareOptionBean> list = new ArrayList<>();

    private int hor_spacing;
    private int ver_spacing;

    public ShareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // The setup is skipped in the layout editor, so the Utils and GetResourceUtil calls run
        // only on a device.
        if(! isInEditMode()) {
            Context mContext = getContext();
            hor_spacing = Utils.dp2px(mContext, 15);
            ver_spacing = Utils.dp2px(mContext, 24);

            setGravity(Gravity.CENTER);

            setHorizontalSpacing(hor_spacing);
            setVerticalSpacing(ver_spacing);

            // A transparent selector hides the highlight drawn on pressed cells.
            ColorDrawable drawable = new ColorDrawable();
            drawable.setColor(GetResourceUtil.getColor(getContext(), R.color.transparent));
            setSelector(drawable);

            // With AUTO_FIT the column count is (width + 15 dp) / (72 dp + 15 dp), rounded down.
            // For example, a 360 dp wide grid gives 375 / 87 = 4 columns.
            setColumnWidth(Utils.dp2px(mContext, 72));
            setNumColumns(AUTO_FIT);
            setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Returns the grid for chaining. Added items appear only after setup builds an adapter over
     * the list.
     */
    public ShareGridView add(ShareOptionBean item) {
        list.add(item);
        return this;
    }

    public void setup() {
        ShareGridView.ShareGridAdapter adapter = new ShareGridView.ShareGridAdapter(getContext(), list);
        setAdapter(adapter);
    }

    /**
     * Uses the given adapter as is and ignores items gathered with add.
     */
    public void setup(ShareGridView.ShareGridAdapter adapter) {
        setAdapter(adapter);
    }

    public static class ShareGridAdapter extends CommonAdapter<ShareOptionBean> {

        public ShareGridAdapter(Context context, List<ShareOptionBean> mDatas) {
            super(context, mDatas, R.layout.share_item_view);
        }

        @Override
        public void convert(ViewHolder helper, final ShareOptionBean item) {
            helper.setText(R.id.share_item, item.share_item);

            SimpleDraweeView share_option = (SimpleDraweeView) helper.getView(R.id.share_option);
            share_option.setImageURI(Utils.parseStr2Uri(item.share_option));
        }
    }

}
