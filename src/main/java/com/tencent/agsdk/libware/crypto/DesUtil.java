/*
 * Decrypts Base64 text with DES, using the key passed to the constructor; any failure is logged
 * and yields an empty array rather than an exception.
 */
package com.tencent.agsdk.libware.crypto;

import android.util.Base64;

import com.tencent.agsdk.libware.tools.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the key it is given; cipher text travels as Base64.
 */
public class DesUtil {

    private final String mKey;

    public DesUtil(String key) {
        mKey = key;
    }

    /** The plain bytes of a Base64 cipher text, or none when it can't be decrypted. */
    public byte[] decrypt(String cipherText) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws when there are fewer,
            // which lands in the catch.
            cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(mKey.getBytes("UTF-8"))));
            return cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e("decrypt failed: " + e.getMessage());
            return new byte[0];
        }
    }
}
