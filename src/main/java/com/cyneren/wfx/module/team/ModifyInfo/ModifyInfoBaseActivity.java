package com.cyneren.wfx.module.team.ModifyInfo;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;

/**
 * Edits one text: the title comes from the "title" extra, the text to edit from "content".
 * Subclasses save it from the title bar's right button.
 */
public abstract class ModifyInfoBaseActivity extends BaseActivity {

    protected EditText modifyEditText;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_modify_info;
    }

    @Override
    protected void initView() {
        super.initView();
        modifyEditText = (EditText) findViewById(R.id.modifyEditText);
        setTitle(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        // An absent or empty "content" leaves the box as the layout made it. Otherwise the cursor
        // goes after the last character, so typing adds to the end of the text.
        if (!TextUtils.isEmpty(content)) {
            modifyEditText.setText(content);
            modifyEditText.setSelection(content.length());
        }
    }

    /**
     * A box of several lines, for a longer text such as a description.
     */
    protected void setBiggerEditText() {
        // Text wraps onto several lines instead of scrolling sideways, starts at the top left, and
        // the box stays at least 150 dp tall.
        modifyEditText.setSingleLine(false);
        modifyEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        modifyEditText.setMinHeight(Utils.dp2px(this, 150));
    }
}
