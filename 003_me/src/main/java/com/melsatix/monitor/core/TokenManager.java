/*
 * Obtains and renews the monitor's access and refresh tokens over HTTP and records the outcome in
 * shared state. getToken posts the configured app id, and refreshToken sends the stored refresh
 * token in a header. Each chooses a beta or production host from MonitorConfig. A 200 response
 * goes through parseTokenResponse, which stores both tokens and updates MonitorState before an
 * event is posted through EventManager. A network error makes the method call itself again, and
 * each method keeps its own attempt counter.
 */
package com.melsatix.monitor.core;

import com.melsatix.monitor.common.http.ErrorListener;
import com.melsatix.monitor.common.http.ErrorListener2;
import com.melsatix.monitor.common.http.HttpClient;
import com.melsatix.monitor.common.http.HttpError;
import com.melsatix.monitor.common.http.HttpRequest2;
import com.melsatix.monitor.common.http.HttpResponse2;
import com.melsatix.monitor.core.event.EventManager;
import com.melsatix.monitor.util.NetLog;

import me.zyn.piling.Pile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token 管理
 *
 */
public class TokenManager {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile TokenManager instance = null;
    private String accessToken;
    private String refreshToken;

    /**
     * Counts the attempts in the current getToken chain. A call with isSelf true resets it, and so
     * does any HTTP response. More than three attempts ends the chain.
     */
    private int getTokenRetries;
    private int refreshTokenRetries;

    static {
        try {
            Pile.class.getName();
        } catch (Exception e1) {
        }
    }
    private TokenManager() {
        getTokenRetries = 0;
        refreshTokenRetries = 0;
    }

    /**
     * 单例模式
     */
    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 获取 refreshToken
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * get accessToken api
     */
    public void getToken(boolean isSelf) {
        // Callers pass true to start a fresh chain, and the error listener passes false so the
        // count keeps growing. Example: getToken(true) makes attempt 1, and two network errors
        // make attempts 2 and 3. A third error raises the count to 4, which ends the chain without
        // sending a fourth request.
        if (isSelf) {
            getTokenRetries = 0;
        }
        getTokenRetries++;
        if (getTokenRetries > 3) {
            NetLog.warn("Get token: code=10003, msg=get token failed, check network.");
            // The token is marked missing before the event goes out, so anything reading
            // MonitorState in response sees the failure.
            MonitorState.getInstance().setTokenObtained(false);
            EventManager.getInstance().sendEmpty(22);
            return;
        }

        final String url;
        if (MonitorConfig.getInstance().isUseBeta()) {
            url = "https://203.0.113.10/api/v1/login";
        } else {
            url = "https://data.service.example/api/v1/login";
        }

        HttpRequest2 request2 = new HttpRequest2(url, 1);
        //设置AppId
        request2.setBody("{\"app_id\":\"" + MonitorConfig.getInstance().getAppId() + "\"}");

        HttpClient.execute(request2, new ErrorListener2() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onResponse(HttpResponse2 response) {
                // Any HTTP response ends the retry chain, and only transport errors reach the
                // retry path. Statuses other than 200 and 400 post no event.
                getTokenRetries = 0;
               NetLog.debug("%d : %s", response.getStatusCode(), response.getContent());
                if (response.getStatusCode() == 200) {
                    // Parsing runs before the event is sent, so the tokens and state are already
                    // updated. The event is sent whatever parseTokenResponse concluded.
                    parseTokenResponse(response.getContent());
                    EventManager.getInstance().sendEmpty(21);
                } else if (response.getStatusCode() == 400) {
                    NetLog.warn("Get token error: appId invalid.");
                    // A rejected app id is not retried; the state is flagged and the configured
                    // listener is told.
                    MonitorState.getInstance().setAppIdInvalid(true);
                    EventManager.getInstance().sendEmpty(22);
                    MonitorConfig.getInstance().getListener().onError(10001,"appId invalid.");
                }
            }
        }, new ErrorListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onErrorResponse(HttpError error) {
                NetLog.error("TokenManager.getToken.onFailed.");
                getToken(false);
            }
        });
    }

    public void refreshToken(boolean isSelf) {
        if (isSelf) {
            refreshTokenRetries = 0;
        }
        refreshTokenRetries++;
        if (refreshTokenRetries > 3) {
            NetLog.warn("Refresh token: code=10004, msg=refresh token failed, check network.");
            EventManager.getInstance().sendEmpty(32);
            return;
        }

        final String url;
        if (MonitorConfig.getInstance().isUseBeta()) {
            url = "https://203.0.113.10/api/v1/refresh/token";
        } else {
            url = "https://data.service.example/api/v1/refresh/token";
        }
        HttpRequest2 request2 = new HttpRequest2(url, 1);
        // This is the refresh token from the last successful parse, so it is still null if no
        // parse has succeeded.
        request2.addHeader("X-PARAMS-TOKEN", refreshToken);
        HttpClient.execute(request2, new ErrorListener2() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onResponse(HttpResponse2 response) {
                refreshTokenRetries = 0;
                if (response.getStatusCode() == 200) {
                    parseTokenResponse(response.getContent());
                    EventManager.getInstance().sendEmpty(31);
                } else if (response.getStatusCode() != 200) {
                    // Any non-200 answer counts as a refresh failure and is not retried.
                    EventManager.getInstance().sendEmpty(32);
                }
            }
        }, new ErrorListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onErrorResponse(HttpError error) {
                NetLog.error("TokenManager.refresh.onFailed.");
                refreshToken(false);
            }
        });
    }

    /**
     * 解析accessToken获取结果
     * {"access_token":"<access_token>","expire_time":...,
     * "refresh_time":...,"refresh_token":"<refresh_token>"}
     */
    private void parseTokenResponse(String body){
        try {
            // A null or empty body skips JSON parsing and falls through to the failure flags after
            // the try block, as malformed JSON does.
            if (body != null && !body.equals("")) {
                final JSONObject json = new JSONObject(body);
                // optString gives an empty string for an absent key, so a body without tokens
                // still takes the success path and stores empty tokens.
                accessToken = json.optString("access_token");
                refreshToken = json.optString("refresh_token");
                //成功获取token
                MonitorState.getInstance().setAppIdInvalid(false);
                MonitorState.getInstance().setTokenObtained(true);
                NetLog.warn("Get token success.");
                return;
            } else {
                NetLog.warn("Server response body is empty.");
            }
        } catch (JSONException e) {
            NetLog.warn("TokenManager converted to JSONObject failed.");
        }
        //获取token失败
        MonitorState.getInstance().setAppIdInvalid(true);
        MonitorState.getInstance().setTokenObtained(false);
        NetLog.warn("Get token failed.");
    }
}
