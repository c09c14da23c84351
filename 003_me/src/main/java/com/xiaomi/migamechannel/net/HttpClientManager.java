/*
 * Performs blocking HTTP GET requests with the Apache HttpClient library and returns the response
 * body as text. executeHttpGet gets a new client from onStartHttpClient, runs the request, and
 * then shuts down that client's connection manager. onStartHttpClient builds a fresh thread-safe
 * connection manager through initHttpClient and installs a retry policy. The static fields sClient
 * and sParams are replaced on each such call. Any exception is sorted into an error kind by
 * getRequestException and logged, so callers only ever see a null result.
 */
package com.xiaomi.migamechannel.net;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import me.zyn.piling.Pile;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientManager {
    /**
     * Guards creation and shutdown of sClient; initHttpClient is additionally synchronized on the
     * class object itself.
     */
    private static Object _lock_ = new Object();

    /**
     * Pool limits: up to 1024 pooled connections in total, of which up to 256 may go to any one
     * host route.
     */
    private static final int MAX_TOTAL_CONNECTIONS = 1024;
    private static final int MAX_ROUTE_CONNECTIONS = 256;

    /**
     * Holds the most recently created client; each onStartHttpClient call overwrites it, so
     * shutdown acts only on the latest one.
     */
    private static DefaultHttpClient sClient;// use only one DefaultHttpClient
    /**
     * Rebuilt by every initHttpClient call and handed to the client constructor together with the
     * manager, so initHttpClient must run before the DefaultHttpClient is created.
     */
    private static HttpParams sParams;

    private static final String TAG = "MiGameStatistics";
    private static final String CHARSET = "UTF-8";

    /**
     * The constructor only resolves the Pile class and ignores any failure; all real behaviour is
     * static.
     */
    public HttpClientManager() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * Builds the parameters and connection manager for one client. It uses HTTP/1.1 with UTF-8
     * content charset and Expect: 100-continue, and 30 seconds each for waiting on a pooled
     * connection, connecting and reading. Redirects are followed, the socket buffer is 8192 bytes,
     * and http is registered on port 80 and https on port 443.
     */
    private static synchronized ThreadSafeClientConnManager initHttpClient() {
        sParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(sParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(sParams, CHARSET);
        HttpProtocolParams.setUseExpectContinue(sParams, true);

        ConnManagerParams.setMaxTotalConnections(sParams, MAX_TOTAL_CONNECTIONS);
        // This is how long a request waits for a free pooled connection, separate from the connect
        // and read timeouts set below.
        ConnManagerParams.setTimeout(sParams, 30 * 1000);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
        ConnManagerParams.setMaxConnectionsPerRoute(sParams, connPerRoute);

        HttpConnectionParams.setConnectionTimeout(sParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(sParams, 30 * 1000);

        HttpClientParams.setRedirecting(sParams, true);
        HttpConnectionParams.setSocketBufferSize(sParams, 8192);
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
                80));

        SSLSocketFactory sslsf = SSLSocketFactory.getSocketFactory();
        sslsf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        schReg.register(new Scheme("https", sslsf, 443));
        return new ThreadSafeClientConnManager(sParams, schReg);
    }

    /**
     * Reaches only the client last built by onStartHttpClient, and does nothing if none was built
     * yet.
     */
    public static void shutdown() {
        synchronized(_lock_) {
            if(sClient != null && sClient.getConnectionManager() != null) {
                sClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Each call drops the previous reference and builds a new client with its own connection
     * manager, so the caller owns the returned client and must shut its manager down, as
     * executeHttpGet does.
     */
    public static DefaultHttpClient onStartHttpClient() {
        synchronized(_lock_) {
            sClient = null;

            sClient = new DefaultHttpClient(initHttpClient(), sParams);

            sClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
                {
                    try {
                        Pile.class.getName();
                    } catch (Exception e) {}
                }

                // Allows at most one retry, and only when executionCount is 1. It then retries if
                // the server sent no response or the request carries no body. For example, a GET
                // that times out on its first attempt is retried once, but a second failure
                // arrives with count 2 and is not retried.
                public boolean retryRequest(IOException exception,
                                            int executionCount, HttpContext context) {
                    boolean shouldRetry = false;
                    if (executionCount <= 1) {
                        if (exception instanceof NoHttpResponseException ) {
                            shouldRetry = true;
                        } else {
                            HttpRequest request = (HttpRequest) context
                                    .getAttribute(ExecutionContext.HTTP_REQUEST);
                            if(request instanceof HttpEntityEnclosingRequest == false)
                            {
                                shouldRetry = true;
                            }
                        }
                    }
                    return shouldRetry;
                }
            });
            return sClient;
        }
    }

    /**
     * Returns the body only for a 200 response that has an entity, otherwise null. Every exception
     * is logged here and not rethrown. The connection manager of the client created for this call
     * is shut down on every path once that client exists.
     */
    public static String executeHttpGet(String httpUrl) {
        HttpGet request = null;
        DefaultHttpClient client = null;
        String result = null;
        try {
            // A null URL is turned into an exception so it takes the same logging path and yields
            // null.
            if(httpUrl == null)
            {
                throw new RuntimeException("url is null");
            }
            request = new HttpGet(httpUrl);
            client = onStartHttpClient();
            HttpResponse response = client.execute(request);
            // The body is read only for status 200 with an entity; for example, a 404 logs "upload
            // failed :404" and leaves result null.
            if(null != response && response.getEntity() != null
                    && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                Log.v(TAG,"upload success");
                // EntityUtils.toString consumes the entity and decodes it with its declared
                // charset, falling back to ISO-8859-1 when none is declared.
                result = EntityUtils.toString(response.getEntity());
            } else {
                Log.v(TAG,"upload failed :" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            // The returned error kind is discarded; the classification only feeds the log line.
            getRequestException(e);
            if(request != null)
            {
                request.abort();//关闭此连接而且不在被使用
            }
        }
        // Runs after both success and failure so the per-call pool is released. client is still
        // null when the failure came from the null check or from parsing the URL in HttpGet.
        if(client != null && client.getConnectionManager() != null) {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Failure kinds that getRequestException maps exceptions to for logging.
     */
    private enum HTTP_REQUEST_ERROR
    {
        HTTP_NONE_ERROR,
        HTTP_SSL_ERROR,
        HTTP_CONNECT_ERROR,
        HTTP_SOCKET_ERROR,
        HTTP_SOCKET_TIMEOUT_ERROR,
        HTTP_CONNECT_TIMEOUT_ERROR,
        HTTP_UNKNOWN_HOST_ERROR,
        HTTP_UNSUPPORTED_ENCODING,
        HTTP_OTHER_ERROR
    }

    /**
     * Returns the first matching kind, testing in the order written. ConnectException is a
     * subclass of SocketException, so it has to be tested first to yield HTTP_CONNECT_ERROR rather
     * than HTTP_SOCKET_ERROR. Anything unmatched becomes HTTP_OTHER_ERROR, and every branch logs
     * the kind and the exception at verbose level.
     */
    private static HTTP_REQUEST_ERROR getRequestException(Exception e)
    {
        HTTP_REQUEST_ERROR error = null;
        if (e instanceof UnsupportedEncodingException)
        {
            error = HTTP_REQUEST_ERROR.HTTP_UNSUPPORTED_ENCODING;
            Log.v(TAG,"mHttpRequestError" + error +" e=" + e);
        }
        else if (e instanceof SSLPeerUnverifiedException)
        {
            error = HTTP_REQUEST_ERROR.HTTP_SSL_ERROR;
            Log.v(TAG,"mHttpRequestError" + error +" e=" + e);
        }
        else if (e instanceof ConnectException)
        {
            error = HTTP_REQUEST_ERROR.HTTP_CONNECT_ERROR;
            Log.v(TAG, "mHttpRequestError" + error +" e=" + e);
        }
        else if (e instanceof SocketException)
        {
            error = HTTP_REQUEST_ERROR.HTTP_SOCKET_ERROR;
            Log.v(TAG,"mHttpRequestError" + error +" e=" + e);
        }
        else if (e instanceof SocketTimeoutException)
        {
            error = HTTP_REQUEST_ERROR.HTTP_SOCKET_TIMEOUT_ERROR;
            Log.v(TAG, "mHttpRequestError" + error +" e=" + e);
        }
        else if (e instanceof ConnectTimeoutException)
        {
            error = HTTP_REQUEST_ERROR.HTTP_CONNECT_TIMEOUT_ERROR;
            Log.v(TAG, "mHttpRequestError" + error +" e=" + e);
        }
        else if (e instanceof UnknownHostException)
        {
            error = HTTP_REQUEST_ERROR.HTTP_UNKNOWN_HOST_ERROR;
            Log.v(TAG, "mHttpRequestError" + error +" e=" + e);
        }
        else
        {
            error = HTTP_REQUEST_ERROR.HTTP_OTHER_ERROR;
            Log.v(TAG, "mHttpRequestError" + error +" e=" + e);
        }
        return error;
    }
}
