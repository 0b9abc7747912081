/*
 * Payload of a red packet chat message. obtain copies the id, type and greeting from the
 * RedPacketInfo the send form returns. encode writes them as UTF-8 JSON, and the byte[]
 * constructor reads them back under the same three keys.
 */
package com.ralnebex.redpacket.message;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

/**
 * Chat message that carries a sent red packet: its id, type and greeting, as JSON
 * {"ID", "Type", "Message"}.
 */
@MessageTag(value = "YZH:RedPacketMsg", flag = MessageTag.ISCOUNTED)
public class RedPacketMessage extends MessageContent {

    private String redPacketId;
    private String redPacketType;
    private String message;

    /**
     * The greeting is stored in message, which getMessage returns for the chat bubble and the list
     * preview.
     */
    public static RedPacketMessage obtain(RedPacketInfo info) {
        RedPacketMessage packet = new RedPacketMessage();
        packet.redPacketId = info.redPacketId;
        packet.redPacketType = info.redPacketType;
        packet.message = info.redPacketGreeting;
        return packet;
    }

    private RedPacketMessage() {
    }

    /**
     * Missing keys decode as "" rather than null. Data that is not a JSON object raises an
     * IllegalArgumentException.
     */
    public RedPacketMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            redPacketId = json.optString("ID");
            redPacketType = json.optString("Type");
            message = json.optString("Message");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A null field is left out of the JSON. A packet with no greeting, for example, encodes with
     * only "ID" and "Type" and decodes with message "".
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("ID", redPacketId);
            json.put("Type", redPacketType);
            json.put("Message", message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    /**
     * The greeting.
     */
    public String getMessage() {
        return message;
    }
}
