/*
 * Binds a list of supplier entries into rows that show a logo, a title, credit level views and a
 * status button. Rows whose entry has isSelect set show a grey, non-clickable selected label.
 * Other rows show a skinned switch button that opens a confirmation dialog, and confirming passes
 * that row's entry to the OnChangeListener. The adapter never changes isSelect itself, so what a
 * switch does is left to the listener.
 */
package com.cyneren.wfx.module.enterprise.select;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.EnterpriseSelectBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class EnterpriseSelectAdapter extends BaseRecyclerAdapter<EnterpriseSelectBean.EnterpriseSelect> {
    /**
     * Receives the confirmed switch; only the three-argument constructor sets it.
     */
    private OnChangeListener onChangeListener;
    public EnterpriseSelectAdapter(Context mContext, List<EnterpriseSelectBean.EnterpriseSelect> mList, OnChangeListener onChangeListener) {
        super(mContext, mList);
        this.onChangeListener = onChangeListener;
    }

    public EnterpriseSelectAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_select, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final EnterpriseSelectBean.EnterpriseSelect data) {
        // The holder is always the ViewHolder built in onCreate, so the cast holds.
        ViewHolder holder = (ViewHolder) viewHolder;
        if (!TextUtils.isEmpty(data.supplier_title)) {
            holder.tv_supplier.setText(data.supplier_title);
        }
        holder.iv_icon.setImageURI(Uri.parse(Utils.qiniuUrlProcess(data.supplier_logo)));
        // UiHelper fills ll_Level from the entry's credit_level value.
        UiHelper.addViewToLevelLayout(data.credit_level, holder.ll_Level);
        // The click listener is cleared in the selected branch because holders are recycled: a row
        // bound earlier as unselected would otherwise keep a listener pointing at its old entry.
        if (data.isSelect) {
            holder.tv_staue.setText("已选");
            holder.tv_staue.setTextColor(mContext.getResources().getColor(R.color.color_555));
            holder.tv_staue.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_shape));
            holder.tv_staue.setOnClickListener(null);

        } else {
            holder.tv_staue.setText("切换");
            holder.tv_staue.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
            holder.tv_staue.setBackground(SkinResourceUtil.getDrawable(R.drawable.bg_red_shape));
            holder.tv_staue.setClickable(true);
            holder.tv_staue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is the final parameter of this bind, so the dialog acts on the entry
                    // this row showed when it was bound.
                    showDialog(data);
                }
            });
        }
    }

    /**
     * Asks for confirmation before switching; both buttons dismiss the dialog first, and only the
     * positive button calls changeSupplier.
     */
    private void showDialog(final EnterpriseSelectBean.EnterpriseSelect data) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage("是否切换供应商?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onChangeListener.changeSupplier(data);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Looks up the four child views once per inflated row so onBind can reuse them.
     */
    class ViewHolder extends BaseRecyclerAdapter.Holder {
        SimpleDraweeView iv_icon;
        TextView tv_supplier;
        TextView tv_staue;
        LinearLayout ll_Level;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_supplier = itemView.findViewById(R.id.tv_supplier);
            tv_staue = itemView.findViewById(R.id.tv_staue);
            ll_Level = itemView.findViewById(R.id.ll_Level);
        }
    }

    /**
     * Implemented by whoever builds the adapter; changeSupplier gets the entry whose switch was
     * confirmed.
     */
    public interface OnChangeListener {
        void changeSupplier(EnterpriseSelectBean.EnterpriseSelect data);
    }
}
