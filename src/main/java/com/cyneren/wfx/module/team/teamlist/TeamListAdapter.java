/*
 * Binds each team row from an OwnerEntity, showing its avatar, name and description. A tap opens
 * that team's page through UiHelper.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * Rows of a team list: avatar, name and description; a row opens the team's page.
 */
public class TeamListAdapter extends ArrayListAdapter<Teams.TeamArrEntity.OwnerEntity> {

    public TeamListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views. Every field and the click listener below are set
        // again, so nothing from the previous team stays on it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_avatar_title_desc, parent, false);
        }
        // This is final so the click listener captures this row's team. Each bind replaces the
        // listener, so a recycled row opens the team it now shows.
        final Teams.TeamArrEntity.OwnerEntity team = mList.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.rowImage)).setImageURI(Utils.parseStr2Uri(team.getTeam_avatar()));
        ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(team.getTeam_name());
        ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(team.getTeam_description());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty string as the second argument, along with the team's background
                // and id.
                UiHelper.startTeamBusinessPage(mContext, "", team.getTeam_background(), team.getTeam_id());
            }
        });
        return convertView;
    }
}
