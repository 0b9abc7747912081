/*
 * Carries out the INetworkUtil operations with the NetWorkManager request builders. Every request
 * is tagged with the tag given at construction, so cancelCallsWithTag with that tag can stop it,
 * and each takes its headers from the callback listener's getHeaders. Parameter values are turned
 * into strings with String.valueOf. SimpleStringCallback relays each string reply or error to the
 * VolleyCallBackListener and reports every error as code "-600".
 */
package com.jalvador.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.FileCallBack;
import com.rock.android.okhttpnetworkmanager.callback.StringCallback;
import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvadorUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public class OkHttpNetWorkUtils implements INetworkUtil {

	/**
	 * A handler on the main thread's looper, shared by every instance.
	 */
	public static Handler HANDLER = new Handler(Looper.getMainLooper());
	private String tag;

	public OkHttpNetWorkUtils(String tag) {
		this.tag = tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * post请求
	 *
	 * @param requestUrl 请求地址
	 * @param params 参数
	 * @param volleyCallBackListener 成功与失败返回
	 */
	@Override
	public void postRequest(String requestUrl, Map<String, Object> params, VolleyCallBackListener volleyCallBackListener) {
		Map<String, String> headers = volleyCallBackListener.getHeaders();
		NetWorkManager.post().params(getParams(params)).tag(tag).headers(headers).url(requestUrl).buildRequest().build().execute(new SimpleStringCallback(volleyCallBackListener));
	}

	@Override
	public void getRequest(String urlStr, Map<String, Object> params, VolleyCallBackListener volleyCallBackListener) {
		NetWorkManager.get().params(getParams(params)).url(urlStr).tag(tag).headers(volleyCallBackListener.getHeaders()).buildRequest().build().execute(new SimpleStringCallback(volleyCallBackListener));
	}

	@Override
	public void putRequest(String requestUrl, Map<String, Object> params, VolleyCallBackListener volleyCallBackListener) {
		// PUT and DELETE iterate the map directly, so params must be non-null.
		// BaseRequestController always passes at least an empty TreeMap.
		Map<String, String> temp = new LinkedHashMap<String, String>();
		for (String key : params.keySet()) {
			temp.put(key, String.valueOf(params.get(key)));
		}
		NetWorkManager.put().params(temp).tag(tag).headers(volleyCallBackListener.getHeaders()).url(requestUrl).buildRequest().build().execute(new SimpleStringCallback(volleyCallBackListener));

	}

	@Override
	public void deleteRequest(String requestUrl, Map<String, Object> params, VolleyCallBackListener volleyCallBackListener) {
		// DELETE parameters travel in a form body, so {id=5} becomes id=5 in the body, while the
		// client credentials stay in the URL query.
		FormBody.Builder requestBodyBuilder = new FormBody.Builder();
		for (String key : params.keySet()) {
			requestBodyBuilder.add(key, String.valueOf(params.get(key)));
		}

		NetWorkManager.delete().requestBody(requestBodyBuilder.build()).tag(tag).headers(volleyCallBackListener.getHeaders()).url(requestUrl).buildRequest().build().execute(new SimpleStringCallback(volleyCallBackListener));
	}

	static class SimpleStringCallback extends StringCallback {
		private VolleyCallBackListener volleyCallBackListener;

		public SimpleStringCallback(VolleyCallBackListener volleyCallBackListener) {
			this.volleyCallBackListener = volleyCallBackListener;
		}

		@Override
		public void onError(Call call, Exception e) {
			// The exception is turned into a readable message, and the code is always "-600".
			String errorMessage = JalvadorUtil.getMsgByError(e);
			volleyCallBackListener.onRequestFail("-600", errorMessage);
		}

		@Override
		public void onResponse(String response) {
			volleyCallBackListener.onRequestSuccess(response);
		}
	}

	@Override
	public void downloadFile(String downloadUrl, String filePath, final int connectionId, Map<String, String> header, final FileDownloadListener listener) {
		// Downloads use a tag of their own: the component tag with "download-tag" appended, or
		// just "download-tag" when the tag is empty.
		String realTag = "download-tag";
		if (!TextUtils.isEmpty(tag)) {
			realTag = tag + realTag;
		}
		NetWorkManager.get().headers(header).url(downloadUrl).tag(realTag)
				.buildRequest().build()
				.execute(new FileCallBack(filePath, "") {
					@Override
					public void inProgress(float progress, long total) {
						listener.onProgress(progress, total);
					}

					@Override
					public void onError(Call call, Exception e) {
						MLog.e("exception", e.toString());
						// Both outcomes are reported to the listener with the caller's connection
						// id. Success passes the saved file's absolute path.
						listener.onFailed(e, connectionId);
					}

					@Override
					public void onResponse(File response) {
						MLog.e("file", response.getName());
						listener.onSuccess(connectionId, response.getAbsolutePath());
					}
				});
	}

	@Override
	public void uploadFile(String requestUrl, Map<String, Object> params, String filePath, String fileKey, VolleyCallBackListener volleyCallBackListener) {
		// The form field name defaults to "file" when fileKey is empty, and the part's file name
		// is always "file".
		NetWorkManager.post()
				.headers(volleyCallBackListener.getHeaders())
				.params(getParams(params))
				.url(requestUrl)
				.tag(tag)
				.addFile(TextUtils.isEmpty(fileKey) ? "file" : fileKey, "file", new File(filePath))
				.buildRequest()
				.build().execute(new SimpleStringCallback(volleyCallBackListener));
	}

	/**
	 * Returns null for a null map. Values become strings, so 2 becomes "2" and a null value
	 * becomes "null". The LinkedHashMap keeps the input order, such as a TreeMap's sorted order.
	 */
	public Map<String, String> getParams(Map<String, Object> map) {
		Map<String, String> params = null;
		if (map != null) {
			params = new LinkedHashMap<String, String>();
			for (String key : map.keySet()) {
				params.put(key, String.valueOf(map.get(key)));
			}
		}
		return params;
	}

	public static void cancelCallsWithTag(Object tag) {
		NetWorkManager.cancelCallsWithTag(tag);
	}
}
