/*
 * Maps a server error code to a readable description by scanning the APIErrorCode.xml asset with a
 * pull parser. Each "programe" element starts a new entry, and its "code" and "description"
 * children fill it. The scan stops at the first entry whose code equals the requested one and
 * whose description is non-empty. The asset is opened and parsed again on every call.
 */
package com.jalvador.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.jalvador.comm.MLog;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ErrorCodeHelper {
	/**
	 * One parsed entry. Its toString is used for the log line when a match is found.
	 */
	public static class ErrorCode {
		String code;
		String description;
		String example;

		@Override
		public String toString() {
			return "code=" + code + "  description=" + description;
		}

	}

	/**
	 * 处理通用解析错误码，返回处理的文本提示信息
	 * 
	 * @param context
	 * @param errorCode
	 * @return
	 */
	public static String dealWithCommErrorCode(Context context, String errorCode) {
		InputStream is = null;

		ErrorCode errorEntity = null;
		try {
			is = context.getApplicationContext().getAssets().open("APIErrorCode.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int event;
			event = parser.getEventType(); // 产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				// The check runs before each event, so a match is seen right after its last field
				// is read, and the rest of the file is skipped.
				if (!TextUtils.isEmpty(getDescription(errorEntity, errorCode))) {
					break;
				}

				switch (event) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否是文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
					if ("programe".equals(parser.getName())) { // 判断开始标签元素是否是programe
						errorEntity = new ErrorCode();
					} else if ("code".equals(parser.getName())) {
						errorEntity.code = parser.nextText();
					} else if ("description".equals(parser.getName())) {
						errorEntity.description = parser.nextText();
					}

					break;
				case XmlPullParser.END_TAG: // 判断当前事件是否是标签元素结束事件

					break;
				}
				event = parser.next(); // 进入下一个元素并触发相应事件
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Null when no entry matched, including when reading or parsing the asset fails before a
		// match.
		return getDescription(errorEntity, errorCode);
	}

	private static String getDescription(ErrorCode errorEntity, String errorCode) {
		String description = null;
		// Matching needs a non-null code argument, and an empty description counts as no match.
		if (errorEntity != null && errorCode.equals(errorEntity.code) && !TextUtils.isEmpty(errorEntity.description)) {
			MLog.e("APIErrorCode", errorEntity.toString());
			description = errorEntity.description;
		}
		return description;
	}
}
