/*
 * Issues and checks JWTs signed with HMAC-SHA256 under a configured secret, with the username as
 * subject. An access token lasts 15 minutes and a refresh token one day; both go through
 * generateToken. validateToken checks the signature and expiry, while getUsernameFromToken only
 * decodes the subject without verifying it.
 */
package br.com.pelnotia.security.tokens;

import java.time.Duration;
import java.time.Instant;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TokenProvider {

    private static final Duration ACCESS_TOKEN_VALIDITY = Duration.ofMinutes(15);
    private static final Duration REFRESH_TOKEN_VALIDITY = Duration.ofDays(1);

    private final Algorithm algorithm;

    public TokenProvider(@Value("${security.token.secret}") String secret) {
        this.algorithm = Algorithm.HMAC256(secret);
    }

    public Tokens.Token generateAccessToken(String username) {
        return generateToken(username, ACCESS_TOKEN_VALIDITY);
    }

    public Tokens.Token generateRefreshToken(String username) {
        return generateToken(username, REFRESH_TOKEN_VALIDITY);
    }

    public boolean validateToken(String token) {
        try {
            // Wrong signature, an expired exp claim and malformed input all raise
            // JWTVerificationException subtypes, so each returns false rather than throwing.
            JWT.require(algorithm).build().verify(token);
            return true;
        } catch (JWTVerificationException e) {
            return false;
        }
    }

    public String getUsernameFromToken(String token) {
        // Malformed input throws JWTDecodeException here, because no catch applies.
        return JWT.decode(token).getSubject();
    }

    private Tokens.Token generateToken(String username, Duration validity) {
        // exp is an absolute instant; for example, a token issued at 10:00 with the 15-minute
        // validity expires at 10:15.
        return new Tokens.Token(JWT.create().withSubject(username).withExpiresAt(Instant.now().plus(validity)).sign(algorithm));
    }
}
