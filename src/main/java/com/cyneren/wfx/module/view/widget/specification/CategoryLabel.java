/*
 * A single-line, centered TextView chip for one specification value, with three looks: normal,
 * pressed and disabled. Its colors and backgrounds come from an ICateGoryLabelConfig when one is
 * passed to the constructor, and from built-in resources otherwise. They are loaded once in
 * initView. The state methods swap background and text color through caching setters that skip a
 * change equal to the last one applied. The label also carries the category id and sku ids that
 * SpecificationsView reads when it works out which labels to disable.
 */
package com.cyneren.wfx.module.view.widget.specification;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

import java.util.List;

public class CategoryLabel extends TextView {
    private int label_text_size;
    /**
     * Last text color applied by setContentColor. It starts at 0, so a request for color 0 made
     * before any other color is skipped.
     */
    private int textColor = 0;
    /**
     * -1 marks the colors as not yet loaded. initTextColorResource tests press_textColor against
     * it.
     */
    private int normal_textColor = -1;
    private int press_textColor = -1;
    private int disable_textColor = -1;
    private int normal_backGround = -1;
    private int pressed_backGround = -1;
    private int disable_backGround = -1;
    private int label_padding_left;
    private int label_padding_right;
    private int label_padding_ver;
    /**
     * Drawable resource id of the current background. 0 means none has been applied yet.
     */
    private int resourceId = 0;
    private String categoryId;
    private List<String> sku_ids;
    private SpecificationsView.ICateGoryLabelConfig iCateGoryLabelConfig;

    public CategoryLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryLabel(Context context, SpecificationsView.ICateGoryLabelConfig iCateGoryLabelConfig) {
        super(context);
        this.iCateGoryLabelConfig = iCateGoryLabelConfig;
        initView(context);
    }

    public CategoryLabel(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Text colors from the config are resource ids and are resolved here with getColor. Background
     * values stay resource ids and are turned into drawables later by SkinResourceUtil.
     */
    private void initTextColorResource(Context context) {
        Resources resources = context.getResources();
        if (press_textColor == -1) {
            if (this.iCateGoryLabelConfig != null) {
                normal_textColor = resources.getColor(this.iCateGoryLabelConfig.getNormalTextColor());
                press_textColor = resources.getColor(this.iCateGoryLabelConfig.getPressedTextColor());
                disable_textColor = resources.getColor(this.iCateGoryLabelConfig.getDisableTextColor());

                normal_backGround = this.iCateGoryLabelConfig.getNormalBackGround();
                pressed_backGround = this.iCateGoryLabelConfig.getPressedBackGround();
                disable_backGround = this.iCateGoryLabelConfig.getDisableBackGround();
            } else {
                normal_textColor = resources.getColor(R.color.color_87);
                press_textColor = resources.getColor(R.color.color_button);
                disable_textColor = resources.getColor(R.color.color_de);

                normal_backGround = R.drawable.model_default;
                pressed_backGround = R.drawable.bg_orange_border_white_bank;
                disable_backGround = R.drawable.model_disable;
            }

            // The paddings are only stored here. onMeasure applies them.
            label_padding_left = (int) resources.getDimension(R.dimen.label_padding_left);
            label_padding_right = (int) resources.getDimension(R.dimen.label_padding_right);
            label_padding_ver = (int) resources.getDimension(R.dimen.label_padding_ver);
            label_text_size = resources.getDimensionPixelSize(R.dimen.label_text_size);
        }
    }

    /**
     * initTextColorResource has to run first, because setContentColor and setTextSize read the
     * fields it fills.
     */
    private void initView(Context context) {
        this.setGravity(Gravity.CENTER);
        initTextColorResource(context);
        setContentColor(normal_textColor);
        this.setTextSize(label_text_size);
        this.setFocusable(true);
        this.setMinWidth((int) getResources().getDimension(R.dimen.lable_min_width));
        this.setHeight((int) getResources().getDimension(R.dimen.lable_height));
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reapplied before every measure, so these paddings replace any padding set in between,
        // including padding that setBackground takes from a new drawable.
        setPadding(label_padding_left, label_padding_ver, label_padding_right, label_padding_ver);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Changes only the look. The enabled state is left as it is, so a label disabled earlier stays
     * unclickable.
     */
    public void checked_on() {
        this.setBlockBackGround(pressed_backGround);
        setContentColor(press_textColor);
    }

    /**
     * Compares resource ids, so asking again for the same id does not reload the drawable.
     */
    private void setBlockBackGround(int resourceId) {
        if (this.resourceId != resourceId) {
            this.setBackground(SkinResourceUtil.getDrawable(resourceId));
            this.resourceId = resourceId;
        }
    }

    private void setContentColor(int textColor) {
        if (this.textColor != textColor) {
            this.setTextColor(textColor);
            this.textColor = textColor;
        }
    }


    /**
     * Also re-enables the label. Calling it on every label therefore clears both the selection
     * look and any earlier disabling.
     */
    public void checked_off() {
        this.setBlockBackGround(normal_backGround);
        setContentColor(normal_textColor);
        this.setEnabled(true);
    }

    /**
     * 通过设置background可用
     */
    public void enabled() {
        setEnabled(true);
        setBlockBackGround(normal_backGround);
        setContentColor(normal_textColor);
    }

    /**
     * 通过设置background不可用
     */
    public void disEnabled() {
        // A disabled view does not deliver clicks to its OnClickListener, so a label in this state
        // cannot be selected.
        setBlockBackGround(disable_backGround);
        setContentColor(disable_textColor);
        this.setEnabled(false);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<String> getSku_ids() {
        return sku_ids;
    }

    public void setSkuIds(List<String> sku_ids) {
        this.sku_ids = sku_ids;
    }

}
