/*
 * Shows one card per receiver in a multi-receiver order, with the receiver number, address,
 * shipping way, chosen SKU content and price, a quantity stepper, a message box and a total.
 * Binding a row wires taps that open the address picker for a result, the ship-way dialog through
 * ShipSelector, and a shared SKU dialog; changes go back to the host through
 * OnReceiverParamsChangedListener and ShipSelector.OnChangeValueListener. currentRefreshPosition
 * records the last row acted on, and editValue keeps typed messages keyed by each row's bean. One
 * SkuViewHolder and one SpecificationsView serve every SKU dialog, so showSkuDialog must fill
 * skuViewHolder before the selection callbacks read it.
 */
package com.cyneren.wfx.module.order.multiOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.ShipSelector;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.widget.DigitalRegulator;
import com.cyneren.wfx.module.view.widget.specification.SpecificationsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiReceiverAdapter extends BaseRecyclerAdapter<MultiReceiverOrderBean> implements ShipSelector.OnNotifyListener {
    /**
     * Set when the user presses a stepper's number text, so outside code can reach the stepper
     * last touched; it is never cleared here.
     */
    public DigitalRegulator currentShowingAmountET;

    /**
     * onBuyNumChanged receives the row index and its new quantity; onDeleteReceiver runs after a
     * row has been removed from mList.
     */
    public interface OnReceiverParamsChangedListener {
        void onBuyNumChanged(int position, long buyNum);

        void onDeleteReceiver();
    }

    /**
     * -1 until a row acts; it is then set by an address tap, a stepper change or a complete SKU
     * selection.
     */
    public int currentRefreshPosition = -1;
    /**
     * Keys are the MultiReceiverOrderBean objects stored as each message box's tag, and values are
     * the last text typed there. Because the key is the bean and not the view, text follows its
     * row when views are recycled.
     */
    public Map<Object, String> editValue = new HashMap<>();
    private OnReceiverParamsChangedListener onReceiverParamsChangedListener;
    private ShipSelector.OnChangeValueListener onChangeValueListener;
    /**
     * Besides the setter, the delete handler rewrites this to mList.size() > 1, which hides every
     * delete button once a single receiver remains.
     */
    private boolean shouldShowDelBtn;
    /**
     * When true, setEditTextEnable makes every message box read-only with a transparent
     * background.
     */
    private boolean hasTurnToFormal;
    /**
     * Created once and reused by every SKU dialog; each showSkuDialog call overwrites its target
     * row, bean and product.
     */
    private SkuViewHolder skuViewHolder = new SkuViewHolder();

    /**
     * Caches the views of one receiver card so onBind does no lookups.
     */
    class MultiReceiverViewHolder extends RecyclerView.ViewHolder {

        private TextView receiverPosition;
        private TextView txtaddress;
        private TextView txtdetail;
        private TextView txtadd;
        private ImageView ivaddressline;
        private RelativeLayout layoutaddress;
        private ImageView ivrightarrow;

        private View confirmShipLayout;
        private TextView shipPriceTv;

        private TextView skuPriceTv;
        private TextView skuContentTv;

        private EditText customerMessageET;  //顾客寄语
        private TextView priceInAllTv;
        private DigitalRegulator vdigitalRegulator;
        private ImageButton delBtn;
        private View skuLayout;


        public MultiReceiverViewHolder(View itemView) {
            super(itemView);
            customerMessageET = (EditText) itemView.findViewById(R.id.customerMessageET);
            priceInAllTv = (TextView) itemView.findViewById(R.id.priceInAllTv);
            vdigitalRegulator = (DigitalRegulator) itemView.findViewById(R.id.v_digitalRegulator);
            skuPriceTv = (TextView) itemView.findViewById(R.id.skuPriceTv);
            skuContentTv = (TextView) itemView.findViewById(R.id.skuContentTv);
            layoutaddress = (RelativeLayout) itemView.findViewById(R.id.layout_address);
            ivrightarrow = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
            txtdetail = (TextView) itemView.findViewById(R.id.txt_detail);
            txtaddress = (TextView) itemView.findViewById(R.id.txt_address);
            txtadd = (TextView) itemView.findViewById(R.id.txt_add);
            ivaddressline = (ImageView) itemView.findViewById(R.id.iv_address_line);

            confirmShipLayout = itemView.findViewById(R.id.confirmShipLayout);
            shipPriceTv = (TextView) itemView.findViewById(R.id.yunfei_price);
            receiverPosition = (TextView) itemView.findViewById(R.id.receiverPosition);
            // Puts the right-arrow drawable at the end of the shipping text, next to the tappable
            // ship-way area.
            shipPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);


            delBtn = (ImageButton) itemView.findViewById(R.id.delBtn);
            skuLayout = itemView.findViewById(R.id.skuLayout);
        }

    }


    public MultiReceiverAdapter(Context mContext) {
        super(mContext);
    }

    public MultiReceiverAdapter(Context mContext, List<MultiReceiverOrderBean> mList) {
        super(mContext, mList);
    }

    public void setShouldShowDelBtn(boolean shouldShowDelBtn) {
        this.shouldShowDelBtn = shouldShowDelBtn;
    }

    public void setHasTurnToFormal(boolean hasTurnToFormal) {
        this.hasTurnToFormal = hasTurnToFormal;
    }

    /**
     * Gives the header the id 100 and the footer 200, and gives each data row its bean's hashCode
     * widened to long. With a header, position 3 maps to mList index 2. An empty list yields 0.
     */
    @Override
    public long getItemId(int position) {
        //对header 和 footer进行分别 SpecialId，以和常规的itemid进行区别
        long itemId = 0;
        if (getHeaderView() != null && position == 0) {
            itemId = 100;
        } else if (getFooterView() != null && position == getItemCount() - 1) {
            itemId = 200;
        } else if (Utils.isListNotEmpty(mList)) {
            // Shifts the adapter position down by one when a header takes position 0.
            int realPosition = position;
            if (getHeaderView() != null) {
                realPosition -= 1;
            }
            itemId = mList.get(realPosition).hashCode();
        }
        return itemId;
    }

    public void setOnReceiverParamsChangedListener(OnReceiverParamsChangedListener onReceiverParamsChangedListener) {
        this.onReceiverParamsChangedListener = onReceiverParamsChangedListener;
    }


    public void setOnChangeValueListener(ShipSelector.OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_receiver_order_list, parent, false);
        return new MultiReceiverViewHolder(v);
    }

    /**
     * Indexes mList directly, so the caller passes a list index and not an adapter position.
     */
    public long getBuyQuantity(int position) {
        return mList.get(position).selectedSku.quantityBuy;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final MultiReceiverOrderBean data) {
        final MultiReceiverViewHolder holder = (MultiReceiverViewHolder) viewHolder;

        holder.confirmShipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ShipSelector is built on each tap around this row's TradeArr. The adapter
                // is passed as its notify listener, and the host's change listener is passed as
                // well.
                ShipSelector shipSelector = new ShipSelector(data.tradeArr, MultiReceiverAdapter.this, onChangeValueListener, mContext);
                shipSelector.showShipWayDialog();
            }
        });

        // Shows a 1-based receiver number; realPosition 0 displays "收件人 1".
        holder.receiverPosition.setText("收件人 " + (realPosition + 1));
        showShip(data.tradeArr.orderShipWay, holder);
        setAddress(data.tradeArr.address, holder);
        // The total is recomputed on every bind from the row's current quantity and shipping
        // choice.
        setTotalPrice(data.tradeArr, holder, data.selectedSku.quantityBuy);

        // The tag is set before setText restores the saved message. Watchers read the tag when
        // text changes, so the restored text is written back under this row's bean.
        setEditTextListener(realPosition, holder);
        holder.customerMessageET.setText(editValue.get(holder.customerMessageET.getTag()));

        setEditTextEnable(holder);
        holder.skuPriceTv.setText(data.tradeArr.total_price);
        holder.skuContentTv.setText(data.skuContent);

        holder.layoutaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRefreshPosition = realPosition;
                // The picker is started for a result with request code 1002, so the reply arrives
                // in the hosting Activity. The cast requires mContext to be an Activity.
                Intent intent = new Intent(mContext, MemberListActivity.class);
                DataSource.setAddressEditType(1003);
                intent.putExtra("key_choose_address", true);
                ((Activity) mContext).startActivityForResult(intent, 1002);

            }
        });

        // When quantity_setting is 1, the stepper is capped at the SKU's stock. Otherwise
        // Long.MAX_VALUE leaves it effectively uncapped. The minimum is always 1.
        if (data.selectedSku.getQuantity_setting() == 1) {
            //限制库存
            holder.vdigitalRegulator.setMax_value(data.selectedSku.getQuantity());
        } else {
            holder.vdigitalRegulator.setMax_value(Long.MAX_VALUE);
        }
        holder.vdigitalRegulator.setMin_value(1);

        // The bean's quantity is pushed into the stepper only when the two differ.
        if (holder.vdigitalRegulator.getCurrent_digital_value() != data.selectedSku.quantityBuy) {
            holder.vdigitalRegulator.setNumberAndCheck(data.selectedSku.quantityBuy);
        }
        holder.vdigitalRegulator.setPosition(realPosition);
        // The delegate is replaced on every bind, so it always writes into the bean now bound. It
        // stores the new quantity, records the row and tells the host.
        holder.vdigitalRegulator.setDigitalRegulatorDelegate(new DigitalRegulator.DigitalRegulatorDelegate() {
            @Override
            public void onDigitalValueChanged(int position, long digital_value) {
                data.selectedSku.quantityBuy = digital_value;
                currentRefreshPosition = position;
                if (onReceiverParamsChangedListener != null) {
                    onReceiverParamsChangedListener.onBuyNumChanged(position, digital_value);
                }
            }
        });

        holder.vdigitalRegulator.getTvNumber().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch carry on to the number view's normal handling;
                // this only records which stepper was pressed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    currentShowingAmountET = holder.vdigitalRegulator;
                }
                return false;
            }
        });

        if (!shouldShowDelBtn) {
            holder.delBtn.setVisibility(View.GONE);
        } else {
            holder.delBtn.setVisibility(View.VISIBLE);
        }

        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the layout position into a list index by subtracting one for a header at
                // position 0.
                int position = holder.getLayoutPosition() - 1;
                // Drops the stored message of the removed bean, so editValue does not keep entries
                // for receivers that are gone.
                if (editValue.containsKey(mList.get(position))) {
                    editValue.remove(mList.get(position));
                }
                mList.remove(position);
                // notifyDataSetChanged below rebinds all rows, which applies the new delete-button
                // visibility and renumbers the receivers.
                shouldShowDelBtn = mList.size() > 1;

                if (onReceiverParamsChangedListener != null) {
                    onReceiverParamsChangedListener.onDeleteReceiver();
                }
                if (onChangeValueListener != null) {
                    // The ship-change listener is also called after a deletion, alongside
                    // onDeleteReceiver.
                    onChangeValueListener.onShipSelected();
                }
                notifyDataSetChanged();

            }
        });


        holder.skuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkuDialog(holder, realPosition);

            }
        });

    }

    /**
     * Read-only orders get a transparent, disabled box; editable ones get the color_f6 background
     * and input.
     */
    private void setEditTextEnable(MultiReceiverViewHolder holder) {
        if (hasTurnToFormal) {
            //不可编辑
            holder.customerMessageET.setBackgroundResource(R.color.transparent);
            holder.customerMessageET.setEnabled(false);
        } else {
            holder.customerMessageET.setBackgroundResource(R.color.color_f6);
            holder.customerMessageET.setEnabled(true);
        }

    }

    private void setEditTextListener(int position, MultiReceiverViewHolder holder) {
        // Tags the box with the bean at this position, which is the key GenericTextWatcher uses in
        // editValue.
        holder.customerMessageET.setTag(mList.get(position));
        holder.customerMessageET.addTextChangedListener(new GenericTextWatcher(holder.customerMessageET));
    }

    /**
     * Reads the view's tag at each change instead of caching it, so it always files text under
     * whichever bean the view is bound to at that moment.
     */
    class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editValue.put(view.getTag(), s.toString());
        }
    }

    /**
     * Rebuilt by each showSkuDialog call and kept in a field so the confirm handler can dismiss
     * it.
     */
    private DialogPlus skuDialog;

    private void showSkuDialog(MultiReceiverViewHolder holder, final int position) {
        skuViewHolder.holder = holder;
        skuViewHolder.multiReceiverOrderBean = mList.get(position);
        skuViewHolder.productBean = skuViewHolder.multiReceiverOrderBean.productBean;
        skuViewHolder.position = position;

        // The dialog content is inflated only once; later calls reuse the same view and widgets
        // inside a new DialogPlus.
        if (skuViewHolder.v == null) {
            skuViewHolder.v = LayoutInflater.from(mContext).inflate(R.layout.layout_multireceiver_order_sku_dialog, null);
            skuViewHolder.lv_specification = ((LinearLayout) skuViewHolder.v.findViewById(R.id.lv_specifaction));
            skuViewHolder.ensureModifyBtn = ((TextView) skuViewHolder.v.findViewById(R.id.ensureModifyBtn));
        }

        skuDialog =
                DialogPlus.newDialog(mContext)
                        .setContentHolder(new ViewHolder(skuViewHolder.v))
                        .setContentHeight(Utils.dp2px(mContext, 350))
                        .create();
        // The category groups are parsed again from productBean only when the product id differs
        // from cacheProductId.
        if (!skuViewHolder.productBean.getProduct_id().equals(skuViewHolder.cacheProductId)) {
            skuViewHolder.categoryBeans = ProductInfoLogic.parseProductBeans(skuViewHolder.productBean);

        }

        // The shared SpecificationsView is pointed at the reused layout, then given the categories
        // and the label styling from cateGoryLabelConfig.
        specificationsView.setFlowView(skuViewHolder.lv_specification);
        specificationsView.setCategory(skuViewHolder.categoryBeans, cateGoryLabelConfig);

        // When the row already has a SKU, its option names are turned back into selectedItems.
        // Each item is paired with the group at the same index and shown as selected, which
        // depends on initSelectedSku adding items in group order.
        if (skuViewHolder.multiReceiverOrderBean.selectedSku != null) {
            initSelectedSku(skuViewHolder.multiReceiverOrderBean, skuViewHolder.categoryBeans);

            for (int i = 0; i < skuViewHolder.multiReceiverOrderBean.selectedItems.size(); i++) {
                SpecificationsView.DataHolder dataHolder = new SpecificationsView.DataHolder();
                dataHolder.setCategoryGroup(skuViewHolder.categoryBeans.get(i));
                dataHolder.setSelectedCategoryItem(skuViewHolder.multiReceiverOrderBean.selectedItems.get(i));
                specificationsView.markSelected(dataHolder);
                specificationsView.onCategoryItemProcess(dataHolder);
            }
            specificationsView.setLabelsPressed(skuViewHolder.multiReceiverOrderBean.selectedItems);
        }

        skuViewHolder.ensureModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkSelectedAll recomputes selectedSkus from the current items, but
                // confirmation depends on SpecificationsView reporting every group chosen.
                checkSelectedAll(skuViewHolder.multiReceiverOrderBean.selectedItems, skuViewHolder.multiReceiverOrderBean);
                if (!specificationsView.isSelectedAll()) {
                    ToastUtil.showMessage(mContext, "你尚未选择规格");
                } else {
                    // The first matching SKU, cloned, becomes the row's selectedSku with quantity
                    // 1, and the host is told the row now buys 1.
                    SkuBean selectedSkuBean = skuViewHolder.multiReceiverOrderBean.selectedSkus.get(0).clone();
                    selectedSkuBean.quantityBuy = 1;
                    skuViewHolder.multiReceiverOrderBean.selectedSku = selectedSkuBean;
                    if (onReceiverParamsChangedListener != null) {
                        onReceiverParamsChangedListener.onBuyNumChanged(position, 1);
                    }
                    skuDialog.dismiss();
                }
            }
        });


        skuDialog.show();

    }

    /**
     * Holds the state of the SKU dialog: the target row's holder, index and bean, the inflated
     * content and its widgets, and the parsed category groups.
     */
    private class SkuViewHolder {
        MultiReceiverViewHolder holder;
        View v;
        MultiReceiverOrderBean multiReceiverOrderBean;
        ProductBean productBean;
        String cacheProductId;
        LinearLayout lv_specification;
        List<CategoryBean> categoryBeans;
        int position;
        TextView ensureModifyBtn;
    }


    /**
     * Group i is matched against option i+1 of the selected SKU. Groups past the fourth, or an
     * empty option, use "默认". Every item whose name matches is added. For example, option1 "红" and
     * an empty option2 select "红" in group 0 and "默认" in group 1.
     */
    private void initSelectedSku(MultiReceiverOrderBean multiReceiverOrderBean, List<CategoryBean> categoryBeans) {
        SkuBean selectedSku = multiReceiverOrderBean.selectedSku;

        if (multiReceiverOrderBean.selectedItems != null) {
            multiReceiverOrderBean.selectedItems.clear();
        }

        for (int i = 0; i < categoryBeans.size(); i++) {
            String name = "默认";
            switch (i) {
                case 0:
                    name = selectedSku.getOption1();
                    break;
                case 1:
                    name = selectedSku.getOption2();
                    break;
                case 2:
                    name = selectedSku.getOption3();
                    break;
                case 3:
                    name = selectedSku.getOption4();
                    break;
            }

            if (TextUtils.isEmpty(name)) {
                name = "默认";
            }


            CategoryBean categoryBean = categoryBeans.get(i);
            List<CategoryItem> categoryItems = categoryBean.getCagetoryItem();
            for (CategoryItem categoryItem : categoryItems) {
                if (categoryItem.getName().equals(name)) {
                    multiReceiverOrderBean.selectedItems.add(categoryItem);
                }
            }
        }


    }

    /**
     * Returns true when the selection does not identify one SKU: the items are null, or
     * ProductInfoLogic yields zero or several matches. Returns false only when there is exactly
     * one match. As a side effect it stores that match list in the bean's selectedSkus.
     */
    private boolean checkSelectedAll(List<CategoryItem> selectedItems, MultiReceiverOrderBean multiReceiverOrderBean) {
        boolean unselectedAll = true;
        if (selectedItems != null) {
            multiReceiverOrderBean.selectedSkus = ProductInfoLogic.getSelectedCategoryItem(selectedItems);

            if (multiReceiverOrderBean.selectedSkus != null && multiReceiverOrderBean.selectedSkus.size() == 1) {
                unselectedAll = false;
            }
        }
        return unselectedAll;
    }

    /**
     * The max is lifted first, then the default number is set to 0, then both bounds are pinned at
     * 0, leaving the stepper fixed at zero. The row's SKU matches are cleared.
     */
    private void setUnselectedSkuView(MultiReceiverViewHolder holder, int position) {
        MultiReceiverOrderBean multiReceiverOrderBean = mList.get(position);
        holder.vdigitalRegulator.setMax_value(Long.MAX_VALUE);
        setDefaultNum(holder, 0);
        holder.vdigitalRegulator.setMax_value(0);
        holder.vdigitalRegulator.setMin_value(0);

        multiReceiverOrderBean.selectedSkus = null;
    }

    private void setDefaultNum(MultiReceiverViewHolder holder, long defaultQuantity) {
        holder.vdigitalRegulator.setDefaultNumber(defaultQuantity);
    }

    /**
     * Total equals shipping plus quantity times unit price. For example, shipping "10",
     * total_price "25.5" and quantity 2 give 61.0. With no ship way, shipping counts as 0. The
     * result is also stored in totalPriceIncludShipping.
     */
    private void setTotalPrice(TradeArr tradeArr, MultiReceiverViewHolder holder, long quantity) {
        double shipping_price = 0;
        if (tradeArr.orderShipWay != null) {
            shipping_price = Utils.str2Double(tradeArr.orderShipWay.shipping_price);
        }

        double totalPrice = shipping_price + quantity * Utils.str2Double(tradeArr.total_price);
        tradeArr.totalPriceIncludShipping = totalPrice;

        SpannableStringBuilder ssb = new SpannableStringBuilder("合计: ");
        SpannableString ss1 = new SpannableString(Utils.getPriceValue(String.valueOf(totalPrice)));
        // The span colors only the formatted amount, not the "合计: " prefix.
        ss1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333)), 0, ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss1);
        holder.priceInAllTv.setText(ssb);
    }


    /**
     * A null address shows only the add prompt. Otherwise name and mobile are joined by five
     * spaces, and province, city, district and address1 are joined with no separator.
     */
    private void setAddress(Address_arrEntity address, MultiReceiverViewHolder holder) {
        if (address == null) {
            holder.txtaddress.setVisibility(View.GONE);
            holder.txtdetail.setVisibility(View.GONE);
            holder.txtadd.setVisibility(View.VISIBLE);
        } else {
            holder.txtaddress.setText(address.name + "     " + address.mobile);
            holder.txtdetail.setText(address.province + address.city + address.district + address.address1);
            holder.txtaddress.setVisibility(View.VISIBLE);
            holder.txtdetail.setVisibility(View.VISIBLE);
            holder.txtadd.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies text colors and backgrounds for the pressed, normal and disabled states of the SKU
     * labels.
     */
    private final SpecificationsView.ICateGoryLabelConfig cateGoryLabelConfig = new SpecificationsView.ICateGoryLabelConfig() {
        @Override
        public int getPressedTextColor() {
            return R.color.white;
        }

        @Override
        public int getPressedBackGround() {
            return R.drawable.rectangle_round_default_button;
        }

        @Override
        public int getNormalTextColor() {
            return R.color.color_333;
        }

        @Override
        public int getNormalBackGround() {
            return R.drawable.rectangle_round_black_stroke_white_bg;
        }

        @Override
        public int getDisableTextColor() {
            return R.color.color_ccc;
        }

        @Override
        public int getDisableBackGround() {
            return R.drawable.rectangle_round_black_stroke_gray_bg;
        }
    };


    /**
     * A single view whose listener always acts on the row that skuViewHolder points at. With
     * exactly one matching SKU it updates the row's items, content ("默认" if empty), unit price and
     * stepper cap. Otherwise it resets the row's stepper to zero.
     */
    SpecificationsView specificationsView = new SpecificationsView(mContext, new SpecificationsView.ILabelSelectedListener() {
        @Override
        public void onLabelSelected(List<CategoryItem> selectedItems) {
            // A true result from checkSelectedAll means the selection is incomplete or ambiguous.
            if (checkSelectedAll(selectedItems, skuViewHolder.multiReceiverOrderBean)) {
                setUnselectedSkuView(skuViewHolder.holder, skuViewHolder.position);
            } else {
                currentRefreshPosition = skuViewHolder.position;
                skuViewHolder.multiReceiverOrderBean.selectedItems = selectedItems;
                SkuBean skuBean = skuViewHolder.multiReceiverOrderBean.selectedSkus.get(0);
                String skuStr = skuBean.getSkuContent();
                skuViewHolder.multiReceiverOrderBean.skuContent = TextUtils.isEmpty(skuStr) ? "默认" : skuStr;
                skuViewHolder.multiReceiverOrderBean.tradeArr.total_price = skuBean.getVip_priceBySpliteRule();
                long quantityMaxBySku = skuBean.getQuantity();
                skuViewHolder.holder.vdigitalRegulator.setMax_value(quantityMaxBySku);
                // With zero stock the cap stays at 0 and the default and minimum are left
                // unchanged.
                if (quantityMaxBySku > 0) {
                    setDefaultNum(skuViewHolder.holder, 1);
                    skuViewHolder.holder.vdigitalRegulator.setMin_value(1);
                }
            }
        }

        @Override
        public void onCancelSelectedLabel() {
            // Clearing a label resets the row the same way as an incomplete selection.
            setUnselectedSkuView(skuViewHolder.holder, skuViewHolder.position);
        }
    });


    /**
     * Shows the chosen ship way's value, or an empty text when none is chosen.
     */
    private void showShip(OrderShipWay orderShipWay, MultiReceiverViewHolder holder) {
        String content = "";
        if (orderShipWay != null) {
            content = orderShipWay.value;
        }
        holder.shipPriceTv.setText(content);
    }

}
