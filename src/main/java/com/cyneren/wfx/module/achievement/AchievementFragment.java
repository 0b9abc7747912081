package com.cyneren.wfx.module.achievement;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.AchievementBean;

/**
 * The achievement a page announces ("achieveinfo" link), shown over the page until it is closed.
 */
public class AchievementFragment extends DialogFragment {

    private static final String KEY_ACHIEVEMENT = "achievement";

    public static AchievementFragment getInstance(AchievementBean achievementBean) {
        AchievementFragment fragment = new AchievementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ACHIEVEMENT, achievementBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_achievement, container, false);
        AchievementBean achievementBean = (AchievementBean) getArguments().getSerializable(KEY_ACHIEVEMENT);
        if (achievementBean != null) {
            ((TextView) view.findViewById(R.id.achievementTitleTv)).setText(achievementBean.title);
            ((TextView) view.findViewById(R.id.achievementDescTv)).setText(achievementBean.desc);
        }
        view.findViewById(R.id.achievementOkTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
