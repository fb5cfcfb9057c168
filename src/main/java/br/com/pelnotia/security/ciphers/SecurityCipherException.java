/*
 * Unchecked exception that carries a cipher failure's cause with an empty message.
 */
package br.com.pelnotia.security.ciphers;

public class SecurityCipherException extends RuntimeException {

    public SecurityCipherException(Throwable cause) {
        super("", cause);
    }
}
