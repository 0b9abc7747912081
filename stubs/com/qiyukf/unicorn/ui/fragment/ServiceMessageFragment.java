// Plain stand-in for the Qiyu customer-service SDK (a service that cannot be had): the service screen,
// which shows its title and the consult source's title, built in code.
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;

/**
 * This stub shows only the title and the consult source's title as text, unlike the Qiyu SDK's
 * fragment, which holds the live customer-service chat.
 */
public class ServiceMessageFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_SOURCE_TITLE = "source_title";

    public static ServiceMessageFragment newInstance(String title, ConsultSource source) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SOURCE_TITLE, source == null ? null : source.sourceTitle);
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        addText(layout, args.getString(ARG_TITLE), 18);
        addText(layout, args.getString(ARG_SOURCE_TITLE), 14);
        return layout;
    }

    private static void addText(LinearLayout layout, String text, int sizeSp) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(layout.getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        layout.addView(textView);
    }
}
