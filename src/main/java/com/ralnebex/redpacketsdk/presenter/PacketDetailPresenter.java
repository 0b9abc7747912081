/*
 * Loads red-packet details in two forms, each through its own request and callback.
 * fetchPacketInfo takes a string id and delivers a RedPacketInfo to onADPacketDetailSuccess.
 * fetchPacketDetail takes channel, asset type, type and an int id and delivers a HashMap to
 * onPacketDetailSuccess. Both failures go to the same onPacketDetailError, so the view cannot tell
 * from the call which request failed.
 */
package com.ralnebex.redpacketsdk.presenter;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.mvp.BasePresenter2;
import com.ralnebex.redpacketsdk.request.PacketDetailRequest;
import com.ralnebex.redpacketsdk.request.PacketInfoRequest;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.RedPacketApi;

import java.util.HashMap;

public class PacketDetailPresenter extends BasePresenter2<PacketDetailPresenter.PacketDetailView> {

    public void fetchPacketInfo(String redPacketId) {
        PacketInfoRequest request = new PacketInfoRequest();
        request.setCallback(new PacketInfoCallback());
        // The URL comes from RedPacketApi.getAdDetailUrl; this presenter adds no parameters of its
        // own.
        request.fetch(RedPacketApi.getInstance().getAdDetailUrl(redPacketId));
    }

    public void fetchPacketDetail(String channel,
                                  String assetType,
                                  int type,
                                  int redPacketId) {
        PacketDetailRequest request = new PacketDetailRequest();
        request.setCallback(new PacketDetailCallback());
        // All four arguments go straight into getDetailUrl, in this order.
        request.fetch(RedPacketApi.getInstance().getDetailUrl(channel, assetType, type, redPacketId));
    }

    private class PacketInfoCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                // This shares onPacketDetailError with PacketDetailCallback.
                view.onPacketDetailError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((RedPacketInfo) success);
        }

        public void notifySuccess(RedPacketInfo data) {
            if (!isViewDetached()) {
                view.onADPacketDetailSuccess(data);
            }
        }
    }

    private class PacketDetailCallback implements RPValueCallback {
        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onPacketDetailError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            // This is an unchecked cast, so the request must deliver a HashMap; any other Map type
            // throws ClassCastException.
            notifySuccess((HashMap<String, Object>) success);
        }

        public void notifySuccess(HashMap<String, Object> data) {
            if (!isViewDetached()) {
                view.onPacketDetailSuccess(data);
            }
        }
    }

    public interface PacketDetailView {
        void onPacketDetailSuccess(HashMap<String, Object> data);

        void onADPacketDetailSuccess(RedPacketInfo data);

        void onPacketDetailError(String errorCode, String errorMsg);
    }
}
