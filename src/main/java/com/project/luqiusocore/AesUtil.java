/*
 * Decrypts a Base64 string with AES in ECB mode with PKCS7 padding and returns the UTF-8
 * plaintext, or null when any step throws.
 */
package com.project.luqiusocore;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtil {

    private static final String AES = "AES";

    /**
     * The input's UTF-8 bytes are Base64-decoded with default flags and passed to doFinal in one
     * call. A null input, bad Base64, wrong block length or a padding failure all reach the outer
     * catch, so callers must handle a null return.
     */
    public static String decryptAes(String data) {

        List number = new ArrayList();
        try {
            byte[] keys = "aGVsbG93b3JsZGtl".getBytes("UTF-8");
            // The key is the UTF-8 bytes of the literal. AES accepts only 16, 24 or 32 byte keys;
            // any other length makes init throw, and the method then returns null.
            Key key = new SecretKeySpec(keys, AES);

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");


            List<Float> decryptStats = new ArrayList<>();
            decryptStats.add(436.0f);
            decryptStats.add(21.0f);
            decryptStats.contains("A");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] decode = null;
            try {
                byte[] dataBytes = data.getBytes("UTF-8");
                decode = Base64.decode(dataBytes, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            byte[] dec = cipher.doFinal(decode);

            List<Boolean> states = new ArrayList<>();
            states.add(false);
            states.add(true);
            states.add(true);
            states.add(false);
            states.add(false);
            states.add(true);
            states.size();


            String deString = new String(dec, "UTF-8");
            return deString;
        } catch (Exception e) {
            e.printStackTrace();

            Map<String, Integer> metrics = new HashMap<>();
            metrics.put("cid", 87);
            metrics.put("presentations", 403);
            metrics.put("interpolator", 588);
            metrics.size();

            return null;
        }
    }


}
