/*
 * Builds and sends HTTP requests on behalf of a screen or service, then parses the replies and
 * reports them to that component's IDataResponse. A protected helper such as postSendRequest goes
 * through sendRequest, which checks connectivity, shows the loading dialog and fills default
 * parameters. It then calls sendMessage, which prefixes the domain, builds the callback and hands
 * the call to an INetworkUtil. Replies come back through onHttpSuccess or onHttpError, which sort
 * each body into a Prism-style or API-style answer and call onResponseSuccess or onResponseFail
 * with the caller's connection id. When the owning component reports onDestroy, its calls are
 * cancelled and the controller drops its listener, context and network helper.
 */
package com.jalvador.http;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.R;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentFragment;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.JalvadorUtil;
import com.jalvador.comm.StringUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.httpbean.ApiHeaderBean;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

public class BaseRequestController implements HttpDataResponse, ComponentLifeStateListener {
	private final String TAG = getClass().getSimpleName();

	/**
	 * getUrl:(返回基础 收银url). <br/>
	 * 
	 * @return
	 */
	public static String getUrl() {
		String domain = PreferenceUtil.getInstance().getDomain();
		return TextUtils.isEmpty(domain) ? "https://" + PreferenceUtil.getInstance().getOrginDomain() : "https://" + domain;
	}

	protected Context mContext;
	protected IDataResponse mIDataResponse;
	/**
	 * Class name of the response listener, used as the network tag so that onDestroy can cancel
	 * the calls this component started.
	 */
	private String tag;

	/**
	 * Request method codes. sendMessage dispatches only GET, POST, PUT and DELETE; any other code
	 * sends nothing and fires no callback.
	 */
	public interface Method {

		final int DEPRECATED_GET_OR_POST = -1;
		final int GET = 0;
		final int POST = 1;
		final int PUT = 2;
		final int DELETE = 3;
		final int HEAD = 4;
		final int OPTIONS = 5;
		final int TRACE = 6;
		final int PATCH = 7;
	}

	public static final int BASE_PAGE_SIZE = 10;

	/**
	 * Connection id whose Prism-style replies are passed on whole, without the error-object check,
	 * as long as a listener is set.
	 */
	public static final int OAUTH_NEW = 3210;

	/**
	 * Created in initConfig and set to null in onDestroy. Every use checks for null, so requests
	 * made after destruction are dropped.
	 */
	private INetworkUtil networkUtil;

	/**
	 * Code and message of the latest failed reply, kept for subclasses. onHttpError resets errMsg
	 * to empty before parsing.
	 */
	protected String errorCode;
	protected String errMsg;

	public BaseRequestController(IDataResponse iDataResponse) {
		mIDataResponse = iDataResponse;
		initConfig(iDataResponse);
	}

	/**
	 * initConfig runs after setContext, so the given context is replaced whenever the listener is
	 * a Fragment, Activity or Service.
	 */
	public BaseRequestController(IDataResponse iDataResponse, Context context) {
		mIDataResponse = iDataResponse;
		this.setContext(context);
		initConfig(iDataResponse);
	}

	private void initConfig(IDataResponse iDataResponse) {
		// A Fragment supplies its host activity, which is null while the fragment is detached, and
		// a Service supplies its application context. Other listener types keep whatever context
		// was already set.
		if (iDataResponse instanceof Fragment) {
			Fragment fmt = (Fragment) iDataResponse;
			mContext = fmt.getActivity();
		} else if (iDataResponse instanceof Activity) {
			mContext = (Activity) iDataResponse;
		} else if (iDataResponse instanceof Service) {
			mContext = ((Service) iDataResponse).getApplicationContext();
		}
		if (iDataResponse != null)
			tag = iDataResponse.getClass().getName();

		// Registers this controller on the component so that the component's destruction calls
		// onDestroy here.
		if (iDataResponse instanceof ComponentFragment) {
			((ComponentFragment) iDataResponse).componentLifeStateListener = this;
		} else if (iDataResponse instanceof ComponentActivity) {
			((ComponentActivity) iDataResponse).componentLifeStateListener = this;
		}

		// Each controller owns its own network helper, tagged with the listener's class name.
		networkUtil = new OkHttpNetWorkUtils(tag);

	}

	@Override
	public void onStart(String tag) {
	}

	@Override
	public void onDestroy(String tag) {
		// Cancels calls by the tag the component passes in, then clears references so that late
		// callbacks and later requests do nothing.
		MLog.e(TAG, "destroy" + tag);
		OkHttpNetWorkUtils.cancelCallsWithTag(tag);
		networkUtil = null;
		mIDataResponse = null;
		mContext = null;

	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	private void sendRequest(boolean isPost, String url, Map<String, Object> maps, int connectionId, boolean isShow, String loadingMsg) {
		// The connectivity check runs only when a context is known. When offline, the caller gets
		// a toast and failure code "1000" with an empty message, and neither a request nor a
		// dialog follows.
		if (mContext != null && !JalvadorUtil.isNetworkConnected(mContext)) {
			ToastUtil.showMessage(mContext, mContext.getString(R.string.common_network_unavaiable));
			if (mIDataResponse != null)
				mIDataResponse.onResponseFail(String.valueOf(1000), connectionId, "");
			return;
		}

		displayLoadingDialog(isShow, loadingMsg);

		// A TreeMap keeps parameters sorted by key, so {page, keyword} is sent as keyword, then
		// page.
		if (maps == null)
			maps = new TreeMap<String, Object>();

		// Adds supplier_id into maps, which is non-null at this point.
		initSystemParams(url, Method.OPTIONS, maps, null);

		sendMessage(isPost ? Method.POST : Method.GET, url, maps, connectionId);
	}

	private void initSystemParams(String url, int options, Map<String, Object> dataMaps, Map<String, String> header) {

		// A null map is swapped for a local one, so the supplier id put below goes nowhere in that
		// case.
		if (dataMaps == null)
			dataMaps = new HashMap<String, Object>();

		if (!JalvaDorConstant.isYLPlatform()) {// 云联版本不需要
			String sipplierId = PreferenceUtil.getInstance().getSupplierId();
			// An empty saved supplier id adds no key and leaves the map unchanged.
			if (!TextUtils.isEmpty(sipplierId)) {
				dataMaps.put("supplier_id", sipplierId);
			}
		}

	}

	/**
	 * Used for PUT and DELETE. Unlike the boolean variant, it shows no toast when offline but
	 * passes the network message in the failure callback, and it adds no supplier id.
	 */
	private void sendRequest(int method, String url, Map<String, Object> maps, int connectionId, boolean isShow, String loadingMsg) {
		if (mContext != null && !JalvadorUtil.isNetworkConnected(mContext)) {
			if (mIDataResponse != null)
				mIDataResponse.onResponseFail(String.valueOf(1000), connectionId, mContext.getString(R.string.common_network_unavaiable));
			return;
		}

		displayLoadingDialog(isShow, loadingMsg);

		if (maps == null)
			maps = new TreeMap<String, Object>();

		sendMessage(method, url, maps, connectionId);

	}

	/**
	 * displayLoadingDialog:(显示加载数据dialog). <br/>
	 * 
	 * @param isShow
	 * @param loadingMsg
	 */
	private void displayLoadingDialog(boolean isShow, String loadingMsg) {
		if (isShow && mContext != null) {
			// An empty or null message falls back to the default loading text.
			String showStr = StringUtil.isEmpty(loadingMsg) ? "正在拼命加载中..." : loadingMsg;
			LoadingDialogController.getInstance().showProgressDialog(showStr, mContext);
		}
	}

	protected void postSendRequest(String url, Map<String, Object> map, int ConnectionId, boolean isShow, String loadingMsg) {
		sendRequest(true, url, map, ConnectionId, isShow, loadingMsg);
	}

	protected void putSendRequest(String url, Map<String, Object> map, int ConnectionId, boolean isShow, String loadingMsg) {
		sendRequest(Method.PUT, url, map, ConnectionId, isShow, loadingMsg);
	}

	protected void deleteSendRequest(String url, Map<String, Object> map, int ConnectionId, boolean isShow, String loadingMsg) {
		sendRequest(Method.DELETE, url, map, ConnectionId, isShow, loadingMsg);
	}

	protected void getSendRequest(String url, Map<String, Object> map, int ConnectionId, boolean isShow, String loadingMsg) {
		sendRequest(false, url, map, ConnectionId, isShow, loadingMsg);
	}

	/**
	 * sendMessage:(发送请求).
	 * 
	 * <br/>
	 * 
	 * @param requestMethod
	 *            请求类型
	 * @param dataMaps
	 * @param connectionId
	 */
	protected void sendMessage(int requestMethod, String url, Map<String, Object> dataMaps, int connectionId) {

		// DELETE requests carry the client credentials in the query string: "/order" gets
		// "?client_id=...", while "/order?id=5" gets "&client_id=...".
		if (requestMethod == Method.DELETE) {// 增加client_id 与client_secret验证
			JalvaDorConstant.AppKeys cm = JalvaDorConstant.getAppKeys();
			String separator = "?";
			if (url.contains("?")) {
				separator = "&";
			}
			String query = separator + "client_id=" + cm.getClient_id() + "&client_secret=" + cm.getClient_secret();

			url += query;
		}
		
		// The domain is prefixed after the query is appended, so absolute URLs keep their own
		// host.
		url = initializationDomain(url);
		// The header map is built once here. The callback returns it from getHeaders, which is how
		// the network helper reads it.
		Map<String, String> header = generateHeader(url, dataMaps, connectionId);
		VolleyCallBackListener volleyCallBackListener = createCallBackListener(header, connectionId);
		// Null after onDestroy, in which case the request is silently skipped.
		if (networkUtil != null) {
			switch (requestMethod) {
			case Method.DELETE:
				networkUtil.deleteRequest(url, dataMaps, volleyCallBackListener);
				break;
			case Method.GET:
				networkUtil.getRequest(url, dataMaps, volleyCallBackListener);
				break;
			case Method.PUT:
				networkUtil.putRequest(url, dataMaps, volleyCallBackListener);
				break;
			case Method.OPTIONS:
				break;
			case Method.POST:
				networkUtil.postRequest(url, dataMaps, volleyCallBackListener);
				break;
			case Method.HEAD:
				break;
			case Method.PATCH:
				break;
			case Method.TRACE:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * createCallBackListener:(生成request response返回).
	 * 
	 * <br/>
	 * 
	 * @param connectionId
	 * @return
	 */
	private VolleyCallBackListener createCallBackListener(final Map<String, String> header, final int connectionId) {

		// Routes each network result back into this controller's parsing, keyed by the connection
		// id captured here.
		VolleyCallBackListener volleyCallBackListener = new VolleyCallBackListener() {

			@Override
			public void onRequestSuccess(String response) {
				super.onRequestSuccess(response);
				onHttpSuccess(connectionId, response);
			}

			@Override
			public void onRequestFail(String errCode, String response) {
				super.onRequestFail(errCode, response);
				onHttpError(errCode, response, connectionId);
			}

			@Override
			public Map<String, String> getHeaders() {
				return header;
			}
		};
		volleyCallBackListener.connectionId = connectionId;
		return volleyCallBackListener;
	}

	/**
	 * generateHeader:(生成header参数).
	 * 
	 * <br/>
	 */
	private Map<String, String> generateHeader(String url, Map<String, Object> map, long connectionId) {
		// A fresh, empty map for each request.
		Map<String, String> header = new HashMap<String, String>();
		return header;
	}

	@NonNull
	private String initializationDomain(String url) {
		// Any URL starting with "http" is left as given. A path like "/order/list" becomes
		// getUrl() + "/order/list".
		if (url.startsWith("http")) {
			return url;
		}
		return getUrl() + url;
	}

	/**
	 * Downloads bypass the loading dialog and reply parsing, so the listener gets the saved file
	 * path or the exception directly. Passing null to initSystemParams means no supplier id is
	 * attached.
	 */
	protected void downloadFile(String url, String filePath, int connectId, FileDownloadListener listener) {
		
		url = initializationDomain(url);
		Map<String, String> header = generateHeader(url, null, connectId);
		initSystemParams(url, Method.OPTIONS, null, header);

		if (networkUtil != null) {
			networkUtil.downloadFile(url, filePath, connectId, header, listener);
		}

	}

	/**
	 * Uploads show the loading dialog and route the reply through onHttpSuccess or onHttpError
	 * like other requests. dataMaps is sent as form fields without a supplier id.
	 */
	protected void uploadFile(String url, Map<String, Object> dataMaps, String filePath, String fileKey, int connectionId, boolean isShowLoadingDialog, String loadingMsg) {

		url = initializationDomain(url);
		
		displayLoadingDialog(isShowLoadingDialog, loadingMsg);
		Map<String, String> header = generateHeader(url, dataMaps, connectionId);
		initSystemParams(url, Method.OPTIONS, null, header);

		if (networkUtil != null) {
			networkUtil.uploadFile(url, dataMaps, filePath, fileKey, createCallBackListener(header, connectionId));
		}
	}

	@Override
	public void onHttpSuccess(int connectionId, Object responseObject) {
		if (responseObject == null) {
			return;
		}
		// A body with no "{" at all, such as an uploaded file id, is passed on unparsed. Any other
		// non-empty body must parse as a JSON object, or the catch reports "-1000".
		try {
			if (!TextUtils.isEmpty(responseObject.toString()) && responseObject.toString().indexOf("{") == -1 && mIDataResponse != null) {// 说明是单纯的一串，比如图片上传返回的文件id
				mIDataResponse.onResponseSuccess(connectionId, responseObject.toString());

				return;
			} else if (responseObject instanceof Integer && mIDataResponse != null) {// 比如删除数据返回的int型整数
				mIDataResponse.onResponseSuccess(connectionId, responseObject.toString());
				return;
			}

			// -1 (empty body) is delivered to the caller as an empty success.
			int checkResponseFromPrism = checkResponseFromPrism(responseObject.toString());
			if (checkResponseFromPrism == 2) {
				dealResponseWithPrism(responseObject.toString(), connectionId);
			} else if (checkResponseFromPrism == 1) {
				dealResponseWithApi(connectionId, responseObject);
			} else if (mIDataResponse != null) {
				mIDataResponse.onResponseSuccess(connectionId, responseObject.toString());
			}
		} catch (Exception e) {
			// Any parse or callback exception dismisses the loading dialog and reports code
			// "-1000" with a fixed message.
			MLog.printStackTrace(e);
			e.printStackTrace();
			LoadingDialogController.getInstance().dismissProgressDialog();
			if (mIDataResponse != null)
				mIDataResponse.onResponseFail("-1000", connectionId, "数据解析异常");
		}
	}

	/**
	 * dealResponseWithApi:(走api网关返回的结果处理).
	 * 
	 * <br/>
	 * 
	 * @param connectionId
	 * @param responseObject
	 * @throws JSONException
	 */
	private void dealResponseWithApi(int connectionId, Object responseObject) throws JSONException {
		// responseSuccess decides the branch. On success the payload is the "data" field, unless
		// the body carries "data_error".
		ApiHeaderBean mResponse = JSON.parseObject(responseObject.toString(), ApiHeaderBean.class);
		if (mResponse.responseSuccess() && mIDataResponse != null) {// 成功
			String responseString = getApiData(responseObject);
			mIDataResponse.onResponseSuccess(connectionId, responseString);
		} else {
			errMsg = mResponse.getMsg();
			errorCode = mResponse.getCode();
			String tempMsg = null;
			// Code "36969" skips the lookup, so the server's own message is kept. For other codes,
			// a description found in APIErrorCode.xml replaces it.
			if (!"36969".equals(errorCode)) {
				tempMsg = ErrorCodeHelper.dealWithCommErrorCode(mContext, errorCode);
			}

			if (!TextUtils.isEmpty(tempMsg)) {
				errMsg = tempMsg;
			}

			if (mIDataResponse != null)
				mIDataResponse.onResponseFail(errorCode, connectionId, errMsg);

		}
	}

	/**
	 * getApiData:(走api网关返回结果的获取data数据源.
	 * 
	 * <br/>
	 * 
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	private String getApiData(Object response) throws JSONException {
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(response.toString());
		String responseString;
		// When "data_error" is present, the whole body is returned. Otherwise only "data" is
		// returned as a string, which is null when the key is absent.
		if ((json.get("data_error")) != null) {
			responseString = response.toString();
		} else {
			responseString = json.getString("data");
		}
		return responseString;
	}

	/**
	 * dealResponseWithPrism:(走棱镜返回结果的处理)
	 * 
	 * @param responseObject
	 * @param connectionId
	 * @throws JSONException
	 */
	private void dealResponseWithPrism(String responseObject, int connectionId) throws JSONException {
		// For OAUTH_NEW the raw body is returned without looking for an error object. With no
		// listener set, it falls through to the normal check.
		if (connectionId == OAUTH_NEW) {
			if (mIDataResponse != null) {
				mIDataResponse.onResponseSuccess(connectionId, responseObject);
				return;
			}
		}
		org.json.JSONObject json = new org.json.JSONObject(responseObject);
		// An "error" object marks a failure, with its code and message; any other answer is a
		// success.
		if (json.optJSONObject("error") != null) {
			try {
				org.json.JSONObject errObject = json.optJSONObject("error");
				// optString yields "" for a missing code or message.
				errorCode = errObject.optString("code");
				errMsg = errObject.optString("message");
				if (mIDataResponse != null) {
					mIDataResponse.onResponseFail(errorCode, connectionId, errMsg);
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
				if (mIDataResponse != null) {
					mIDataResponse.onResponseFail("-600", connectionId, "获取数据异常");
				}
			}
		} else {
			if (mIDataResponse != null)
				mIDataResponse.onResponseSuccess(connectionId, responseObject);
		}
	}

	/**
	 * Returns -1 for an empty body, 1 for an object with "status" and no "result", and 2 for
	 * everything else. For example, {"result":0} gives 2, {"status":200} gives 1 and {"error":{}}
	 * gives 2. A body that is not a JSON object throws JSONException to the caller.
	 */
	private int checkResponseFromPrism(String responseObject) throws JSONException {
		if (TextUtils.isEmpty(responseObject)) {
			return -1;
		}
		org.json.JSONObject json = new org.json.JSONObject(responseObject);
		if (!json.has("result")) {
			if (json.has("status")) {// 说明是api返回结果了
				return 1;
			}
		}
		// 说明是棱镜返回的结果数据
		return 2;
	}

	protected void setIDataResponse(IDataResponse mDataResponse) {
		mIDataResponse = mDataResponse;
	}

	@Override
	public void onHttpError(String errorCode, String errorMsg, int connectionId) {

		try {
			LoadingDialogController.getInstance().dismissProgressDialog();
			// Cleared so that an error body which fits neither format is reported with an empty
			// message.
			errMsg = "";

			// Only bodies that do not carry the "-600" code are parsed. SimpleStringCallback
			// reports every network error as "-600", so those errors go straight to the plain
			// failure below with the exception's message.
			if (!TextUtils.isEmpty(errorMsg) && !errorCode.equals("-600")) {
				int checkResponseFromPrism = checkResponseFromPrism(errorMsg.trim());
				if (checkResponseFromPrism == 2) {
					dealResponseWithPrism(errorMsg, connectionId);
				} else if (checkResponseFromPrism == 1) {
					dealResponseWithApi(connectionId, errorMsg);
				} else if (mIDataResponse != null) {
					// Reached when the trimmed body is empty, such as whitespace only, which gives
					// code "-600" and an empty message.
					mIDataResponse.onResponseFail("-600", connectionId, errMsg);
				}
			} else {
				if (mIDataResponse != null) {
					errMsg = errorMsg;
					mIDataResponse.onResponseFail(errorCode, connectionId, errMsg);
				}
			}
		} catch (Exception e) {
			// Failures while parsing the error body become code "-600" with a generic message.
			MLog.printStackTrace(e);
			e.printStackTrace();
			LoadingDialogController.getInstance().dismissProgressDialog();
			if (mIDataResponse != null)
				mIDataResponse.onResponseFail("-600", connectionId, "获取数据异常");
		}
	}
}
