/*
 * Payload of the packet-received notice, turned into and out of UTF-8 JSON for the IM library.
 * obtain fills the four user fields for an outgoing notice, the byte[] constructor rebuilds them
 * from received data, and encode writes them under the same keys, so the two key sets must stay in
 * step.
 */
package com.ralnebex.redpacket.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

/**
 * Notice that a packet was received: who sent it and who received it, as JSON
 * {"SendUserID", "SendUserName", "ReceiveUserID", "ReceiveUserName"}. Kept, not counted as unread.
 */
@MessageTag(value = "YZH:RedPacketAckMsg", flag = MessageTag.ISPERSISTED)
public class NotificationMessage extends MessageContent {

    private String sendUserID;
    private String sendUserName;
    private String receiveUserID;
    private String receiveUserName;

    /**
     * Factory for outgoing notices; RedPacketMsgProvider calls it with the packet's sender and the
     * current user as receiver.
     */
    public static NotificationMessage obtain(String sendUserID, String sendUserName,
                                             String receiveUserID, String receiveUserName) {
        NotificationMessage notification = new NotificationMessage();
        notification.sendUserID = sendUserID;
        notification.sendUserName = sendUserName;
        notification.receiveUserID = receiveUserID;
        notification.receiveUserName = receiveUserName;
        return notification;
    }

    /**
     * Private, so outgoing notices can only be built through obtain.
     */
    private NotificationMessage() {
    }

    /**
     * optString gives "" for a missing key, so a notice without "ReceiveUserName" decodes with an
     * empty name rather than null. Data that does not parse as a JSON object ends in an
     * IllegalArgumentException.
     */
    public NotificationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            sendUserID = json.optString("SendUserID");
            sendUserName = json.optString("SendUserName");
            receiveUserID = json.optString("ReceiveUserID");
            receiveUserName = json.optString("ReceiveUserName");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * org.json drops a key whose value is null. A notice obtained with a null sendUserName
     * therefore encodes without "SendUserName" and decodes on the other side as "".
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("SendUserID", sendUserID);
            json.put("SendUserName", sendUserName);
            json.put("ReceiveUserID", receiveUserID);
            json.put("ReceiveUserName", receiveUserName);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getSendUserID() {
        return sendUserID;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getReceiveUserID() {
        return receiveUserID;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }
}
