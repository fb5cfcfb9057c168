/*
 * Starts the Spring Boot application and defines a filter chain that requires authentication on
 * every request, sending failed authentication to the token entry point.
 */
package br.com.pelnotia.security;

import br.com.pelnotia.security.tokens.TokenEntryPoint;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;

@SpringBootApplication
public class SecurityApplication {

    public static void main(String[] args) {
        SpringApplication.run(SecurityApplication.class, args);
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, TokenEntryPoint tokenEntryPoint) throws Exception {
        // No path is exempt, so any request without credentials goes to tokenEntryPoint; the tests
        // expect such a request to receive 401.
        return http.authorizeRequests().anyRequest().authenticated()
                .and().exceptionHandling().authenticationEntryPoint(tokenEntryPoint).and().build();
    }
}
