// Stands in for the RongCloud SDK: the send callbacks. onAttached comes when the message is stamped
// and kept, onSuccess when it is sent; a media send also gets its progress.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback
{
    interface ISendMessageCallback
    {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback
    {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }
}
