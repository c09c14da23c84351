/*
 * Turns SDK events into action records, saves each one to a file, and starts uploads through the
 * shared LibraDataSender. The constructor registers this object as the sender's listener, stores
 * the app id in the metadata and starts a background handler thread. saveAndSendActionInfo queues
 * an event and starts a thread running SaveRunnable, which writes the oldest queued event to
 * storage and posts a completion message. The handler then uploads stored statistics when a
 * network is available. Heartbeat success flushes cached statistics and errors, and a send failure
 * stores an error record.
 */
package com.xiaomi.librasdk.libraSDK;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.librasdk.info.DeviceInfo;
import com.xiaomi.librasdk.info.DeviceInfoUtil;
import com.xiaomi.librasdk.info.SdkInfo;
import com.xiaomi.librasdk.util.SessionStore;
import com.xiaomi.librasdk.util.StorageUtils;
import com.xiaomi.librasdk.libraSDK.bean.ActionBean;
import com.xiaomi.librasdk.libraSDK.bean.ErrorBean;
import com.xiaomi.librasdk.libraSDK.bean.MetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.zyn.piling.Pile;

public class LibraDataCollect implements EventListener {

    private static final String TAG = "LibraDataCollect";

    private static final int MESSAGE_COLLECTION_COMPLEATE = 100;
    private static final int MESSAGE_HEARTBEAT_SUCCESS = 101;
    private static final int MESSAGE_START_COLLECT = 102;

    /**
     * Static counter shared by all instances and reset to 0 by each constructor; it numbers
     * non-error, non-personas events in order, starting at 1.
     */
    private static int eventSerialId ;
    private boolean isSandbox ;
    private CollectionSuccessHandler mSuccessHandler ;
    private CollectionSuccessHandlerThread collectionSuccessHandlerThread ;
    /**
     * Guarded by the SaveRunnable class lock, both when events are added and when they are
     * removed.
     */
    private List<ActionBean> needSaveActionBeanList = new ArrayList<>();
    private Runnable saveRunnable = new SaveRunnable();

    LibraDataSender sender ;

    LibraDataCollect(String appId,boolean isSandbox){
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        sender = LibraDataSender.getInstance();
        sender.setEventListener(this);
        sender.meta.setAppId(appId);
        this.isSandbox = isSandbox;
        eventSerialId = 0;

        collectionSuccessHandlerThread = new CollectionSuccessHandlerThread("CollectionSuccessHandlerThread");
        collectionSuccessHandlerThread.start();
        // The handler is bound to the new thread's looper, so the upload work in handleMessage
        // runs off the caller's thread, one message at a time.
        mSuccessHandler = new CollectionSuccessHandler(collectionSuccessHandlerThread.getLooper());

    }

    private class CollectionSuccessHandlerThread extends HandlerThread{
        CollectionSuccessHandlerThread(String name){
            super(name);
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }
    }

    private class CollectionSuccessHandler extends Handler{

        private CollectionSuccessHandler(Looper looper){
            super(looper);
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_COLLECTION_COMPLEATE:
                    // Offline, the upload is skipped; the event is already on disk and goes out
                    // with a later flush.
                    if (!"WithOutNetwork".equals(DeviceInfoUtil.getNetworkState())){
                        // msg.obj carries the event's action name, which the sender uses to pick
                        // log lines and to decide whether to report a failure.
                        sender.prepareAndSendActionInfos(LibraDataSender.OperationType.LIBRA_POST_STATISTIC,isSandbox,(String)msg.obj);
                    }
                    break;
                case MESSAGE_HEARTBEAT_SUCCESS:
                    if (!"WithOutNetwork".equals(DeviceInfoUtil.getNetworkState())){
                        // After a heartbeat succeeds, pending statistics are sent with the action
                        // "cache", which suppresses the success log, and then stored error records
                        // are sent.
                        sender.prepareAndSendActionInfos(LibraDataSender.OperationType.LIBRA_POST_STATISTIC,isSandbox, "cache");
                        sender.prepareAndSendActionInfos(LibraDataSender.OperationType.LIBRA_POST_ERROR,isSandbox, "error");
                    }
                    break;
            }
        }
    }


    private class SaveRunnable implements Runnable {

        private SaveRunnable() {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        @Override
        public void run() {
            synchronized (SaveRunnable.class) {
                // Takes the oldest queued event; one run is started per queued event, so each run
                // consumes one item.
                ActionBean bean = needSaveActionBeanList.get(0);
                // The sender later orders stored files by the number before the dot in their names
                // and reads them back as "<timestamp>.txt".
                StorageUtils.saveFile("libra_statistic",
                    StorageUtils.nextAvailablePath("libra_statistic",bean.getTimestamp()),
                    bean.toString());
                needSaveActionBeanList.remove(0);
                Message message = mSuccessHandler.obtainMessage(MESSAGE_COLLECTION_COMPLEATE);
                message.obj = bean.getAction();
                mSuccessHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void heartbeatSuccess() {
        Message message = mSuccessHandler.obtainMessage(MESSAGE_HEARTBEAT_SUCCESS);
        mSuccessHandler.sendMessage(message);
    }

    @Override
    public void eventSendFailure(int code) {
        // Error records carry no serial id and go to libra_errorInfo, from where the next
        // heartbeat success uploads them.
        ActionBean actionBean = getActionInfo("error",null);
        actionBean.setSource("LibraSDK");
        ErrorBean errorBean = new ErrorBean();
        errorBean.setResponseCode(""+code);
        actionBean.setParams(errorBean);
        StorageUtils.saveFile("libra_errorInfo",
            StorageUtils.nextAvailablePath("libra_errorInfo", actionBean.getTimestamp()),
            actionBean.toString());

    }

    MetaData getMetaInfo(){
        return sender.meta;
    }

    /**
     * Builds a record stamped with the current time, SDK name, session id and network type and
     * state; the extend map is not used here.
     */
    ActionBean getActionInfo(String action,Map<String,Object> extend){
        long timestamp = DeviceInfo.getTimestamp();
        String source = SdkInfo.getSdkName();
        String sessionId = SessionStore.getSessionId();
        String netType = DeviceInfoUtil.getNetworkType();
        String state = DeviceInfoUtil.getNetworkState();
        Integer serialIdString ;

        ActionBean actionBean ;
        if (action.equals("error")){
            serialIdString = null;
            actionBean = new ActionBean<>(action,timestamp,source,1,sessionId,netType,state,serialIdString);
        }else{
            // Example: with the counter at 4, an "open" event gets serial 5, and a following
            // "personas" event gets null and leaves the counter at 5.
            serialIdString = action.equals("personas") ? null : ++eventSerialId;
            actionBean = new ActionBean<>(action,timestamp,source,1,sessionId,netType,state,serialIdString);
        }
        return actionBean;
    }

    /**
     * Heartbeats go straight to the sender without being stored first.
     */
    void sendHeartBeatMessage(boolean isSandbox){

        sender.prepareAndSendActionInfos(LibraDataSender.OperationType.LIBRA_POST_HEARTBEAT,isSandbox,"heartbeat");
    }

    void saveAndSendActionInfo(ActionBean event){
        synchronized (SaveRunnable.class) {
            needSaveActionBeanList.add(event);
        }
        // A new thread is started for each event; the list lock keeps the add and the removal from
        // overlapping.
        new Thread(saveRunnable).start();
    }

}
