/*
 * Runs against the full application context. It checks the 401 for unauthenticated requests, how
 * TokensService.getTokens decides which tokens to return, and how refreshToken behaves. Helpers
 * build encrypted refresh tokens and read usernames back out of the results, so each outcome can
 * be compared as a short string.
 */
package br.com.pelnotia.security;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.pelnotia.security.ciphers.SecurityCipher;
import br.com.pelnotia.security.ciphers.SecurityCipherException;
import br.com.pelnotia.security.tokens.TokenProvider;
import br.com.pelnotia.security.tokens.Tokens;
import br.com.pelnotia.security.tokens.TokensService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class SecurityApplicationTests {

    @Autowired MockMvc mockMvc;
    @Autowired SecurityCipher securityCipher;
    @Autowired TokenProvider tokenProvider;
    @Autowired TokensService tokensService;

    String token(TokenProvider provider) {
        // A provider built with a different secret yields a token that the application's provider
        // rejects on signature.
        return securityCipher.encrypt(provider.generateRefreshToken("ana").value());
    }

    String user(Tokens.Token token) {
        // A missing token becomes the literal "null" in users(), as in "ana/null".
        return token == null ? null : tokenProvider.getUsernameFromToken(token.value());
    }

    String users(Tokens tokens) {
        return user(tokens.accessToken()) + "/" + user(tokens.refreshToken());
    }

    @Test
    void unauthenticatedRequestGets401() throws Exception {
        mockMvc.perform(get("/anything")).andExpect(status().isUnauthorized());
    }

    @Test
    void getTokensFollowsValidity() {
        String valid = token(tokenProvider), invalid = token(new TokenProvider("other"));
        // Both invalid gives two new tokens; second invalid and third valid gives only an access
        // token; both valid gives both; second valid and third invalid gives null.
        assertEquals("ana/ana", users(tokensService.getTokens("ana", invalid, invalid)));
        assertEquals("ana/null", users(tokensService.getTokens("ana", invalid, valid)));
        assertEquals("ana/ana", users(tokensService.getTokens("ana", valid, valid)));
        assertNull(tokensService.getTokens("ana", valid, invalid));
    }

    @Test
    void refreshTokenUsesTheTokensUser() {
        assertEquals("ana", user(tokensService.refreshToken(token(tokenProvider))));
        // Decryption succeeds here but the text is not a JWT, and the result is null rather than
        // an exception.
        assertNull(tokensService.refreshToken(securityCipher.encrypt("not a jwt")));
        // Text that never came from the cipher fails in decryption and propagates as
        // SecurityCipherException.
        assertThrows(SecurityCipherException.class, () -> tokensService.refreshToken("never encrypted"));
    }
}
