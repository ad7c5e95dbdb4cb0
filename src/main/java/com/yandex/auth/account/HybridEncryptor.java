/*
 * Encrypts a byte array in two stages: AES with a key derived from a password through PBKDF2, then
 * RSA with an embedded public key applied to that AES ciphertext in slices. The concatenated RSA
 * blocks are returned as unwrapped Base64. The constructor copies the caller's data, and encrypt()
 * runs the whole pipeline on every call. Any failure along the way makes encrypt() return null
 * instead of throwing.
 */
package com.yandex.auth.account;

import android.util.Base64;

import com.yandex.auth.util.AuthUtils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA + AES hybrid encryption for encrypting the given data using the public key
 */
public class HybridEncryptor implements Encryptable {
    private final static String logTag = AuthUtils.getLogTag(HybridEncryptor.class);
    /**
     * Largest plaintext slice handed to one RSA doFinal call in doFinalInChunks.
     */
    private final static int RSA_LENGTH_TO_CHUNK = 245; // 256 - 11

    private final String publicKey;
    private final String password;
    private byte[] data;

    /**
     * Public constructor: pairs the data with the embedded Base64 X.509 public key, while the
     * password only feeds the AES key derivation.
     */
    public HybridEncryptor(byte[] data, String password) {
        this(
            data,
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwkswHosrJGfD6i8YKPaaDb44UpnGPbv+RML+abzJ+mEZdSxop0pgJFgenHcTwfI2tIBSQEhmxtRPAC5PIaMalat9mG0G3nQbG+UufHxlASqUoqVbfBpSC8m6CRsgeCwEt18VBR7xrrdLuBVHDAEjReNyMhfETWLrE5SknMfBZhhm9wU18M8vKg5F8fa7gwwfsqzjNIYC/UGu8U1MOhg5pY8l3/Yyze6QaPU4ldr2Ui5zNN45GWuipfgaNlW9OmjmUIyfcRfT61OL7MqVoDl0pLaVSfnjfIGVhT1v9WR4zrGDUyF2XyKNFXvznnV0He2XSOLd9ATnz96zXF9MDvRvQIDAQAB",
            password
        );
    }

    private HybridEncryptor(byte[] data, String publicKey, String password) {
        // Copying the array means later changes to the caller's array do not alter what encrypt()
        // produces.
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);

        this.publicKey = publicKey;
        this.password = password;
    }

    @Override
    public final String encrypt() {
        return encryptData(data);
    }

    /**
     * Order matters: AES runs first on the raw data, and RSA then encrypts the AES ciphertext
     * itself, not the AES key. Every exception, such as a bad key spec, an unavailable algorithm
     * or a null password, is caught, so the result stays null and callers must check for it.
     */
    private String encryptData(byte[] data) {
        String result = null;

        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP));

            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey key = kf.generatePublic(spec);

            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key);

            byte[] salt  = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}; // salt placeholder

            // key derivation algorithm
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // PBEKeySpec takes the key length in bits, so 128 gives a 16-byte key and therefore
            // AES-128.
            SecretKey tmp = factory.generateSecret(
                new PBEKeySpec(
                    password.toCharArray(),
                    salt,
                    198, // iteration count
                    128 // key length
                )
            );

            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKey aesKey = new SecretKeySpec(tmp.getEncoded(), "AES");
            aes.init(Cipher.ENCRYPT_MODE, aesKey);
            // PKCS5 padding rounds up to the next full 16-byte block: 20 input bytes become 32,
            // and a 32-byte input becomes 48.
            byte[] encryptedData = aes.doFinal(data);

            byte[] chunk = doFinalInChunks(rsa, encryptedData);
            result = Base64.encodeToString(chunk, Base64.NO_WRAP);

        } catch (Exception e) {
            e.getMessage();
        }

        return result;
    }

    /**
     * Encrypts data in consecutive slices of at most RSA_LENGTH_TO_CHUNK bytes and concatenates
     * the RSA output blocks. For example, 300 bytes are sent as 245 and then 55, giving two RSA
     * blocks. Empty input skips the loop and yields an empty array.
     */
    private static byte[] doFinalInChunks(Cipher cipher, byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int indent = 0;
        while (indent < data.length) {
            // doFinal leaves the cipher in its initialized state, so the same instance can encrypt
            // the next slice; the last slice is shortened to the bytes that remain.
            byte[] doFinal = cipher.doFinal(data, indent, (data.length < indent + RSA_LENGTH_TO_CHUNK) ? data.length - indent : RSA_LENGTH_TO_CHUNK);
            out.write(doFinal, 0, doFinal.length);
            indent += RSA_LENGTH_TO_CHUNK;
        }

        return out.toByteArray();
    }
}
