package com.cyneren.wfx.comm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji set of the chat input: the face emoji of Unicode (U+1F600 to U+1F64F) and the size
 * they are drawn at, taken from the screen density once the app starts.
 */
public class AndroidEmoji {

    private static final int FIRST_FACE = 0x1F600;
    private static final int LAST_FACE = 0x1F64F;
    private static final int EMOJI_SIZE_DP = 24;

    private static List<String> emojis = Collections.emptyList();
    private static int emojiSize;

    public static void init(Context context) {
        List<String> list = new ArrayList<String>();
        // These are 80 code points, all above U+FFFF, so each string is a surrogate pair of two
        // chars.
        for (int codePoint = FIRST_FACE; codePoint <= LAST_FACE; codePoint++) {
            list.add(new String(Character.toChars(codePoint)));
        }
        emojis = Collections.unmodifiableList(list);
        // Converts dp to px, rounding to nearest: 24 dp at density 3.0 gives 72 px, and at 1.5 it
        // gives 36 px.
        emojiSize = (int) (EMOJI_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
