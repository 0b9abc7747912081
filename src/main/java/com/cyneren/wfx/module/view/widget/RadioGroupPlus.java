/*
 * Finds RadioButtons at any depth inside each child as it is added. It hooks them to childListener
 * and gives any button without an id a generated one. When a button becomes checked, setCheckedId
 * unchecks the previous one, found by id, and tells the listener. Buttons are found only when the
 * child holding them is added to this group, so buttons put later into an already added inner
 * layout are not hooked.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside it (in rows or other layouts): one
 * of them at most is checked, and the listener hears each change.
 */
public class RadioGroupPlus extends LinearLayout {

    /**
     * NO_ID while no button is checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * True only while setCheckedId unchecks the old button, so that uncheck is not handled as a
     * new choice.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking events are ignored; only a button becoming checked picks the new id.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public RadioGroupPlus(Context context) {
        super(context);
        // Only this constructor sets VERTICAL; the XML one keeps what the attributes give.
        setOrientation(VERTICAL);
    }

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every addView overload and XML inflation end up here, so buttons nested in inflated
        // layouts are hooked too.
        super.addView(child, index, params);
        attachButtons(child);
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // An id is needed because the old button is found again with findViewById.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            // A button added already checked becomes the choice; if two are, the later one wins
            // and the earlier is unchecked.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    /** Unchecks the button checked before id and reports the change. */
    private void setCheckedId(int id) {
        // When the same id is checked again, nothing is unchecked, but the listener still hears
        // it.
        if (checkedId != View.NO_ID && checkedId != id) {
            View old = findViewById(checkedId);
            if (old instanceof RadioButton) {
                protectFromCheckedChange = true;
                ((RadioButton) old).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupPlus group, int checkedId);
    }
}
