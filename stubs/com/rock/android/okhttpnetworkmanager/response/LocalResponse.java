// Stand-in for the okhttpnetworkmanager library (served by no registry): what a callback parses, the
// body text or, for a callback that reads the stream itself, the okhttp3 response.
package com.rock.android.okhttpnetworkmanager.response;

import okhttp3.Response;

public class LocalResponse {
    /** Set (body unread) only for callbacks that read the body stream, such as FileCallBack. */
    public final Response response;
    public String responseStr;

    public LocalResponse(Response response, String responseStr) {
        this.response = response;
        this.responseStr = responseStr;
    }

    @Override
    public String toString() {
        return responseStr;
    }
}
