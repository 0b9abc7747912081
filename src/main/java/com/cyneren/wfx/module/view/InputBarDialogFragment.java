/*
 * The dialog keeps the text in content until its EditText exists, then reads and writes the
 * EditText directly. onStart pins the window to the bottom at full width and raises the keyboard.
 * The send tap passes the current text through OnSendClickListener and leaves the dialog open.
 */
package com.cyneren.wfx.module.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.cyneren.wfx.R;

/**
 * An input bar at the foot of the screen, with the soft keyboard up: a tap on "发送" hands the
 * typed text to the OnSendClickListener. The bar stays open with its text until the caller clears
 * it (setEditTextContent) and dismisses it.
 */
public class InputBarDialogFragment extends DialogFragment {

    public interface OnSendClickListener {
        void onSendClicked(View v, String content);
    }

    private OnSendClickListener onSendClickListener;
    private EditText editText;
    /**
     * Holds text set before onCreateView, or the last text set, so the view can be filled when it
     * is created.
     */
    private String content = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar and applies the app's MyDialog style.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_bar, container, false);
        editText = (EditText) view.findViewById(R.id.inputBarEt);
        // Restores text that was set before the view existed, including after the view is
        // recreated.
        editText.setText(content);
        view.findViewById(R.id.inputBarSendTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendClickListener != null) {
                    // Reads the live text at tap time. With no listener set, the tap does nothing.
                    onSendClickListener.onSendClicked(v, getEditTextString());
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is started, so the layout, gravity and keyboard
        // mode are applied here rather than in onCreate.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Focus is needed for the keyboard that the soft input mode forces up to type into this
        // field.
        editText.requestFocus();
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    public String getEditTextString() {
        // Before the view is created, this returns the stored text instead.
        return editText != null ? editText.getText().toString() : content;
    }

    public void setEditTextContent(String content) {
        // The text is always stored, so it survives until onCreateView fills a view that does not
        // exist yet.
        this.content = content;
        if (editText != null) {
            editText.setText(content);
        }
    }
}
