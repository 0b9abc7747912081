/*
 * Builds and shows a DialogPlus list of pre-store accounts for an order, with a leading "not used"
 * entry and single selection. The dialog and adapter are created on the first show. Order total
 * and quantity set on the helper are read by the adapter to grey out accounts too small for the
 * order. A click asks the OnProcessListener whether a money or count account is valid, updates
 * both the items' isChecked and the adapter's sparseBooleanArray, notifies the listener, then
 * closes the dialog. The adapter's lastCheckedPosition tracks the selection: 0 is "not used", a
 * positive value is an account, and -1 comes after reset.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class PreStoreAccountDialogHelper {
    private List<PreStoreAccount> list;
    private DialogPlus preDepositDialog;
    private Activity context;
    private double totalPriceExceptShip;
    private long quantity;
    private PreDepositListAdapter adapter;
    private OnProcessListener onProcessListener;
    public PreStoreAccountDialogHelper(Activity context, List<PreStoreAccount> list, OnProcessListener onProcessListener){
        this.context = context;
        this.list = list ;
        this.onProcessListener = onProcessListener;
    }

    public void showPreDepositDialog() {

        // Built only once; later calls just show the same dialog, keeping the list and selection.
        if (preDepositDialog == null) {
            View dialogContent = LayoutInflater.from(context).inflate(R.layout.layout_pre_deposit_dialog, null);
            DialogPlusBuilder builder = DialogPlus.newDialog(context)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(dialogContent));

            preDepositDialog = builder.create();

            TextView cancelTv = (TextView) dialogContent.findViewById(R.id.cancelTv);
            ListView selectPreStoreAccountList = (ListView) dialogContent.findViewById(R.id.depositListView);

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preDepositDialog.dismiss();
                }
            });


            // Inserts into the caller's list at index 0, so every account shifts down by one and
            // position 0 is the "not used" row. It sits inside the null check, so it runs only
            // once.
            addPreStoreNotUse(list);

            adapter = new PreDepositListAdapter(context, list);
            selectPreStoreAccountList.setAdapter(adapter);

        }
        preDepositDialog.show();
    }

    private void addPreStoreNotUse(List<PreStoreAccount> list) {
        PreStoreAccount preStoreAccount = new PreStoreAccount();
        preStoreAccount.prestore_name = context.getString(R.string.notUsePreStoreAccount);
        preStoreAccount.prestore_type = "none";
        // Starts checked to match position 0, which the adapter's constructor marks in
        // sparseBooleanArray.
        preStoreAccount.isChecked = true;
        list.add(0,preStoreAccount);
    }


    /**
     * Refreshing the list lets getView re-evaluate which money accounts are enabled against the
     * new total.
     */
    public void setTotalPriceExceptShip(double totalPriceExceptShip) {
        this.totalPriceExceptShip = totalPriceExceptShip;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshing the list lets getView re-evaluate count accounts against the new quantity.
     */
    public void setQuantity(long quantity) {
        this.quantity = quantity;
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Must run after showPreDepositDialog, since it reads the adapter. It marks only position 0
     * and unchecks the previous account. lastCheckedPosition becomes -1 rather than 0, so a later
     * click on position 0 is not skipped as a repeat.
     */
    public void reset(){
        if (adapter.lastCheckedPosition!=0) {
            adapter.sparseBooleanArray.clear();
            adapter.sparseBooleanArray.put(0,true);
            if (adapter.lastCheckedPosition > 0) {
                ((PreStoreAccount) adapter.getList()
                        .get(adapter.lastCheckedPosition)).isChecked=false;
            }
            adapter.lastCheckedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * True only when a row after "not used" is selected; false before the dialog is built and
     * after reset.
     */
    public boolean isUsedPreStore(){
        return adapter != null && adapter.lastCheckedPosition > 0;
    }

    /**
     * Must run after showPreDepositDialog. It can return 0, a row position, or -1 after reset.
     */
    public int getLastClicked() {
        return adapter.lastCheckedPosition;
    }

    private class PreDepositListAdapter extends ArrayListAdapter<PreStoreAccount>{



        public PreDepositListAdapter(Activity context) {
            super(context);
        }

        public PreDepositListAdapter(Activity context, List<PreStoreAccount> list) {
            super(context, list);
            // Pre-checks the "not used" row; the one-argument constructor does not.
            sparseBooleanArray.put(0,true);
        }

        /**
         * Starts at 0 to match the pre-checked "not used" row.
         */
        public int lastCheckedPosition = 0;

        /**
         * Per-position checkbox state read by getView, kept in step with each item's isChecked.
         */
        public SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pre_deposit, null);
                holder = new ViewHolder();
                holder.preDepositNameTv = (TextView) convertView.findViewById(R.id.depositNameTv);
                holder.preDepositValueTv = (TextView) convertView.findViewById(R.id.depositValueTv);

                holder.selectCB = (CheckBox) convertView.findViewById(R.id.selectCB);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            PreStoreAccount t = mList.get(position);

            holder.preDepositNameTv.setText(t.prestore_name);

            // Money accounts show the currency sign plus amount, count accounts show the count
            // with the "件" unit, and anything else shows no value.
            if ("money".equals(t.prestore_type)) {
                holder.preDepositValueTv.setText(context.getString(R.string.rmb)+t.amount);
            }else if("num".equals(t.prestore_type)){
                holder.preDepositValueTv.setText(t.count+"件");
            }else{
                holder.preDepositValueTv.setText("");
            }

            final PreStoreAccount item = (PreStoreAccount) getItem(position);
            // An account is greyed and disabled when it cannot cover the order. For example, a
            // money amount "80" against a total of 100 is disabled, while exactly 100 stays
            // enabled. A count account compares in the same way against quantity.
            switch (t.prestore_type) {
                case "money":
                    if ( Utils.str2Double(item.amount) < totalPriceExceptShip) {
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        convertView.setEnabled(false);
                    } else {
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        convertView.setEnabled(true);
                    }

                    break;
                case "num":
                    if ( item.count < quantity) {
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        convertView.setEnabled(false);
                    } else {
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        convertView.setEnabled(true);
                    }

                    break;
                default:
                    holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                    holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                    convertView.setEnabled(true);
                    break;
            }

            // A final copy lets the click listener reach this row's checkbox.
            final ViewHolder holder1 = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performConvertViewClick(position, holder1);
                }
            });

            // Reapplied on every bind because convertView is recycled between positions.
            holder.selectCB.setChecked(sparseBooleanArray.get(position));

            return convertView;
        }

        private void performConvertViewClick(int position,ViewHolder holder){
            // A click on the row that is already selected does nothing at all.
            if (position!=lastCheckedPosition) {
               final PreStoreAccount preStoreAccount = (PreStoreAccount) getItem(position);
               // The "not used" row is recognized by its name string, not by its position or type.
               if(preStoreAccount.prestore_name.equals(context.getString(R.string.notUsePreStoreAccount))){
                   // Toggles from the checkbox's current state, then clears the previous selection
                   // in both the array and the item.
                   preStoreAccount.isChecked = !holder.selectCB.isChecked();
                   sparseBooleanArray.put(position, preStoreAccount.isChecked);
                   if (lastCheckedPosition != -1) {
                       if (position != lastCheckedPosition) {
                           sparseBooleanArray.put(lastCheckedPosition, false);
                           ((PreStoreAccount) mList.get(lastCheckedPosition)).isChecked = false;
                       }
                   }
                   lastCheckedPosition = position;

                   if (onProcessListener != null){
                       onProcessListener.onChecked(preStoreAccount,preStoreAccount.isChecked);
                   }
               }else {
                   // Types other than "money" and "num", or having no listener, leave isValid
                   // false, which shows the balance toast.
                   boolean isValid = false;
                   switch (preStoreAccount.prestore_type) {
                       case "money":
                           if (onProcessListener != null)
                               isValid = onProcessListener.onPreAccountMoney(preStoreAccount);
                           break;
                       case "num":
                           if (onProcessListener != null)
                               isValid = onProcessListener.onPreAccountNum(preStoreAccount);
                           break;
                   }
                   if(isValid){
                       preStoreAccount.isChecked = !holder.selectCB.isChecked();
                       sparseBooleanArray.put(position, preStoreAccount.isChecked);
                       if (lastCheckedPosition != -1) {
                           if (position != lastCheckedPosition) {
                               sparseBooleanArray.put(lastCheckedPosition, false);
                               ((PreStoreAccount) mList.get(lastCheckedPosition)).isChecked = false;
                           }
                       }
                       lastCheckedPosition = position;

                       // Here onChecked fires only when the account ends up unchecked.
                       if (!preStoreAccount.isChecked) {
                           if (onProcessListener != null)
                               onProcessListener.onChecked(preStoreAccount,preStoreAccount.isChecked);
                       }

                   }else{
                       ToastUtil.showMessage(mContext,"余额不足");
                   }

               }
                // Every click on a new row ends this way: price recompute, dialog closed, list
                // redrawn, whether or not the account was accepted.
                if (onProcessListener != null)onProcessListener.showPriceInall();
                preDepositDialog.dismiss();
                notifyDataSetChanged();
            }
        }

        private class ViewHolder {
           TextView preDepositNameTv;
           TextView preDepositValueTv;
           CheckBox selectCB;

        }
    }

    /**
     * onPreAccountMoney and onPreAccountNum decide whether an account may be selected. onChecked
     * reports selection changes, and showPriceInall is called after every handled click.
     */
    public interface OnProcessListener{
        public boolean onPreAccountMoney(PreStoreAccount preStoreAccount);
        public boolean onPreAccountNum(PreStoreAccount preStoreAccount);
        public void onChecked(PreStoreAccount preStoreAccount, boolean isChecked);
        public void showPriceInall();
    }

}
