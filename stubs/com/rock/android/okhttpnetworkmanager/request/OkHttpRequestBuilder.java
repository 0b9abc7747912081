// Stand-in for the okhttpnetworkmanager library (served by no registry): collects url, params,
// headers, tag, body and files of one request; buildRequest() hands them to an OkHttpRequest.
package com.rock.android.okhttpnetworkmanager.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class OkHttpRequestBuilder {
    private final OkHttpRequest request;

    public OkHttpRequestBuilder(String method) {
        request = new OkHttpRequest(method);
    }

    public OkHttpRequestBuilder url(String url) {
        request.url = url;
        return this;
    }

    /** A copy of the map is kept; a null map leaves the request without params. */
    public OkHttpRequestBuilder params(Map<String, String> params) {
        request.params = params == null ? null : new LinkedHashMap<String, String>(params);
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String value) {
        if (request.params == null) {
            request.params = new LinkedHashMap<String, String>();
        }
        request.params.put(key, value);
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        request.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder headers(Map<String, String> headers) {
        request.headers = headers;
        return this;
    }

    /** The body is sent as given; the params then go into the query string. */
    public OkHttpRequestBuilder requestBody(RequestBody requestBody) {
        request.requestBody = requestBody;
        return this;
    }

    /** Makes the body multipart: the params as form fields plus this file under the given key. */
    public OkHttpRequestBuilder addFile(String key, String fileName, File file) {
        request.addFile(key, fileName, file);
        return this;
    }

    public OkHttpRequest buildRequest() {
        return request;
    }
}
