/*
 * Loads an RSA public key from PEM text and encrypts one block with it. loadPublicKey removes the
 * armour lines and decodes the rest into an X509EncodedKeySpec. encryptData builds a new Cipher on
 * each call, so calls share no state.
 */
package com.zenvitor.library.util.encrypt;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 v1.5 padding, with the public key read from a PEM file.
 */
public class RSAUtils {

    private static final String RSA = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Reads a "-----BEGIN PUBLIC KEY-----" PEM (X.509 SubjectPublicKeyInfo): the lines between the
     * dashed ones are the Base64 of the key. The stream is closed afterwards.
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                // Skips every line that begins with five dashes, header and footer alike, and
                // trims and joins the rest, so indentation and trailing spaces never reach the
                // decoder.
                if (!line.startsWith("-----")) sb.append(line.trim());
            }
        } finally {
            br.close();
        }
        byte[] key = Base64.decode(sb.toString(), Base64.DEFAULT);
        // A PKCS#1 "BEGIN RSA PUBLIC KEY" body is not SubjectPublicKeyInfo, and generatePublic
        // rejects it with an InvalidKeySpecException.
        return KeyFactory.getInstance(RSA).generatePublic(new X509EncodedKeySpec(key));
    }

    /**
     * The data must be at most the key size in bytes less 11 (245 bytes for a 2048-bit key).
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // One block per call, with output as long as the key: 256 bytes for a 2048-bit key. The
        // padding is random, so equal inputs give different outputs.
        return cipher.doFinal(data);
    }
}
