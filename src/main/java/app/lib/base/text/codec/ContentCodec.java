package app.lib.base.text.codec;

/**
 * Handout text handed to the handout pages through their JavaScript bridges, coded like
 * JavaScript's escape()/unescape(): letters, digits and @*_+-./ stay as they are, other characters
 * below 256 become %XX and the rest %uXXXX. The pages decode with unescape, so quotes and line
 * breaks cannot break the script that receives the text.
 */
public final class ContentCodec {

    private static final String SAFE = "@*_+-./";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ContentCodec() {
    }

    /**
     * encode("a b") gives "a%20b", encode("讲义") gives "%u8BB2%u4E49". Null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || SAFE.indexOf(c) >= 0) {
                out.append(c);
            } else if (c < 256) {
                out.append('%').append(HEX[(c >> 4) & 0xF]).append(HEX[c & 0xF]);
            } else {
                out.append("%u")
                        .append(HEX[(c >> 12) & 0xF]).append(HEX[(c >> 8) & 0xF])
                        .append(HEX[(c >> 4) & 0xF]).append(HEX[c & 0xF]);
            }
        }
        return out.toString();
    }

    /**
     * The reverse of encode; a '%' not followed by a valid code is kept as it is. Null gives "".
     */
    public static String unescape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '%') {
                if (i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                    int code = parseHex(text, i + 2, 4);
                    if (code >= 0) {
                        out.append((char) code);
                        i += 6;
                        continue;
                    }
                } else if (i + 2 < text.length()) {
                    int code = parseHex(text, i + 1, 2);
                    if (code >= 0) {
                        out.append((char) code);
                        i += 3;
                        continue;
                    }
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static int parseHex(String text, int start, int length) {
        if (start + length > text.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < start + length; i++) {
            int digit = Character.digit(text.charAt(i), 16);
            if (digit < 0) {
                return -1;
            }
            value = value * 16 + digit;
        }
        return value;
    }
}
