package com.cyneren.wfx.comm;

/**
 * Spells Chinese text in pinyin, for sorting and indexing names.
 */
public class CharacterParser {

    private static CharacterParser instance;

    /**
     * Created lazily; synchronized, so concurrent callers share one instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Pinyin of every Chinese character, other characters as they are, lower case; "" for null.
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return Utils.getPinYin(chs);
    }
}
