/*
 * Queues statistics uploads and role-info lookups as HTTP GETs on a single background thread, so
 * they run one at a time in submission order. Each runnable appends its argument to a fixed URL
 * prefix from Constants and calls HttpClientManager.executeHttpGet. The role lookup then hands the
 * body, or null on failure, to the caller's callback on that worker thread.
 */
package com.xiaomi.migamechannel.net;

import com.xiaomi.migamechannel.callback.MiGameRoleConfigCallback;
import com.xiaomi.migamechannel.utils.Constants;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.zyn.piling.Pile;

public final class MiGameHttpTool {

    public MiGameHttpTool(){
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
    private static Executor sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Returns true as soon as the task is queued, regardless of whether the upload later succeeds.
     */
    public static boolean sendStatistics(String value){
        sExecutor.execute(new UploadRunnable(value));
        return true;
    }

    public static boolean getRoleInfo(String token, MiGameRoleConfigCallback callback){
        sExecutor.execute(new GetRoleInfoRunnable(token,callback));
        return true;
    }

    private static class UploadRunnable implements Runnable{
        String httpUrl;
        public UploadRunnable(String json){
            try {
                Pile.class.getName();
            } catch (Exception e) {}
            // The value is appended with no encoding, so characters not allowed in a URI make
            // executeHttpGet fail and log instead of sending.
            httpUrl = Constants.ANDROID_GAME_STATISTICS_URL + json;
        }
        @Override
        public void run() {
            HttpClientManager.executeHttpGet(httpUrl);
        }
    }

    private static class GetRoleInfoRunnable implements Runnable{
        String httpUrl;
        MiGameRoleConfigCallback configCallback;
        public GetRoleInfoRunnable(String token, MiGameRoleConfigCallback callback){
            try {
                Pile.class.getName();
            } catch (Exception e) {}
            httpUrl = Constants.ANDROID_GAME_ROLE_URL + token;
            this.configCallback=callback;
        }
        @Override
        public void run() {
            String result = HttpClientManager.executeHttpGet(httpUrl);
            // Invoked with null when the request failed, so the callback has to handle a null
            // result.
            configCallback.config(result);
        }
    }
}
