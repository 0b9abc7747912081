/*
 * Base OkHttp callback that adds a stored supplier_id to the request params before sending, then
 * parses the response text into T. Parsing first hands the raw text to onGetRaw, reads it as JSON
 * and picks one of two formats: a body with status but no result goes through ApiHeaderBean, and
 * anything else goes through the result/error check. A server-side error is stored in errorCode
 * and errMsg, shown as a toast by onServerLogicError and rethrown as IOException. The converter is
 * built lazily from the subclass's type argument unless setConverter supplied one first.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.ErrorCodeHelper;
import com.jalvador.httpbean.ApiHeaderBean;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * httplib的基础回调类
 */
// 后台接口分为通用接口和Prism接口
// 通用接口没有Prism中的result字段,http的code定义错误，json定义错误时错误信息在error节点
// 通用接口把错误码和错误信息包装了一下，错误信息中有一个msg字段，想要的数据依然在data字段中

public abstract class BaseHttpCallBack<T> extends CallBack<T> {
	private final static String TAG = BaseHttpCallBack.class.getSimpleName();
	// 回调的内容
	private Converter<String, T> converter;

	/**
	 * Last server error seen by this callback; overwritten on each failing response and not
	 * cleared on success.
	 */
	private String errorCode;
	private String errMsg;

	private static final int API_TYPE_ONWER = 2;
	private static final int API_TYPE_PRISM = 1;
	private static final int API_TYPE_UNKNOW = -1;
	private static final int API_PARSE_ERROR = 3;

	/**
	 * Skipped on the YL platform; elsewhere a non-empty stored supplier id is put into params,
	 * creating the map when it is null.
	 */
	@Override
	public void onBefore(OkHttpRequest request) {
		super.onBefore(request);
		if (!JalvaDorConstant.isYLPlatform()) {
			String supplierId = PreferenceUtil.getInstance().getSupplierId();
			if (request.params == null) {
				request.params = new LinkedHashMap<String, String>();
			}
			if (!TextUtils.isEmpty(supplierId))
				request.params.put("supplier_id", supplierId);
		}

		// Logging runs only in debug builds and after the supplier id is added, so the log shows
		// the final params.
		if (MLog.DEBUG) {
			if (null != request.params) {
				for (String key : request.params.keySet()) {
					MLog.e("OKHTTP PARAMS", key + "===>" + request.params.get(key));
				}
			}
		}
	}

	/**
	 * Returns null for an empty or null body, since TextUtils.isEmpty covers both. The reflection
	 * needs the concrete class to extend BaseHttpCallBack with a real type argument, e.g. an
	 * anonymous new BaseHttpCallBack<Foo>(){}; otherwise the ParameterizedType cast fails.
	 */
	@Override
	public T parseNetworkResponse(LocalResponse response) throws Exception {
		T result = null;
		String responseText = response.responseStr;
		if (!TextUtils.isEmpty(responseText)) {
			if (converter == null) {
				Type genType = getClass().getGenericSuperclass();
				Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
				converter = new SimpleConverter<>(params[0]);
			}
			// 回调原始数据
			onGetRaw(responseText);
			// 把返回值解析成API类型
			JSONObject jsonObject = new JSONObject(responseText);
			int api_type = checkApiType(jsonObject);

			switch (api_type) {
			case API_TYPE_PRISM:
				result = dealResponseWithPrism(jsonObject);
				break;
			case API_TYPE_ONWER:
				result = dealResponseWithApi(jsonObject);
				break;
			}
		}
		return result;
	}

	// 默认返回PrismAPi
	private int checkApiType(JSONObject json) throws JSONException {
		// Example: {"status":0,"data":{}} takes the ApiHeaderBean path; a body with a result key,
		// or with neither key, takes the Prism path.
		if (!json.has("result") && json.has("status")) {
			return API_TYPE_ONWER;
		} else {
			return API_TYPE_PRISM;
		}
	}

	/**
	 * On this path the mere presence of a result key marks an error, with code and message taken
	 * from the error object; otherwise the whole JSON text is converted.
	 */
	private T dealResponseWithPrism(JSONObject json) throws IOException {
		if (json.has("result")) {
			JSONObject errObject = json.optJSONObject("error");
			errorCode = errObject.optString("code");
			errMsg = errObject.optString("message");
			onServerLogicError(errorCode, errMsg);
			throw new IOException(errMsg);
		}
		return converter.Convert(json.toString());
	}

	/**
	 * Success is decided by ApiHeaderBean.responseSuccess; on failure its msg and code are stored,
	 * reported and thrown before any data is read.
	 */
	private T dealResponseWithApi(JSONObject response) throws JSONException, IOException {
		ApiHeaderBean mResponse = JSON.parseObject(response.toString(), ApiHeaderBean.class);

		if (!mResponse.responseSuccess()) {
			errMsg = mResponse.getMsg();
			errorCode = mResponse.getCode();
			onServerLogicError(errorCode, errMsg);
			throw new IOException(errMsg);
		}
		String data = getApiData(response);
		return converter.Convert(data);
	}

	/**
	 * When data_error is present and non-null, the full response text is converted instead of only
	 * the data field; a missing data field gives null from getString.
	 */
	private String getApiData(Object response) throws JSONException {
		com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.toString());
		String dataObject;
		if (jsonObject.get("data_error")!=null){
			dataObject=response.toString();
		}else{
			dataObject = jsonObject.getString("data");
		}
		return dataObject;
	}

	/**
	 * 业务逻辑错误
	 */
	protected void onServerLogicError(String errorCode, String errMsg) {
		// Only this one code shows the server's message verbatim; every other code is turned into
		// text by ErrorCodeHelper.
		if ("36969".equals(errorCode)) {
			ToastUtil.showMessage(JalvadorApplication.getInstance(), errMsg);
			return;
		} else {
			ToastUtil.showMessage(JalvadorApplication.getInstance(), ErrorCodeHelper.dealWithCommErrorCode(JalvadorApplication.getInstance(), errorCode));
		}
	}

	/**
	 * Only messages containing "Failed to connect" or "timeout" produce a toast; other failures,
	 * and exceptions with an empty message, stay silent here.
	 */
	@Override
	public void onError(Call call, Exception e) {
		if (!TextUtils.isEmpty(e.getMessage())) {
			if (e.getMessage().contains("Failed to connect"))
				ToastUtil.showMessage(JalvadorApplication.getInstance(), JalvadorApplication.getInstance().getString(R.string.common_network_unavaiable));
			else if (e.getMessage().contains("timeout")) {
				ToastUtil.showMessage(JalvadorApplication.getInstance(), JalvadorApplication.getInstance().getString(R.string.timeout));
			}
		}
	}

	@Override
	public void onResponse(T response) {

	}

	// 回调原始数据,用于调试时候使用
	public void onGetRaw(String data) {

	}

	public Converter<String, T> getConverter() {
		return converter;
	}

	/**
	 * A converter set before the response arrives bypasses the reflection in parseNetworkResponse;
	 * returns this for chaining.
	 */
	public BaseHttpCallBack<T> setConverter(Converter<String, T> converter) {
		this.converter = converter;
		return this;
	}
}
