// Stands in for the RongCloud SDK: the base of every message content. A subclass carries a
// @MessageTag, writes itself with encode() and reads itself back in a constructor taking those bytes;
// the in-memory store keeps and hands on the copy read back that way.
package io.rong.imlib.model;

public abstract class MessageContent
{
    private UserInfo userInfo;

    public MessageContent()
    {
    }

    public MessageContent(byte[] data)
    {
    }

    public abstract byte[] encode();

    /** The sender's user info carried with the message, if any. */
    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }
}
