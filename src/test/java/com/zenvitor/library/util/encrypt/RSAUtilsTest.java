/*
 * Generates a fresh 2048-bit RSA key pair and writes the public half as PEM text. It encrypts a
 * login JSON with RSAUtils and Base64Utils, then decrypts the result with the JDK cipher and the
 * private key. Getting the same JSON back proves the round trip.
 */
package com.zenvitor.library.util.encrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;

/**
 * login_info as the login screens build it: JSON, RSA-encrypted with the PEM public key, Base64.
 */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    @Test
    public void encryptedJsonDecryptsWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        // The X.509 bytes from getEncoded, in MIME Base64 with 64-character lines, between the
        // public-key markers. This is the text loadPublicKey reads from the stream.
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(keyPair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
        // The non-ASCII characters check that multi-byte UTF-8 survives encryption.
        String json = "{\"account\":\"doctor01\",\"password\":\"密码123\"}";

        String loginInfo = Base64Utils.encode(RSAUtils.encryptData(json.getBytes("UTF-8"),
                RSAUtils.loadPublicKey(new ByteArrayInputStream(pem.getBytes("UTF-8")))));

        // Decrypting with RSA/ECB/PKCS1Padding requires encryptData to produce PKCS#1 v1.5 blocks.
        // With a 256-byte modulus, one block carries at most 256 − 11 = 245 bytes, and this JSON
        // is well under that.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        assertEquals(json, new String(cipher.doFinal(Base64.getDecoder().decode(loginInfo)), "UTF-8"));
    }
}
