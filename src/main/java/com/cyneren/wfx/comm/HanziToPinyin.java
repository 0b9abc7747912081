package com.cyneren.wfx.comm;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits text into tokens: runs of Latin letters and digits, single Chinese characters with their
 * pinyin, and other characters. The pinyin comes from the platform's ICU transliterator
 * (Han-Latin); where the platform has none, Chinese characters come back as UNKNOWN tokens.
 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** the original text */
        public String source;
        /** the pinyin of a PINYIN token, the source otherwise */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin instance;
    private Transliterator transliterator;

    private HanziToPinyin() {
        try {
            // Han-Latin/Names prefers name readings, Latin-ASCII strips tone marks and Any-Lower
            // lowercases, giving plain ASCII pinyin.
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Lower");
        } catch (Throwable t) {
            transliterator = null;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // This walks char by char, so a surrogate pair becomes two UNKNOWN tokens and Han
            // outside the BMP gets no pinyin.
            char c = input.charAt(i);
            // Only ASCII letters and digits join a run; other letters such as é become single
            // UNKNOWN tokens.
            if (c < 0x80 && Character.isLetterOrDigit(c)) {
                latin.append(c);
                continue;
            }
            // The run is flushed before this char's token, so the tokens stay in input order.
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            String source = String.valueOf(c);
            if (isHan(c) && transliterator != null) {
                String pinyin = transliterator.transliterate(source).trim();
                // An empty or unchanged result counts as no pinyin, and the char falls through to
                // UNKNOWN.
                if (pinyin.length() > 0 && !pinyin.equals(source)) {
                    tokens.add(new Token(Token.PINYIN, source, pinyin));
                    continue;
                }
            }
            tokens.add(new Token(Token.UNKNOWN, source, source));
        }
        // The last run has no char after it to flush it.
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    /** CJK unified ideographs, with extension A */
    private static boolean isHan(char c) {
        return c >= 0x3400 && c <= 0x9FFF;
    }
}
