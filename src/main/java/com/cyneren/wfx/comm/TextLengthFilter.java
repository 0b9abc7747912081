/*
 * An input filter that works out how many incoming characters still fit under maxLength and
 * accepts the whole edit, a shortened prefix or nothing, toasting the notice whenever it cuts.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.jalvador.comm.ToastUtil;

/**
 * Keeps a field to maxLength characters; input beyond that is cut and the notice is shown.
 */
public class TextLengthFilter implements InputFilter {

    private final Context context;
    private final int maxLength;
    private final String notice;

    public TextLengthFilter(Context context, int maxLength, String notice) {
        this.context = context;
        this.maxLength = maxLength;
        this.notice = notice;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed: maxLength 10, field of 8, 2 selected gives
        // 10 - (8 - 2) = 4.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // Null tells the framework to take the source unchanged.
            return null;
        }
        ToastUtil.showMessage(context, notice);
        if (keep <= 0) {
            return "";
        }
        int cut = start + keep;
        // A cut that would split a surrogate pair, such as an emoji, drops one more character; if
        // nothing then remains, the edit is refused.
        if (Character.isHighSurrogate(source.charAt(cut - 1))) {
            cut--;
            if (cut == start) {
                return "";
            }
        }
        return source.subSequence(start, cut);
    }
}
