/*
 * Queues monitoring events as JSON strings and uploads them one at a time on this handler's looper
 * thread, then writes any still-queued events to a database at shutdown. handleMessage turns
 * integer codes into steps: open the database and fetch a token, load stored records into the
 * queue, fetch or refresh tokens, upload one event, pop the next queued event, enqueue an event,
 * and shut down. After a 200 response or a final rejection, onResponse posts message 50, which
 * pops the list head and posts it as message 40 for upload. All list access is synchronized on
 * lock, and the running flag stops new steps once shutdown starts.
 */
package com.melsatix.monitor.core.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.melsatix.monitor.common.http.ErrorListener;
import com.melsatix.monitor.common.http.ErrorListener2;
import com.melsatix.monitor.common.http.HttpClient;
import com.melsatix.monitor.common.http.HttpError;
import com.melsatix.monitor.common.http.HttpRequest2;
import com.melsatix.monitor.common.http.HttpResponse2;
import com.melsatix.monitor.core.MonitorConfig;
import com.melsatix.monitor.core.MonitorState;
import com.melsatix.monitor.core.TokenManager;
import com.melsatix.monitor.storage.EventDatabase;
import com.melsatix.monitor.util.NetLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zyn.piling.Pile;

import org.json.JSONObject;

/**
 * Passes itself to HttpClient.send as both response listener and error listener, so upload results
 * come back through onResponse and onErrorResponse.
 */
public class EventHandler extends Handler implements ErrorListener, ErrorListener2 {
    /**
     * Guards pendingInfos in every method that reads or changes it.
     */
    private final Object lock;
    /**
     * FIFO queue of event bodies: created lazily, added at the tail, removed from index 0.
     */
    private List<String> pendingInfos;
    /**
     * Volatile so that a response callback checking it sees the value cleared by message 70.
     */
    private volatile boolean running;

    public EventHandler(Looper looper) {
        super(looper);
        // Forces the Pile class to be loaded.
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        this.lock = new Object();
        this.running = true;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                // After the database opens, message 20 starts the token fetch.
                EventDatabase.getInstance().init(MonitorConfig.getInstance().getContext());
                sendEmptyMessage(20);
                return;
            case 11:
                loadFromDatabase();
                return;
            case 12:
                NetLog.warn("EventThread init database failed.");
                return;
            case 20:
                TokenManager.getInstance().getToken(true);
                return;
            case 21:
                uploadNextPending();
                return;
            case 30:
                TokenManager.getInstance().refreshToken(true);
                return;
            case 31:
                uploadNextPending();
                return;
            case 40:
            case 41:
            case 42:
            case 43:
                // obtainMessage(40, info) in uploadNextPending leaves arg1 at 0, so queued events
                // are sent with the access token.
                if (message.arg1 == 0) {
                    uploadInfo((String) message.obj, TokenManager.getInstance().getAccessToken());
                    return;
                } else {
                    uploadInfo((String) message.obj, TokenManager.getInstance().getRefreshToken());
                    return;
                }
            case 50:
                uploadNextPending();
                return;
            case 60:
                saveToPending((String) message.obj);
                return;
            case 70:
                // Clearing running first keeps late callbacks from scheduling more work. Removing
                // queued messages then drops uploads that have not started. Pending events are
                // written out before the database closes, because saveFailedToDatabase needs it
                // open.
                this.running = false;
                removeCallbacksAndMessages(null);
                saveFailedToDatabase();
                EventDatabase.getInstance().close();
                HttpClient.release();
                return;
            default:
                return;
        }
    }

    private void uploadInfo(String info, String token) {
        // The event is returned without being requeued, so it is dropped.
        if (MonitorState.getInstance().isAppIdInvalid()) {
            NetLog.warn("AppId is invalid, upload info reject.");
            return;
        }
        // The beta flag selects which of two endpoints receives the JSON body.
        HttpRequest2 request = new HttpRequest2(MonitorConfig.getInstance().isUseBeta() ? "https://203.0.113.10/api/v1/net/monitor" : "https://data.monitor.example/api/v1/net/monitor", 1);
        request.addHeader("X-PARAMS-TOKEN", token);
        request.setJsonBody(true);
        request.setBody(info);
        HttpClient.send(request, this, this);
    }

    private void ensurePendingList() {
        if (this.pendingInfos == null) {
            this.pendingInfos = new ArrayList();
        }
    }

    private void saveToPending(String info) {
        ensurePendingList();
        synchronized (this.lock) {
            this.pendingInfos.add(info);
            NetLog.debug("EventThread save info to list, size: %d, %s", Integer.valueOf(this.pendingInfos.size()), info);
        }
    }

    private void uploadNextPending() {
        ensurePendingList();
        synchronized (this.lock) {
            // Pops at most one event per call, and none after shutdown.
            if (this.running && !this.pendingInfos.isEmpty()) {
                String info = this.pendingInfos.remove(0);
                NetLog.debug("EventThread upload info from list, type: %s, %s", getTypeName(getInfoType(info)), info);
                sendMessage(obtainMessage(40, info));
            }
        }
    }

    private void loadFromDatabase() {
        NetLog.debug("EventThread take info from database begin.");
        SparseArray<String> allRecords = EventDatabase.getInstance().getAllRecords();
        // An empty table only logs, and no upload step is posted.
        if (allRecords.size() == 0) {
            NetLog.debug("EventThread take info from database rejected, no info.");
        } else {
            // Sums string lengths across records. For example, three records of 4,000,000
            // characters total 12,000,000, which is above 10485760, so every record is cleared and
            // none is queued.
            long totalSize = 0;
            for (int i = 0; i < allRecords.size(); i++) {
                totalSize += allRecords.valueAt(i).length();
            }
            if (totalSize > 10485760) {
                NetLog.warn("EventThread take info from database rejected, msg size too large.");
                EventDatabase.getInstance().clearRecords();
            } else {
                // Each row is deleted as it moves into the list, so saveFailedToDatabase at
                // shutdown inserts it once rather than beside its old row.
                for (int i = 0; i < allRecords.size(); i++) {
                    int id = allRecords.keyAt(i);
                    String value = allRecords.get(id);
                    NetLog.debug("EventThread take info form database, size: %d, %s", Integer.valueOf(id), value);
                    EventDatabase.getInstance().deleteRecord(id);
                    saveToPending(value);
                }
                // One message 50 starts draining the events just loaded.
                if (this.running) {
                    sendEmptyMessage(50);
                }
            }
        }
        NetLog.debug("EventThread take info from database end.");
    }

    @Override
    public void onResponse(HttpResponse2 response) {
        // Left at 0 when the error is ExpiredTokenError, which selects the refresh path below.
        int code = 0;
        String infoStr = response.getRequest().getBody();
        if (response.getStatusCode() == 200) {
            NetLog.debug("EventThread upload %s info success, %s", getTypeName(getInfoType(infoStr)), infoStr);
            if (this.running) {
                sendEmptyMessage(50);
                return;
            }
            return;
        }
        String status;
        // Status codes other than 200 and 400 skip the classification and go straight to the next
        // queued event.
        if (response.getStatusCode() == 400) {
            status = response.getErrorCode();
            NetLog.warn(String.format(Locale.getDefault(), "EventThread upload %s info failed, status:%s, body:%s", getTypeName(getInfoType(infoStr)), status, infoStr));
            // 0: expired token, 1: invalid token, 2 and 3: rejected parameters
            switch (status) {
                case "ParamsTypeError":
                    code = 2;
                    break;
                case "MissingParamsError":
                    code = 3;
                    break;
                case "ExpiredTokenError":
                    break;
                case "InvalidTokenError":
                    code = 1;
                    break;
                default:
                    code = -1;
                    break;
            }
            // For token errors, the event goes back to the queue tail and a refresh (30) or a new
            // fetch (20) is requested. The return skips message 50, so draining does not resume
            // here.
            switch (code) {
                case 0:
                    if (this.running) {
                        sendEmptyMessage(30);
                        saveToPending(infoStr);
                        return;
                    }
                    return;
                case 1:
                    if (this.running) {
                        sendEmptyMessage(20);
                        saveToPending(infoStr);
                        return;
                    }
                    return;
                case 2:
                case 3:
                    // Parameter errors only log the server's Error.Message. The event is not
                    // requeued, and a body that fails to parse is ignored.
                    try {
                        NetLog.warn(new JSONObject(response.getContent()).getJSONObject("Error").optString("Message"));
                        break;
                    } catch (Exception e1) {
                        break;
                    }
                default:
                    break;
            }
        }
        // Continues with the next queued event after success or a final failure.
        if (this.running) {
            sendEmptyMessage(50);
        }
    }

    @Override
    public void onErrorResponse(HttpError error) {
        // Transport failures requeue the event at the tail but post no upload step. It stays
        // queued until another step drains the list or shutdown writes it to the database.
        String infoStr = error.getHttpResponse().getRequest().getBody();
        NetLog.debug("EventThread upload %s info failed, %s", getTypeName(getInfoType(infoStr)), infoStr);
        saveToPending(infoStr);
    }

    /**
     * Inserts every pending event as record type 1 and leaves the list unchanged. Message 70 calls
     * this only after running is cleared and messages are removed.
     */
    private void saveFailedToDatabase() {
        ensurePendingList();
        synchronized (this.lock) {
            if (this.pendingInfos.isEmpty()) {
                NetLog.debug("EventThread save upload info to database rejected, no info.");
            } else {
                NetLog.debug("EventThread save upload failed info to database begin.");
                for (int i = 0; i < this.pendingInfos.size(); i++) {
                    String info = this.pendingInfos.get(i);
                    EventDatabase.getInstance().insertRecord(1, info);
                    NetLog.debug("EventThread save upload failed info to database, index:%d, type:%s", Integer.valueOf(i + 1), getTypeName(getInfoType(info)));
                }
                NetLog.debug("EventThread save upload failed info to database end.");
            }
        }
    }

    /**
     * Returns the first marker that matches, in order. A body containing both "trace" and
     * "heart_beat" is type 1; one with neither, or null or empty, is -1. The result is used only
     * for log labels.
     */
    private int getInfoType(String infoStr) {
        if (infoStr == null || infoStr.equals("")) {
            return -1;
        }
        if (infoStr.contains("trace")) {
            return 1;
        }
        if (infoStr.contains("heart_beat")) {
            return 2;
        }
        if (infoStr.contains("user_query")) {
            return 3;
        }
        return -1;
    }

    /**
     * Maps getInfoType results to log names, with "Unknown" for -1 or any other value.
     */
    private String getTypeName(int type) {
        switch (type) {
            case 1:
                return "Diagnose";
            case 2:
                return "HeartBeat";
            case 3:
                return "RoomInfo";
            default:
                return "Unknown";
        }
    }
}
