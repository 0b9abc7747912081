/*
 * Binds member rows from a database cursor into a sectioned list shown by a pinned-header list
 * view. The three-argument changeCursor takes per-section row counts and titles and turns the
 * counts into start offsets. bindView fills each row and asks getItemPlacementInSection whether
 * the row opens a section; only then is its sort-key bar shown. The pinned header reuses the same
 * row layout with the member part hidden. Until changeCursor(cursor, positions, sections) has run,
 * section lookups return -1 and no headers appear.
 */
package com.cyneren.wfx.module.view.adapter.member;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.MLog;
import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.widget.pinnedHeaderlistview.PinnedHeaderListView;

import java.util.Arrays;

public class MembersAdapter extends CursorAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter, View.OnClickListener {
    /**
     * One shared, mutable result reused by every placement lookup, so a returned Placement is
     * overwritten by the next call with a different position.
     */
    private Placement mPlacementCache = new Placement();
    private String[] mSections;
    /**
     * Start row of each section, ascending because it is a running sum of non-negative counts;
     * Arrays.binarySearch in getSectionForPosition depends on that order.
     */
    private int[] mPositions;
    private Context mContext;
    /**
     * Total rows across all sections; positions at or beyond it belong to no section.
     */
    private int mCount;
    private LayoutInflater inflater;
    private static int HEADER_VIEW_TYPE = 0;

    public MembersAdapter(Context context, Cursor c) {
        super(context, c, false);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_member, null);

        ViewHolder viewHolder = new ViewHolder();

        viewHolder.sort_key_layout = (ViewGroup) convertView.findViewById(R.id.sort_key_layout);
        viewHolder.sort_key = (TextView) convertView.findViewById(R.id.sort_key);
        viewHolder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.name_layout);
        viewHolder.iconCustomer = (ImageView) convertView.findViewById(R.id.icon_customer);
        viewHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
        viewHolder.tvCustomerMobile = (TextView) convertView.findViewById(R.id.tv_customer_mobile);
        viewHolder.tvCustomerNumber = (TextView) convertView.findViewById(R.id.tv_customer_number);
        // The colour is set once per inflated view, so recycled views passed to bindView keep it.
        viewHolder.tvCustomerMobile.setTextColor(mContext.getResources().getColor(R.color.color_2c7bd0));

        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * sections must be at least as long as positions, and the array is modified in place. Example:
     * counts {3,2,4} give starts {0,3,5} and mCount 9.
     */
    public void changeCursor(Cursor cursor, int[] positions, String[] sections) {
        mSections = sections;
        mPositions = new int[positions.length];
        int count = 0;
        int size = positions.length;
        for (int i = 0; i < size; i++) {
            // Null or empty titles become "#", so every section start later has a non-empty header
            // and isSectionHeader is true there.
            if (TextUtils.isEmpty(mSections[i])) {
                mSections[i] = "#";
            }
            mPositions[i] = count;
            count += positions[i];
        }
        mCount = count;
        // Without this, a cached Placement from the old data could be returned for a matching
        // position.
        mPlacementCache.invalidate();
        super.changeCursor(cursor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_mobile:
                // Passes the tapped row's displayed mobile text to Utils.call.
                Utils.call(mContext, ((TextView) v).getText().toString());
                break;
        }
    }

    @Override
    public MemberBean getItem(int position) {
        Cursor cursor = (Cursor) super.getItem(position);

        return cursor == null ? null : MemberBean.CursorToBean(cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewholder = (ViewHolder) view.getTag();
        int position = cursor.getPosition();
        // The cursor is already at this position, so getItem reads the same row being bound.
        MemberBean memberBean = getItem(position);

        viewholder.tvCustomerName.setText(AddressUtil.getName(mContext, memberBean));
        viewholder.tvCustomerMobile.setText(memberBean.getMobile());
        viewholder.tvCustomerNumber.setText(AddressUtil.getAddressCount(mContext, memberBean));
        // One listener serves every row; onClick takes the number from the clicked TextView rather
        // than from the bound bean.
        viewholder.tvCustomerMobile.setOnClickListener(this);

        bindSectionHeader(viewholder, position);
    }

    protected void bindSectionHeader(ViewHolder holder, int position) {
        Placement placement = getItemPlacementInSection(position);
        String sectionHeader = placement.sectionHeader;

        if (TextUtils.isEmpty(sectionHeader)) {
            holder.sort_key_layout.setVisibility(View.GONE);
        } else {
            holder.sort_key.setText(sectionHeader);
            holder.sort_key_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only the most recent position is cached. With starts {0,3,5}, position 3 finds section 1, is
     * first in it and gets mSections[1]; lastInSection compares 5 - 1 = 4 with 3, so it is false.
     */
    public Placement getItemPlacementInSection(int position) {
        if (mPlacementCache.position == position) {
            return mPlacementCache;
        }
        mPlacementCache.position = position;
        int sectionIndex = getSectionForPosition(position);
        // Position 4 makes binarySearch return -3; getPositionForSection(-3) gives -1, not 4, so
        // the row gets no header.
        if (sectionIndex != -1 && getPositionForSection(sectionIndex) == position) {
            mPlacementCache.firstInSection = true;
            mPlacementCache.sectionHeader = mSections[sectionIndex];
        } else {
            mPlacementCache.firstInSection = false;
            mPlacementCache.sectionHeader = null;
        }

        mPlacementCache.lastInSection = getPositionForSection(sectionIndex + 1) - 1 == position;
        return mPlacementCache;
    }

    public int getPositionForSection(int section) {
        if (mSections == null || mPositions == null || section < 0 || section >= mSections.length) {
            return -1;
        }

        return mPositions[section];
    }

    public int getPositionForTitle(String s) {
        if (mSections != null) {
            for (int i = 0; i < mSections.length; i++) {
                // Exact, case-sensitive match; only the first matching section is used, and rows
                // with empty titles are found by "#".
                if (mSections[i].equals(s)) {
                    int position = getPositionForSection(i);
                    MLog.e("test", "getPositionForTitle" + position);
                    return position;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mSections == null || mPositions == null || position < 0 || position >= mCount) {
            return -1;
        }

        // Arrays.binarySearch gives the section index only when position is exactly a section's
        // start; otherwise it is negative. With zero-count sections, starts repeat and any of the
        // equal entries may be returned.
        int index = Arrays.binarySearch(mPositions, position);

        return index;
    }


    public static final class Placement {
        public boolean firstInSection;
        public boolean lastInSection;
        public String sectionHeader;
        private int position = -1;

        public void invalidate() {
            position = -1;
        }
    }

    @Override
    public boolean isSectionHeader(int position) {
        Placement placement = getItemPlacementInSection(position);
        return !TextUtils.isEmpty(placement.sectionHeader);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_member, null);
        }

        // Hides the member part of the row layout, leaving the sort-key bar as the pinned header.
        convertView.findViewById(R.id.rl_item).setVisibility(View.GONE);
        if (section >= 0 && section < mSections.length) {
            TextView sort_key = (TextView) convertView.findViewById(R.id.sort_key);
            sort_key.setText(mSections[section]);
        }

        return convertView;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        // All pinned headers share one view type, so any header view may be recycled for any
        // section.
        return HEADER_VIEW_TYPE;
    }

    class ViewHolder extends BaseViewHolder {

        ImageView iconCustomer;
        ViewGroup sort_key_layout;
        TextView sort_key;
        RelativeLayout nameLayout;
        TextView tvCustomerName;
        TextView tvCustomerMobile;
        TextView tvCustomerNumber;
    }
}
