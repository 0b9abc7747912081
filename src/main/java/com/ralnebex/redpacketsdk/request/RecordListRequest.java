/*
 * Parses a record list answer into a map with the keys head, list and page. Head becomes a
 * RedPacketInfo that holds only totals, each List row becomes one record, and Page goes through
 * toPage. RecordListV2Request inherits this parser unchanged.
 */
package com.ralnebex.redpacketsdk.request;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /api/hongbao/received: the packets the user received: "head" (totals), "list" and "page". A
 * row names the other party in receiverNickname.
 */
public class RecordListRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        HashMap<String, Object> records = new HashMap<>();
        // Head and List are required; if either is missing, the call throws and fails with code
        // -100.
        JSONObject head = data.getJSONObject("Head");
        RedPacketInfo total = new RedPacketInfo();
        // The totals use the current-user fields, not the sender or receiver fields that the rows
        // use.
        total.currentNickname = head.optString("Nickname");
        total.currentAvatarUrl = head.optString("Avatar");
        total.totalCount = head.optInt("Count");
        total.totalMoney = head.optString("Amount");
        total.bestCount = head.optInt("BestCount");
        records.put("head", total);
        ArrayList<RedPacketInfo> list = new ArrayList<>();
        JSONArray rows = data.getJSONArray("List");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            RedPacketInfo record = new RedPacketInfo();
            record.redPacketId = row.optString("ID");
            record.redPacketType = row.optString("Type");
            record.redPacketAmount = row.optString("Amount");
            record.redPacketGreeting = row.optString("Message");
            record.receiverNickname = row.optString("Nickname");
            record.receiverAvatarUrl = row.optString("Avatar");
            record.date = row.optString("Date");
            // optBoolean turns a missing IsBest into false.
            record.isBest = row.optBoolean("IsBest");
            list.add(record);
        }
        records.put("list", list);
        records.put("page", toPage(data.optJSONObject("Page")));
        return records;
    }
}
