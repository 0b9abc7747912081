/*
 * Shows each supplier with a text box for a member level, and keeps what the user types in a map
 * keyed by supplier id so that typed levels survive row recycling and scrolling. Rows never read
 * the boxes back, only the map. getSupplierLevelSettings turns the map into the JSON the caller
 * sends.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The suppliers the team works with, each with the level to give the chosen members for it.
 */
public class MemberLevelSettingAdapter extends ArrayListAdapter<Supplier_Arr> {

    /** supplier id to the level typed for it */
    private final Map<String, String> levels = new LinkedHashMap<>();

    public MemberLevelSettingAdapter(Activity context) {
        super(context);
    }

    /**
     * The levels typed so far as a JSON array of {supplier_id, level}, or null when none was typed.
     */
    public String getSupplierLevelSettings() {
        // Entries keep the order in which suppliers were first typed into, and a level cleared
        // back to empty is skipped; for example, A with "3" and B with "" give one object,
        // supplier A with level 3.
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> entry : levels.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                JSONObject setting = new JSONObject();
                setting.put("supplier_id", entry.getKey());
                setting.put("level", entry.getValue());
                array.add(setting);
            }
        }
        return array.isEmpty() ? null : array.toJSONString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member_level_setting, parent, false);
        }
        final Supplier_Arr supplier = mList.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.supplierLogo)).setImageURI(Utils.parseStr2Uri(supplier.logo));
        ((TextView) convertView.findViewById(R.id.supplierTitleTv)).setText(supplier.supplier_title);
        EditText levelEt = (EditText) convertView.findViewById(R.id.levelEt);
        // A recycled row's box still carries the watcher of the supplier it showed before, kept in
        // its tag; if it were not removed first, the setText below would fire it and store this
        // row's text under the other supplier's id.
        Object oldWatcher = levelEt.getTag();
        if (oldWatcher instanceof TextWatcher) {
            levelEt.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        String level = levels.get(supplier.supplier_id);
        // The box shows the level already typed for this supplier, or stays empty if none was
        // typed.
        levelEt.setText(level == null ? "" : level);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the trimmed text, so a box holding only spaces counts as empty
                // and is left out of the settings.
                levels.put(supplier.supplier_id, s.toString().trim());
            }
        };
        levelEt.addTextChangedListener(watcher);
        // The tag holds this watcher so that the next reuse of the row can remove it.
        levelEt.setTag(watcher);
        return convertView;
    }
}
