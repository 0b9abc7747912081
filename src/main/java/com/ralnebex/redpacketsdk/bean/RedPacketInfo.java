/*
 * Carries every value the SDK shows or sends for one red packet, as public mutable fields that
 * presenters fill in and change, such as CheckPacketStatusPresenter setting chatType,
 * messageDirect and currentUserId. It implements Parcelable so an instance can cross Android
 * component boundaries. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is how the framework rebuilds an
 * instance from that stream. toString lists the same fields, in the same order, in one line.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketInfo implements Parcelable {

    /**
     * String fields start as empty strings rather than null, so a freshly built instance can go
     * straight into equals or TextUtils.isEmpty checks. After a round trip through a Parcel, a
     * field that was written as null reads back as null.
     */
    public String senderId = "";//红包发送者id
    public String receiverId = "";//领取者id

    public String senderNickname = "";//红包发送者昵称
    public String receiverNickname = "";//领取者昵称

    public String senderAvatarUrl = "";//红包发送者头像
    public String receiverAvatarUrl = "";//领取者头像

    public String currentUserId = "";//当前用户id
    public String currentAvatarUrl = "";//当前用户头像
    public String currentNickname = "";//当前用户昵称

    public String redPacketAmount = "";//红包金额
    public String redPacketGreeting = "";//红包留言
    public String redPacketId = "";//红包id
    public String date = "";//发出时间

    public String totalMoney = "";// 话单计算后的总金额
    public String merchantName = "";

    /**
     * The int counters and status start at 0 on a freshly built instance.
     */
    public int totalCount;//红包总数
    public int takenCount;//已领取人数
    public int status;//红包领取状态

    public String tradeNo = "";// 交易号码
    public String messageDirect = "";//发出方或接收方向
    public int itemType;

    public String groupId = "";//群聊id
    /**
     * CheckPacketStatusPresenter overwrites this from redPacketType. An empty type or "const"
     * gives 1, and any other type gives 2.
     */
    public int chatType;//1 单聊 2 群聊
    /**
     * Presenters test this with equals against the literal strings listed here, so the spelling
     * and case must match exactly.
     */
    public String redPacketType = "";//红包类型 const 单聊 avg 群聊平分 rand 随机金额红包 member 群专属红包
    public int groupMemberCount;//群聊人数

    public boolean isBest;
    /**
     * Both presenters test this with TextUtils.isEmpty, so a null value and "" both count as not
     * yet taken.
     */
    public String myAmount = "";//为空表示没有领取
    public String timeLength = "";//红包领取时长
    public String takenMoney = "";//已领取总金额
    public int bestCount;//最佳红包个数

    public String bannerURL1st = "";//广告banner1
    public String bannerURL2nd = "";//广告banner2
    public String bannerURL3rd = "";//广告banner3
    public String landingPage = "";//跳转链接
    public String logoURL = "";//品牌logo
    public String ownerName = "";//品牌名称
    /**
     * This is the only string with a non-empty default. The Parcel constructor replaces it with
     * whatever was written, including null.
     */
    public String adBgColor = "#FFFFFF";//广告红包 领取后背景颜色
    public String shareMsg = "";//广告红包分享的文字内容
    public String shareUrl = "";//广告红包分享的图片URL
    public String campaignCode = "";//分享类型 当红包类型为广告使用
    public boolean isPlaySound;//是否播放音频
    /**
     * Starts at -1 rather than the int default of 0. A Parcel round trip carries the value across
     * unchanged.
     */
    public int aliUserStatus = -1;// 支付宝登录状态

    /**
     * Keeps all the field defaults shown above. Callers fill in the fields afterwards.
     */
    public RedPacketInfo() {
    }

    /**
     * 该方法用于解析出 writeToParcel 写出的对象
     */
    protected RedPacketInfo(Parcel in) {
        // The reads must follow writeToParcel one for one, in the same order and with the same
        // type. Inserting, dropping or reordering a field on only one side shifts every later
        // value into the wrong field.
        senderId = in.readString();
        receiverId = in.readString();
        senderNickname = in.readString();
        receiverNickname = in.readString();
        senderAvatarUrl = in.readString();
        receiverAvatarUrl = in.readString();
        currentUserId = in.readString();
        currentAvatarUrl = in.readString();
        currentNickname = in.readString();
        redPacketAmount = in.readString();
        redPacketGreeting = in.readString();
        redPacketId = in.readString();
        date = in.readString();
        totalMoney = in.readString();
        merchantName = in.readString();
        totalCount = in.readInt();
        takenCount = in.readInt();
        status = in.readInt();
        tradeNo = in.readString();
        messageDirect = in.readString();
        itemType = in.readInt();
        groupId = in.readString();
        chatType = in.readInt();
        redPacketType = in.readString();
        groupMemberCount = in.readInt();
        // Booleans travel as a single byte, and any non-zero byte reads back as true.
        isBest = in.readByte() != 0;
        myAmount = in.readString();
        timeLength = in.readString();
        takenMoney = in.readString();
        bestCount = in.readInt();
        bannerURL1st = in.readString();
        bannerURL2nd = in.readString();
        bannerURL3rd = in.readString();
        landingPage = in.readString();
        logoURL = in.readString();
        ownerName = in.readString();
        adBgColor = in.readString();
        shareMsg = in.readString();
        shareUrl = in.readString();
        campaignCode = in.readString();
        isPlaySound = in.readByte() != 0;
        aliUserStatus = in.readInt();
    }

    /**
     * The Parcelable mechanism looks up this public static field by the name CREATOR to rebuild
     * instances, so the name and modifiers must stay as they are.
     */
    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        /**
         * 将Parcel对象转换成Bean对象
         */
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new RedPacketInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the wire layout that the Parcel constructor reads. For example,
        // senderId is always the first string and aliUserStatus the last int.
        dest.writeString(senderId);
        dest.writeString(receiverId);
        dest.writeString(senderNickname);
        dest.writeString(receiverNickname);
        dest.writeString(senderAvatarUrl);
        dest.writeString(receiverAvatarUrl);
        dest.writeString(currentUserId);
        dest.writeString(currentAvatarUrl);
        dest.writeString(currentNickname);
        dest.writeString(redPacketAmount);
        dest.writeString(redPacketGreeting);
        dest.writeString(redPacketId);
        dest.writeString(date);
        dest.writeString(totalMoney);
        dest.writeString(merchantName);
        dest.writeInt(totalCount);
        dest.writeInt(takenCount);
        dest.writeInt(status);
        dest.writeString(tradeNo);
        dest.writeString(messageDirect);
        dest.writeInt(itemType);
        dest.writeString(groupId);
        dest.writeInt(chatType);
        dest.writeString(redPacketType);
        dest.writeInt(groupMemberCount);
        // Encodes true as 1 and false as 0, matching the != 0 test on the read side.
        dest.writeByte((byte) (isBest ? 1 : 0));
        dest.writeString(myAmount);
        dest.writeString(timeLength);
        dest.writeString(takenMoney);
        dest.writeInt(bestCount);
        dest.writeString(bannerURL1st);
        dest.writeString(bannerURL2nd);
        dest.writeString(bannerURL3rd);
        dest.writeString(landingPage);
        dest.writeString(logoURL);
        dest.writeString(ownerName);
        dest.writeString(adBgColor);
        dest.writeString(shareMsg);
        dest.writeString(shareUrl);
        dest.writeString(campaignCode);
        dest.writeByte((byte) (isPlaySound ? 1 : 0));
        dest.writeInt(aliUserStatus);
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes and numbers and booleans are not. A null
        // field prints as the word null.
        return "RedPacketInfo{" +
                "senderId='" + senderId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", senderNickname='" + senderNickname + '\'' +
                ", receiverNickname='" + receiverNickname + '\'' +
                ", senderAvatarUrl='" + senderAvatarUrl + '\'' +
                ", receiverAvatarUrl='" + receiverAvatarUrl + '\'' +
                ", currentUserId='" + currentUserId + '\'' +
                ", currentAvatarUrl='" + currentAvatarUrl + '\'' +
                ", currentNickname='" + currentNickname + '\'' +
                ", redPacketAmount='" + redPacketAmount + '\'' +
                ", redPacketGreeting='" + redPacketGreeting + '\'' +
                ", redPacketId='" + redPacketId + '\'' +
                ", date='" + date + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", totalCount=" + totalCount +
                ", takenCount=" + takenCount +
                ", status=" + status +
                ", tradeNo='" + tradeNo + '\'' +
                ", messageDirect='" + messageDirect + '\'' +
                ", itemType=" + itemType +
                ", groupId='" + groupId + '\'' +
                ", chatType=" + chatType +
                ", redPacketType='" + redPacketType + '\'' +
                ", groupMemberCount=" + groupMemberCount +
                ", isBest=" + isBest +
                ", myAmount='" + myAmount + '\'' +
                ", timeLength='" + timeLength + '\'' +
                ", takenMoney='" + takenMoney + '\'' +
                ", bestCount=" + bestCount +
                ", bannerURL1st='" + bannerURL1st + '\'' +
                ", bannerURL2nd='" + bannerURL2nd + '\'' +
                ", bannerURL3rd='" + bannerURL3rd + '\'' +
                ", landingPage='" + landingPage + '\'' +
                ", logoURL='" + logoURL + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", adBgColor='" + adBgColor + '\'' +
                ", shareMsg='" + shareMsg + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", campaignCode='" + campaignCode + '\'' +
                ", isPlaySound=" + isPlaySound +
                ", aliUserStatus=" + aliUserStatus +
                '}';
    }
}
