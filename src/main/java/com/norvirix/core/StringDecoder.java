package com.norvirix.core;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringDecoder {

    // XORs each value with the mask, stops at a trailing zero and optionally expands \\uXXXX escapes
    public static String decodeString(int[] params, int mask, boolean unicode) {
        byte[] stringBlob = new byte[params.length - 1];
        stringBlob[0] = 0;
        for(int i = 0; i < params.length; ++i) {
            // Only the low 8 bits of the XOR are kept, so any int mask acts on a single byte.
            int value = (params[i] ^ mask) & 0xff;
            // A zero is dropped only when it is the last value; a zero anywhere else stays in the
            // bytes.
            if (value == 0 && i == params.length - 1) {
                break;
            }

            stringBlob[i] = (byte) value;
        }

        String result = new String(stringBlob, StandardCharsets.UTF_8);
        if (unicode) {
            Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{2,4}))");
            Matcher matcher = pattern.matcher(result);
            while (matcher.find()) {
                int codeNumber = Integer.parseInt(matcher.group(2), 16);
                char codeChar = (char) codeNumber;
                // replace swaps every occurrence of the matched escape at once, so repeated
                // escapes are all handled in the first pass.
                result = result.replace(matcher.group(1), "" + codeChar);
            }
        }

        return result;
    }
}
