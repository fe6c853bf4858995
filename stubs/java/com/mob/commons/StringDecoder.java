// Stand-in for MobSDK's StringDecoder (com.mob.commons): decodes the encoded literals of DeviceInfo
// by the scheme in shared/mob-strings.md.
package com.mob.commons;

public class StringDecoder {
    // 单字母模式：b..k 各对应一个字符
    private static final String ONE = "htp:/devqm";
    // 双字母模式：行是第一个字母 c..i，列是第二个字母 b..k，'?' 为不出现的组合
    private static final String[] TWO = {
            "u_iacryknx",
            "olUNISTAL.",
            "bw0gsfDBOz",
            "ERVCPM821W",
            "HF5jX?-KG?",
            " ?????????",
            "3?,???4???"
    };

    public static String decode(String text) {
        // 前3位是解码后的长度
        StringBuilder sb = new StringBuilder(Integer.parseInt(text.substring(0, 3)));
        boolean twoLetters = false;
        char first = 0;
        for (int i = 3; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < 'b' || ch > 'k') {
                // 其他字符切换单/双字母模式
                twoLetters = !twoLetters;
                first = 0;
            } else if (!twoLetters) {
                sb.append(ONE.charAt(ch - 'b'));
            } else if (first == 0) {
                first = ch;
            } else {
                sb.append(TWO[first - 'c'].charAt(ch - 'b'));
                first = 0;
            }
        }
        return sb.toString();
    }
}
