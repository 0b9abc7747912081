/*
 * Loads locally stored IM history for one or several service accounts as Observables. Each
 * account's history comes from a MessageSubscribe, which pages through
 * MessageController.getHistoryMessage using the oldest message of each page as the next anchor.
 * getAllServiceChatHistory merges one such source per account. The merged stream therefore gives
 * one full list per account, and because each source never completes, the merged stream does not
 * complete either.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ServiceChatHistoryLogic {

    /**
     * A null account list returns null. An empty list merges no sources, so nothing is emitted.
     */
    public Observable<List<Message>> getAllServiceChatHistory(List<String> serviceAccount, Conversation.ConversationType conversationType){
        if(serviceAccount == null){
            return null;
        }
        List<Observable<List<Message>>> observables = new ArrayList<>();
        for (String chat_id : serviceAccount) {
            Observable<List<Message>> listObservable = getServiceChatHistory(conversationType, chat_id);
            observables.add(listObservable);
        }
        // The merge is subscribed on a new thread, so each source's first history request starts
        // there.
        Observable<List<Message>> observable = Observable.merge(observables).subscribeOn(Schedulers.newThread());
        return observable;
    }

    public Observable<List<Message>> getServiceChatHistory(Conversation.ConversationType conversationType, String targetId){
        Observable<List<Message>> messageObserable = Observable.create(new MessageSubscribe(targetId, conversationType));
        messageObserable.subscribeOn(Schedulers.newThread());
        return messageObserable;
    }

    /**
     * Pages through local history 300 messages at a time, starting from the newest, and emits the
     * collected list once. It never calls onCompleted, and errors are passed to onError.
     */
    class MessageSubscribe implements Observable.OnSubscribe<List<Message>>{
        private String targetId;
        private Conversation.ConversationType conversationType;
        /**
         * The paging state and messageList belong to the instance, so a second subscription to the
         * same Observable adds to the list already collected.
         */
        private int startIndex = -1;
        private final int page_num = 300;
        private List<Message> messageList = new ArrayList<>();

        public MessageSubscribe(String targetId, Conversation.ConversationType conversationType){
            this.targetId = targetId;
            this.conversationType = conversationType;
            messageList = new ArrayList<>();
        }
        private Subscriber<? super List<Message>> messageSubscriber;
        @Override
        public void call(Subscriber<? super List<Message>> subscriber) {
            // The subscriber is stored because the shared callback, not call itself, emits the
            // result later.
            messageSubscriber = subscriber;
            MessageController.getHistoryMessage(conversationType, targetId,
                    startIndex, page_num, historyResultCallback);
        }
        RongIMClient.ResultCallback<List<Message>> historyResultCallback = new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // An empty page ends paging and emits what has been collected. On the first
                // request this is an empty list.
                if(!Utils.isListNotEmpty(messages)){
                    messageSubscriber.onNext(messageList);
                    return;
                }
                boolean hasMore = true;
                // A page shorter than 300 is the last one. For example, 650 messages arrive as
                // 300, 300 and 50, and 650 are emitted. Exactly 600 needs a third, empty page to
                // finish.
                if(messages.size() < page_num){
                    hasMore = false;
                }
                // The last element is taken as the oldest, and its id anchors the next request.
                // This relies on pages being ordered newest first.
                Message oldestMessage = messages.get(messages.size() - 1);
                int mOldestMessageId = oldestMessage.getMessageId();
                messageList.addAll(messages);
                if(hasMore){
                    MessageController.getHistoryMessage(conversationType, targetId,
                            mOldestMessageId, page_num, historyResultCallback);
                }else{
                    messageSubscriber.onNext(messageList);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Messages collected before the error are not emitted. Only the error code's text
                // reaches the subscriber.
                messageSubscriber.onError(new RuntimeException(String.valueOf(errorCode)));
            }
        };
    }

}
