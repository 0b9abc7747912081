/*
 * Parses the detail answer into a map with the keys head, list and page. The packet goes through
 * toPacket, each receiver row becomes one RedPacketInfo, and paging goes through toPage.
 */
package com.ralnebex.redpacketsdk.request;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /api/hongbao/detail: "head" (the packet), "list" (who got how much) and "page".
 */
public class PacketDetailRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        HashMap<String, Object> detail = new HashMap<>();
        // Head and List are required: getJSONObject and getJSONArray throw if either is absent,
        // and BaseRequest turns that into a -100 error.
        detail.put("head", toPacket(data.getJSONObject("Head")));
        ArrayList<RedPacketInfo> list = new ArrayList<>();
        JSONArray rows = data.getJSONArray("List");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            RedPacketInfo share = new RedPacketInfo();
            share.receiverId = row.optString("UserId");
            share.receiverNickname = row.optString("Nickname");
            share.receiverAvatarUrl = row.optString("Avatar");
            share.redPacketAmount = row.optString("Amount");
            share.date = row.optString("Date");
            // Rows fill only receiver fields plus amount and date; optBoolean makes a missing
            // IsBest false.
            share.isBest = row.optBoolean("IsBest");
            list.add(share);
        }
        detail.put("list", list);
        detail.put("page", toPage(data.optJSONObject("Page")));
        return detail;
    }
}
