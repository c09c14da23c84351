// Stand-in for Android's legacy AndroidHttpClient (gone from the framework): the members the games
// call, handed on to the real Apache httpclient.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {
    /**
     * Plain DefaultHttpClient defaults, without the framework class's 60-second timeouts and its
     * refusal of requests on the main thread.
     */
    private final DefaultHttpClient client = new DefaultHttpClient();

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient c = new AndroidHttpClient();
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(c.client.getParams(), userAgent);
        }
        return c;
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        client.getConnectionManager().shutdown();
    }
}
