package com.cyneren.wfx.comm;

import android.widget.EditText;

/**
 * Cleans what was typed into number fields; the text is rewritten only when it changes, so a
 * TextWatcher that calls these stops after one round.
 */
public class EditTextUtil {

    /**
     * A whole quantity: digits only, without leading zeros ("007" becomes "7", "0" stays).
     */
    public static void filterInvalidValue(EditText editText) {
        String text = editText.getText().toString();
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // The length check keeps a lone "0".
        while (digits.length() > 1 && digits.charAt(0) == '0') {
            digits.deleteCharAt(0);
        }
        replace(editText, text, digits.toString());
    }

    /**
     * A price: digits with at most one point and two decimals; a leading point gets a 0 before
     * it ("1.234" becomes "1.23", ".5" becomes "0.5").
     */
    public static void filterEditTextForPrice(EditText editText) {
        String text = editText.getText().toString();
        StringBuilder price = new StringBuilder();
        int point = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                // point is the index of '.'. In "1.234", after "1.23" the length is 4 and 4 - 1 =
                // 3, so the '4' is dropped.
                if (point >= 0 && price.length() - point > 2) {
                    continue;
                }
                price.append(c);
            } else if (c == '.' && point < 0) {
                if (price.length() == 0) {
                    price.append('0');
                }
                point = price.length();
                price.append(c);
            }
        }
        // A zero right before the point stays: "00.5" becomes "0.5" and "05" becomes "5".
        while (price.length() > 1 && price.charAt(0) == '0' && price.charAt(1) != '.') {
            price.deleteCharAt(0);
        }
        replace(editText, text, price.toString());
    }

    private static void replace(EditText editText, String oldText, String newText) {
        if (!oldText.equals(newText)) {
            editText.setText(newText);
            // The text was replaced, so the cursor goes to the end.
            editText.setSelection(newText.length());
        }
    }
}
