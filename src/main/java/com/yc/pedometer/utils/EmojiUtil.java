package com.yc.pedometer.utils;

public class EmojiUtil {
    private static EmojiUtil mInstance;

    public static synchronized EmojiUtil getInstance() {
        if (mInstance == null) {
            mInstance = new EmojiUtil();
        }
        return mInstance;
    }

    /** The text without emoji code points; all other text, Chinese included, is kept. */
    public String filterEmoji(String source) {
        StringBuilder builder = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (!isEmoji(codePoint)) {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    private boolean isEmoji(int c) {
        return (c >= 0x1F000 && c <= 0x1FAFF)       // pictographs, emoticons, transport, flags, skin tones
                || (c >= 0x2600 && c <= 0x27BF)     // miscellaneous symbols and dingbats
                || (c >= 0x2B05 && c <= 0x2B07) || c == 0x2B1B || c == 0x2B1C || c == 0x2B50 || c == 0x2B55
                || c == 0x231A || c == 0x231B || (c >= 0x23E9 && c <= 0x23F3) || (c >= 0x23F8 && c <= 0x23FA)
                || (c >= 0xFE00 && c <= 0xFE0F)     // variation selectors
                || c == 0x200D || c == 0x20E3       // zero-width joiner, keycap
                || (c >= 0xE0020 && c <= 0xE007F);  // tag characters of flag sequences
    }
}
