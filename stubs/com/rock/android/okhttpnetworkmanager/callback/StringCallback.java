// Stand-in for the okhttpnetworkmanager library (served by no registry): a callback that gets the
// body text.
package com.rock.android.okhttpnetworkmanager.callback;

import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

public abstract class StringCallback extends CallBack<String> {
    @Override
    public String parseNetworkResponse(LocalResponse response) {
        return response.responseStr;
    }
}
