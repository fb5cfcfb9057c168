/*
 * Encrypts and decrypts strings with AES under a key read from configuration, and carries
 * ciphertext as URL-safe Base64. Encryption output feeds decryption directly, and any failure on
 * either side surfaces as SecurityCipherException.
 */
package br.com.pelnotia.security.ciphers;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SecurityCipher {

    private final SecretKeySpec key;

    public SecurityCipher(@Value("${security.cipher.key}") String key) {
        // The configured string's UTF-8 bytes are the raw AES key, so it must be 16, 24 or 32
        // bytes long; any other length fails only when cipher() runs.
        this.key = new SecretKeySpec(key.getBytes(UTF_8), "AES");
    }

    public String encrypt(String text) {
        try {
            return Base64.getUrlEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new SecurityCipherException(e);
        }
    }

    public String decrypt(String text) {
        try {
            // Text that is not valid URL-safe Base64, such as a string with spaces, fails in the
            // decoder and is wrapped here too.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getUrlDecoder().decode(text)), UTF_8);
        } catch (Exception e) {
            throw new SecurityCipherException(e);
        }
    }

    private Cipher cipher(int mode) throws Exception {
        // A new Cipher is built for every call because Cipher instances hold state, and this
        // singleton bean is shared between callers.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, key);
        return cipher;
    }
}
