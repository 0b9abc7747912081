// Stand-in for the okhttpnetworkmanager library (served by no registry): one request, open to the
// callback's onBefore (which may change params), turned into an okhttp3 Request when it is sent.
package com.rock.android.okhttpnetworkmanager.request;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequest {

    /** cacheMode: the cached body, when there is one, reaches the callback first, then the network's. */
    public static final int CACHE_THEN_NETWORK = 3;

    public final String method;
    public String url;
    public Object tag;
    public Map<String, String> params;
    public Map<String, String> headers;
    public RequestBody requestBody;

    private final List<FilePart> files = new ArrayList<FilePart>();
    private boolean saveCache;
    private int cacheMode;
    private boolean cacheKeyAsUrl;

    OkHttpRequest(String method) {
        this.method = method;
    }

    void addFile(String key, String fileName, File file) {
        files.add(new FilePart(key, fileName, file));
    }

    /** Keeps the body of a successful answer in the cache given to NetWorkManager.initRequest. */
    public OkHttpRequest saveCache(boolean saveCache) {
        this.saveCache = saveCache;
        return this;
    }

    public OkHttpRequest cacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** The cache key is the url alone instead of the url with the params. */
    public OkHttpRequest cacheKeyAsUrl() {
        this.cacheKeyAsUrl = true;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    boolean isSaveCache() {
        return saveCache;
    }

    int getCacheMode() {
        return cacheMode;
    }

    String cacheKey() {
        String fullUrl = NetWorkManager.fullUrl(url);
        if (cacheKeyAsUrl || params == null) {
            return method + " " + fullUrl;
        }
        return method + " " + fullUrl + " " + params;
    }

    /**
     * GET sends the params in the query string; POST, PUT and DELETE send them as a form body (multipart
     * with files), or in the query string when a body was given.
     */
    Request toOkHttpRequest() {
        HttpUrl httpUrl = HttpUrl.parse(NetWorkManager.fullUrl(url));
        if (httpUrl == null) {
            throw new IllegalArgumentException("unusable url: " + url);
        }
        boolean paramsInQuery = "GET".equals(method) || requestBody != null;
        if (paramsInQuery && params != null) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        RequestBody body = null;
        if (!"GET".equals(method)) {
            body = requestBody != null ? requestBody : paramsBody();
        }
        return builder.method(method, body).build();
    }

    private RequestBody paramsBody() {
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            for (FilePart part : files) {
                String type = URLConnection.guessContentTypeFromName(part.file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(part.key, part.fileName, RequestBody.create(mediaType, part.file));
            }
            return multipart.build();
        }
        if (params == null && "DELETE".equals(method)) {
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return form.build();
    }

    private static class FilePart {
        final String key;
        final String fileName;
        final File file;

        FilePart(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
