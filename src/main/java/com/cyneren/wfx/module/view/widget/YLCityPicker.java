package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.address.ZoneBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Province / city / district wheels over the zone table the zone update stored (a map from a
 * zone's zip code to the zones under it; the top key is the one that is no zone's zip code). Each
 * turn of a wheel tells the listener, which reads the chosen path with getZipCodePath().
 */
public class YLCityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    /**
     * Wheel i shows levels.get(i), and the wheel's value is the index of the chosen zone in that
     * list.
     */
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final List<List<ZoneBean>> levels = new ArrayList<>();
    private Map<String, List<ZoneBean>> zoneMaps;
    private OnSelectingListener onSelectingListener;

    public YLCityPicker(Context context) {
        this(context, null);
    }

    public YLCityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setOnValueChangedListener(this);
            addView(pickers[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            levels.add(new ArrayList<ZoneBean>());
        }
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    /** The zone table is read when the picker is first shown, as it is stored in the background. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The table is read only while it is still missing or empty, so a table stored later is
        // picked up the next time the picker is shown.
        if (visibility == View.VISIBLE && (zoneMaps == null || zoneMaps.isEmpty())) {
            loadZones();
        }
    }

    private void loadZones() {
        String json = PreferenceUtil.getInstance().getZoneMaps();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        zoneMaps = JSON.parseObject(json, new TypeReference<Map<String, List<ZoneBean>>>() {
        });
        // Every zip code that appears as a zone anywhere in the table. The top key is the one key
        // not in this set.
        Set<String> zipCodes = new HashSet<>();
        for (List<ZoneBean> zones : zoneMaps.values()) {
            for (ZoneBean zone : zones) {
                zipCodes.add(zone.getZip_code());
            }
        }
        // The first key that is no zone's zip code fills the first wheel. If every key is some
        // zone's zip code, no wheel is filled.
        for (String key : zoneMaps.keySet()) {
            if (!zipCodes.contains(key)) {
                setLevel(0, zoneMaps.get(key));
                return;
            }
        }
    }

    /** Fills wheel level with zones and the wheels below it with the children of its first zone. */
    private void setLevel(int level, List<ZoneBean> zones) {
        for (int i = level; i < pickers.length; i++) {
            // Each wheel below takes the children of the zone chosen on the wheel above. showLevel
            // has just reset that wheel to 0, so this is its first zone.
            List<ZoneBean> current = i == level ? zones : childrenOf(levels.get(i - 1), pickers[i - 1].getValue());
            // A zone with no entry in the table gives an empty level, so its wheel is hidden and
            // getZipCodePath skips it.
            levels.set(i, current == null ? new ArrayList<ZoneBean>() : current);
            showLevel(i);
        }
    }

    private List<ZoneBean> childrenOf(List<ZoneBean> parents, int index) {
        if (parents.isEmpty() || zoneMaps == null) {
            return null;
        }
        return zoneMaps.get(parents.get(index).getZip_code());
    }

    private void showLevel(int level) {
        NumberPicker picker = pickers[level];
        List<ZoneBean> zones = levels.get(level);
        // The old names are cleared before the range changes, so a list of a different length
        // never has to match the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setValue(0);
        if (zones.isEmpty()) {
            // An empty level keeps the range 0..0 and is hidden rather than removed, so the other
            // wheels keep their width.
            picker.setMaxValue(0);
            picker.setVisibility(INVISIBLE);
            return;
        }
        String[] names = new String[zones.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = zones.get(i).getName();
        }
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setVisibility(VISIBLE);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only the first two wheels have a wheel below them. A turn of the last wheel only
        // notifies the listener.
        for (int i = 0; i < pickers.length - 1; i++) {
            if (pickers[i] == picker) {
                setLevel(i + 1, childrenOf(levels.get(i), newVal));
            }
        }
        if (onSelectingListener != null) {
            // The listener always receives true.
            onSelectingListener.selected(true);
        }
    }

    /**
     * The chosen zones from province down (as many levels as the table has there), or null before
     * the table is loaded.
     */
    public ZoneBean[] getZipCodePath() {
        List<ZoneBean> path = new ArrayList<>();
        for (int i = 0; i < pickers.length; i++) {
            // Hidden, empty wheels are skipped, so the path can hold fewer than three zones.
            if (!levels.get(i).isEmpty()) {
                path.add(levels.get(i).get(pickers[i].getValue()));
            }
        }
        return path.isEmpty() ? null : path.toArray(new ZoneBean[path.size()]);
    }

    public interface OnSelectingListener {
        void selected(boolean selected);
    }
}
