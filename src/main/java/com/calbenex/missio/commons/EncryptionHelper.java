/*
 * Encrypts and decrypts strings with DES under a key built from the fixed SECRET string, and
 * carries the ciphertext as Base64 text. encrypt turns text into UTF-8 bytes, encrypts them and
 * Base64-encodes the result; decrypt reverses these steps, so it expects strings that encrypt
 * produced. Both return null when a crypto step fails, after passing the exception to MLog.e.
 */
package com.calbenex.missio.commons;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptionHelper {

    private static final String TAG = "EncryptionHelper";

    /**
     * DESKeySpec takes only the first 8 bytes of this string's UTF-8 encoding as the key.
     */
    private static final String SECRET = EncryptionHelper.class.getSimpleName() + "SECRET_PLACEHOLDER";

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private EncryptionHelper() {
    }

    public static String encrypt(String plainText) {
        String encryptedS = null;

        try {
            DESKeySpec keySpec = new DESKeySpec(SECRET.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);

            // A null plainText throws NullPointerException here, which the catch below does not
            // cover.
            byte[] cleartext = plainText.getBytes("UTF8");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Base64.DEFAULT inserts line breaks into long output and ends it with a newline.
            // decrypt decodes with the same flag, which accepts them.
            encryptedS = Base64.encodeToString(cipher.doFinal(cleartext), Base64.DEFAULT);
        } catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException | BadPaddingException e) {
            MLog.e(TAG, e.getMessage(), e);
        }
        return encryptedS;
    }

    public static String decrypt(String encryptedS) {
        String decryptedS = null;
        // This runs before the try, so an IllegalArgumentException from malformed Base64 is not
        // handled by the catch below.
        byte[] encrypedPwdBytes = Base64.decode(encryptedS, Base64.DEFAULT);
        try {
            DESKeySpec keySpec = new DESKeySpec(SECRET.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTextPwdBytes = (cipher.doFinal(encrypedPwdBytes));

            // Uses the platform default charset, which is UTF-8 on Android and so matches the
            // encoding used in encrypt.
            decryptedS = new String(plainTextPwdBytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException | InvalidKeySpecException | UnsupportedEncodingException e) {
            MLog.e(TAG, e.getMessage(), e);
        }
        return decryptedS;
    }
}
