/*
 * Builds and owns a shipping-method picker dialog for one trade, listing
 * tradeArr.postage.postage_items in a single-choice list. The constructor builds the dialog at
 * once and settles an initial choice: the stored selectedPostagePosition, otherwise the first item
 * flagged is_default == 1, otherwise the only item when there is just one. The committed choice
 * lives in tradeArr (selectedPostagePosition and orderShipWay). List clicks only move the check
 * mark until confirm writes them back, and cancel restores the mark to the committed item. Callers
 * open and close the dialog with showShipWayDialog and dismiss, and hear of changes through the
 * two listener interfaces.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.view.adapter.OrderShipWaySelectDialogAdapter;

import java.util.List;

public class ShipSelector {

    /**
     * Shared with the caller; the dialog reads and writes its selectedPostagePosition and
     * orderShipWay fields directly.
     */
    private final TradeArr tradeArr;
    private Context mContext;
    /**
     * Stays null when the trade has no postage, which makes showShipWayDialog and dismiss do
     * nothing.
     */
    private DialogPlus selectShipMethodDialog;
    private OnNotifyListener onNotifyListener;
    private OnChangeValueListener onChangeValueListener;

    public interface OnChangeValueListener {
        void onClickInvoice(int position);

        /**
         * Called when a choice is settled: while the dialog is built with a stored or
         * single-option choice, and on every confirm, even when nothing is checked.
         */
        void onShipSelected();
    }

    public void setOnChangeValueListener(OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
    }

    public interface OnNotifyListener {
        void notifyDataSetChanged();
    }

    /**
     * Listeners set through these setters after construction miss the onShipSelected calls made
     * while the constructor builds the dialog.
     */
    public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
        this.onNotifyListener = onNotifyListener;
    }

    public ShipSelector(TradeArr tradeArr, OnNotifyListener onNotifyListener, OnChangeValueListener onChangeValueListener, Context context) {
        this.onNotifyListener = onNotifyListener;
        this.onChangeValueListener = onChangeValueListener;
        this.mContext = context;
        this.tradeArr = tradeArr;
        initSelectShipWayDialog();
    }


    private void initSelectShipWayDialog() {

        if (tradeArr.postage == null) {
            // With no postage no dialog is built, so selectShipMethodDialog stays null.
            return;
        }
        final List<OrderShipWay> orderShipWays = tradeArr.postage.postage_items;

        View dialogContent = LayoutInflater.from(mContext).inflate(R.layout.layout_select_sheep_method, null);

        DialogPlusBuilder builder = DialogPlus.newDialog(mContext).setContentHolder(new ViewHolder(dialogContent));
        selectShipMethodDialog = builder.create();

        final TextView selectShipCancel = (TextView) dialogContent.findViewById(R.id.selectShipCancel);
        final View selectShipConfirm = dialogContent.findViewById(R.id.selectShipConfirm);
        final ListView selectShipListView = (ListView) dialogContent.findViewById(R.id.selectShipListView);
        selectShipListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The context must be an Activity because of this cast; any other Context throws
        // ClassCastException.
        OrderShipWaySelectDialogAdapter adapter = new OrderShipWaySelectDialogAdapter((Activity) mContext, orderShipWays);
        adapter.setListView(selectShipListView);
        selectShipListView.setAdapter(adapter);
        // A stored choice is checked again and reported before the defaults below are considered.
        if (tradeArr.selectedPostagePosition > -1) {
            selectShipListView.setItemChecked(tradeArr.selectedPostagePosition, true);
            if (onChangeValueListener != null) {
                onChangeValueListener.onShipSelected();
            }
        }

        selectShipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click only moves the check mark; tradeArr is left untouched until confirm.
                selectShipListView.setItemChecked(position, true);
            }
        });

        //初始化邮费
        if (tradeArr.selectedPostagePosition <= -1 || tradeArr.selectedPostagePosition >= orderShipWays.size()) {
            // This runs only when the stored position is outside 0..size-1. The first item with
            // is_default == 1 becomes the committed choice. With no such item nothing is checked
            // and the position stays invalid. This path does not call onShipSelected.
            for (int i = 0; i < orderShipWays.size(); i++) {
                if (orderShipWays.get(i).is_default == 1) {
                    selectShipListView.setItemChecked(i, true);
                    tradeArr.selectedPostagePosition = i;
                    tradeArr.orderShipWay = orderShipWays.get(i);
                    break;
                }
            }
        }
        selectShipCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when a valid choice is committed is the check mark put back on it and the
                // list refreshed. lastIndexOf finds the last equal item, which is the committed
                // one unless an equal item appears later in the list. The dialog closes in either
                // case.
                if (tradeArr.selectedPostagePosition > -1 && tradeArr.selectedPostagePosition < orderShipWays.size()) {
                    OrderShipWay selectWay = orderShipWays.get(tradeArr.selectedPostagePosition);
                    if (selectWay != null) {
                        int lastSelectWayPosition = orderShipWays.lastIndexOf(selectWay);
                        if (selectShipListView.getCheckedItemPosition() != lastSelectWayPosition) {
                            selectShipListView.setItemChecked(lastSelectWayPosition, true);
                        }
                    }
                    if (onNotifyListener != null) {
                        onNotifyListener.notifyDataSetChanged();
                    }
                }
                selectShipMethodDialog.dismiss();
            }
        });

        // A single option leaves nothing to pick, so it is committed at once. The cancel button
        // becomes a styled close button and confirm is hidden, so no confirm handler is set.
        if (orderShipWays.size() == 1) {
            tradeArr.orderShipWay = orderShipWays.get(0);
            selectShipListView.setItemChecked(0, true);
            tradeArr.selectedPostagePosition = 0;
            selectShipCancel.setText("关闭");
            selectShipCancel.setTextColor(mContext.getResources().getColor(R.color.white));
            selectShipCancel.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_button));
            selectShipConfirm.setVisibility(View.GONE);
            if (onChangeValueListener != null) {
                onChangeValueListener.onShipSelected();
            }
        } else {
            selectShipConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getCheckedItemPosition gives -1 when nothing is checked. A toast then asks
                    // for a choice and orderShipWay is cleared, while selectedPostagePosition
                    // keeps its old value. Even then the listeners still fire and the dialog
                    // closes.
                    int position = selectShipListView.getCheckedItemPosition();
                    if (position >= 0 && position < orderShipWays.size()) {
                        tradeArr.selectedPostagePosition = position;
                        tradeArr.orderShipWay = orderShipWays.get(position);
                    } else {
                        ToastUtil.showMessage(mContext, "请选择配送方式");
                        tradeArr.orderShipWay = null;
                    }
                    if (onNotifyListener != null) {
                        onNotifyListener.notifyDataSetChanged();
                    }
                    if (onChangeValueListener != null) {
                        onChangeValueListener.onShipSelected();
                    }
                    selectShipMethodDialog.dismiss();

                }
            });
        }

    }

    public void showShipWayDialog() {
        if (selectShipMethodDialog != null) {
            selectShipMethodDialog.show();
        }
    }

    public void dismiss() {
        if (selectShipMethodDialog != null) {
            selectShipMethodDialog.dismiss();
        }
    }
}
