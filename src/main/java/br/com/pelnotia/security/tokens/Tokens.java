/*
 * Pairs an access token and a refresh token, each wrapping a signed string.
 */
package br.com.pelnotia.security.tokens;

public record Tokens(Token accessToken, Token refreshToken) {

    public record Token(String value) {
    }
}
