/*
 * Sends one HTTP request through HttpURLConnection and wraps the status, headers and body into a
 * Response, without throwing for I/O failures. execute first calls the overridable
 * setAuthenticator hook, which replaces the JVM-wide default Authenticator. It then opens the
 * connection, applies timeouts and headers, and writes a body depending on the method. Finally it
 * reads the status and content through UrlConnectionUtil and disconnects in a finally block. An
 * I/O failure yields a Response with an empty body, whose status is 408 on a timeout and otherwise
 * -1 unless the code had already been read.
 */
package com.obtebex.cuae.rest;

import android.util.Log;

import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.util.UrlConnectionUtil;

import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class DefaultRestClient implements RestClient {

    private static final String TAG = DefaultRestClient.class.getSimpleName();

    /**
     * Milliseconds: 20 seconds to connect and 40 seconds to wait on reads.
     */
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 40000;

    /**
     * Installs a default SSL socket factory whose trust manager accepts every certificate.
     */
    private static void trustAllHosts() {
        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
        } };

        // Install the all-trusting trust manager
        try {
            SSLContext sslc = SSLContext.getInstance("TLS");
            sslc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslc.getSocketFactory());
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Executes a {@link com.obtebex.cuae.rest.Request} and returns a {@link com.obtebex.cuae.rest.Response}
     *
     * @param   request
     *          The created {@code Request}
     *
     * @return  A created {@code Response}
     */
    @Override
    public Response execute(Request request) {
        HttpURLConnection connection = null;
        Response response = null;
        // -1 marks "no status read"; it survives into the fallback Response when an IOException
        // occurs before getResponseCode returns.
        int status = -1;
        try {
            setAuthenticator();

            URL url = request.getRequestUri().toURL();
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Asks the server not to compress the body, so the bytes read back are the plain
            // content.
            connection.setRequestProperty("Accept-Encoding", "identity");

            // Each header key may map to several values; addRequestProperty appends rather than
            // replaces, so every value is sent.
            if (null != request.getHeaders()) {
                for (String key : request.getHeaders().keySet()) {
                    List<String> values = request.getHeaders().get(key);
                    for (String value : values) {
                        connection.addRequestProperty(key, value);
                    }
                }
            }

            byte[] payload;

            switch (request.getMethod()) {
                case GET:
                    // GET is HttpURLConnection's default method, so only output is disabled and no
                    // setRequestMethod call is needed.
                    connection.setDoOutput(false);
                    break;
                // No method is set for POST: with output enabled, HttpURLConnection switches its
                // default GET to POST once the output stream is obtained.
                case POST:
                    payload = request.getBody();
                    connection.setDoOutput(true);

                    if (request instanceof MultipartRequest) {
                        ((MultipartRequest) request).writePayload(connection.getOutputStream());
                    } else {
                        connection.getOutputStream().write(payload);
                    }

                    break;
                case PUT:
                    // PUT must be set explicitly and before getOutputStream, because the method
                    // cannot change once the connection has started sending.
                    connection.setRequestMethod(Method.PUT.toString());
                    payload = request.getBody();
                    connection.setDoOutput(true);

                    if (request instanceof MultipartRequest) {
                        ((MultipartRequest) request).writePayload(connection.getOutputStream());
                    } else {
                        connection.getOutputStream().write(payload);
                    }

                    break;
                case DELETE:
                    // DELETE enables no output, so no body is written even if the request carries
                    // one.
                    connection.setRequestMethod(Method.DELETE.toString());

                    break;
                default:
                    throw new UnsupportedOperationException(request.getMethod().toString());
            }

            status = connection.getResponseCode();

            byte[] bodyContent = UrlConnectionUtil.getConnectionContent(connection);

            // A null content is replaced by an empty array, so Response bodies passed on are never
            // null.
            if (bodyContent == null) {
                bodyContent = new byte[0];
            }

            response = new Response(status, connection.getHeaderFields(), bodyContent);
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "Connection time out.");
            status = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
        } catch (IOException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached when an exception left no Response; the caller still gets a status plus an
        // empty, non-null header map and body.
        if (response == null) {
            response = new Response(status, new HashMap<String, List<String>>(), new byte[0]);
        }

        return response;
    }

    /**
     * <p>
     * By default, an {@link Authenticator} that supplies no credentials is installed. Subclasses override
     * this method to supply credentials.
     * </p>
     */
    protected void setAuthenticator() {
        setDefaultAuthenticator();
    }

    /**
     * Returning null means challenges get no credentials; because the default is process-wide,
     * this also replaces any Authenticator a CachetRestClient request installed earlier.
     */
    private void setDefaultAuthenticator() {
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return null;
            }
        });
    }
}
