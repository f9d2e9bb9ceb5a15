/*
 * Extends the default REST client so that HTTP authentication challenges are answered with a fixed
 * username and password, at most once per executed request. The constructor turns the credentials
 * into a PasswordAuthentication up front. The overridden setAuthenticator, which the base execute
 * calls before opening each connection, resets the attempt counter and installs a process-wide
 * default Authenticator that reads that counter.
 */
package com.obtebex.cuae.rest;

import com.obtebex.cuae.model.cachet.UserCredentials;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.concurrent.atomic.AtomicInteger;

public class CachetRestClient extends DefaultRestClient {

    public static final String TAG = CachetRestClient.class.getSimpleName();

    /**
     * Caps how many challenges per request receive credentials. With 1, a second challenge after
     * rejected credentials gets null, so the connection stops asking instead of looping on a wrong
     * password.
     */
    private static final int MAX_AUTH_ATTEMPTS = 1;

    private UserCredentials userCredentials;

    private AtomicInteger authAttempts;
    private PasswordAuthentication passwordAuthentication;

    public CachetRestClient(UserCredentials userCredentials) {
        super();

        if (userCredentials == null) {
            throw new IllegalArgumentException("User credentials cannot be null");
        }

        setUserCredentials(userCredentials);
        setAuthAttempts(new AtomicInteger(0));

        // Built once here; later changes through setUserCredentials do not reach it, because only
        // this constructor sets passwordAuthentication.
        setPasswordAuthentication(new PasswordAuthentication(getUserCredentials().getUsername(),
                getUserCredentials().getPassword()));
    }

    @Override
    protected void setAuthenticator() {
        // A fresh counter per request lets each execute supply credentials again; the anonymous
        // Authenticator reads the field through the getter, so it sees this new counter.
        setAuthAttempts(new AtomicInteger(0));
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                PasswordAuthentication auth = null;
                // Worked: the counter is 0 and 0 < 1, so the first challenge increments it to 1
                // and returns the credentials; a second challenge finds 1, not below 1, and
                // returns null.
                if (CachetRestClient.this.getAuthAttempts().get() < MAX_AUTH_ATTEMPTS) {
                    CachetRestClient.this.getAuthAttempts().incrementAndGet();

                    auth = CachetRestClient.this.getPasswordAuthentication();
                }

                return auth;
            }
        });
    }

    public UserCredentials getUserCredentials() {
        return userCredentials;
    }

    public void setUserCredentials(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

    private AtomicInteger getAuthAttempts() {
        return authAttempts;
    }

    private void setAuthAttempts(AtomicInteger authAttempts) {
        this.authAttempts = authAttempts;
    }

    private PasswordAuthentication getPasswordAuthentication() {
        return passwordAuthentication;
    }

    private void setPasswordAuthentication(PasswordAuthentication passwordAuthentication) {
        this.passwordAuthentication = passwordAuthentication;
    }
}
