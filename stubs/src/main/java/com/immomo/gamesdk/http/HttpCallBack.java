// Stand-in for the MoMo game SDK's request callback.
package com.immomo.gamesdk.http;

public interface HttpCallBack<T> {
    void doSucess(T result, String[] paramValue);

    void doCancel();

    void doFailure(Exception e, int errorCode);
}
