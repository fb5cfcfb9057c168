/*
 * Issues and renews tokens. Incoming tokens arrive encrypted, are decrypted with the cipher, then
 * checked by the token provider, which generates new tokens depending on which inputs are still
 * valid. The methods share only the injected collaborators.
 */
package br.com.pelnotia.security.tokens;

import br.com.pelnotia.security.ciphers.SecurityCipher;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TokensService {

    private final SecurityCipher securityCipher;
    private final TokenProvider tokenProvider;

    @Autowired
    public TokensService(SecurityCipher securityCipher, TokenProvider tokenProvider) {
        this.securityCipher = securityCipher;
        this.tokenProvider = tokenProvider;
    }

    public Tokens getTokens(String username,
                            String accessToken,
                            String refreshToken) {
        // Validation runs on the decrypted forms, not on the values received.
        String decryptedAccessToken = securityCipher.decrypt(accessToken);
        String decryptedRefreshToken = securityCipher.decrypt(refreshToken);

        boolean accessTokenValid = tokenProvider.validateToken(decryptedAccessToken);
        boolean refreshTokenValid = tokenProvider.validateToken(decryptedRefreshToken);

        // Stays null when the access token is valid but the refresh token is not, because none of
        // the three branches below matches that case.
        Tokens tokens = null;

        // Generate both access token and refresh token
        if (!accessTokenValid && !refreshTokenValid)
            tokens = new Tokens(tokenProvider.generateAccessToken(username), tokenProvider.generateRefreshToken(username));


        // Generate only access token if refresh token is valid
        if (!accessTokenValid && refreshTokenValid)
            tokens = new Tokens(tokenProvider.generateAccessToken(username), null);


        // Refresh access token and refresh token
        if (accessTokenValid && refreshTokenValid)
            tokens = new Tokens(tokenProvider.generateAccessToken(username), tokenProvider.generateRefreshToken(username));

        return tokens;
    }

    public Tokens.Token refreshToken(String refreshToken) {
        String decryptedRefreshToken = securityCipher.decrypt(refreshToken);
        boolean refreshTokenValid = tokenProvider.validateToken(decryptedRefreshToken);

        // An invalid refresh token yields null rather than an exception.
        if (!refreshTokenValid)
            return null;

        // The username is read from the refresh token itself, and only a new access token is
        // issued; the refresh token is not renewed.
        String username = tokenProvider.getUsernameFromToken(decryptedRefreshToken);
        return tokenProvider.generateAccessToken(username);
    }
}
