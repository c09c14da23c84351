/*
 * Singleton that holds the device and app metadata and performs the HTTP uploads.
 * prepareAndSendActionInfos picks the sandbox or production base URL and dispatches on the
 * operation type. Statistic files and error files are read from their directories in timestamp
 * order, at most ten per batch, then wrapped with the metadata and a timestamp into a JSON body
 * and posted; heartbeats are built fresh each time. Results go back to the registered
 * EventListener: a successful heartbeat calls heartbeatSuccess, and a failed statistic upload
 * calls eventSendFailure. The listener therefore has to be set before any upload, which the
 * LibraDataCollect constructor does.
 */
package com.xiaomi.librasdk.libraSDK;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.xiaomi.librasdk.info.DeviceInfo;
import com.xiaomi.librasdk.info.DeviceInfoUtil;
import com.xiaomi.librasdk.info.SdkInfo;
import com.xiaomi.librasdk.network.NetworkUtils;
import com.xiaomi.librasdk.util.ActivityTracker;
import com.xiaomi.librasdk.util.SessionStore;
import com.xiaomi.librasdk.util.StorageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.librasdk.libraSDK.bean.ActionBean;
import com.xiaomi.librasdk.libraSDK.bean.ErrorBean;
import com.xiaomi.librasdk.libraSDK.bean.HeartBeatBean;
import com.xiaomi.librasdk.libraSDK.bean.MetaData;
import com.xiaomi.librasdk.libraSDK.bean.ParamsBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zyn.piling.Pile;

public class LibraDataSender {

    /**
     * Selects the path taken in prepareAndSendActionInfos: stored statistics, stored errors, or a
     * live heartbeat.
     */
    enum OperationType{
        LIBRA_POST_STATISTIC,
        LIBRA_POST_ERROR,
        LIBRA_POST_HEARTBEAT;

        OperationType() {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }
    }

    EventListener eventListener ;
    /**
     * Metadata sent with every upload; it is filled in the constructor and later updated by
     * LibraCycle and LibraDataCollect with the device id, serial and app id.
     */
    MetaData meta;

    /**
     * The instance is created the first time getInstance touches this holder; the JVM initializes
     * the holder class once, so construction is lazy and happens a single time.
     */
    private static class SingletonHolder {
        private static LibraDataSender instance = new LibraDataSender();

        private SingletonHolder() {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }
    }

    private LibraDataSender(){
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        // Package info may be null; the version name then stays null and the version code 0.
        PackageInfo packageInfo = DeviceInfo.getPackageInfo();
        meta = new MetaData();
        meta.setSdkVersion(DeviceInfo.getSdkVersion());
        meta.setModel(DeviceInfo.getModel());
        meta.setPlatform(DeviceInfo.getPlatform());
        meta.setChannel(StorageUtils.readChannel(ActivityTracker.getApplication()));
        meta.setBrand(DeviceInfo.getBrand());
        meta.setOsVersion(DeviceInfo.getOsVersion());
        meta.setVersionName(packageInfo == null ? null : packageInfo.versionName);
        meta.setVersionCode(packageInfo == null ? 0 :packageInfo.versionCode);
        meta.setCpu(DeviceInfo.getCpu());
        meta.setAndroidId(DeviceInfo.getAndroidId());
        meta.setHardwareSerial(DeviceInfo.getHardwareSerial(ActivityTracker.getApplication()));
        meta.setTrackId(StorageUtils.readTrack(ActivityTracker.getApplication()));
        meta.setAndroidRoot(DeviceInfo.getAndroidRoot());
        meta.setTimestamp(DeviceInfo.getTimestamp());
        meta.setPackageName(DeviceInfo.getPackageName());
        meta.setCarrier(DeviceInfoUtil.getCarrier());
        meta.setTimeZone(DeviceInfo.getTimeZone());
        meta.setMemory(DeviceInfo.getMemory());
        meta.setUserAgent(DeviceInfoUtil.getUserAgent());
    }

    static LibraDataSender getInstance(){
        return SingletonHolder.instance;
    }

    void setEventListener(EventListener eventListener){
        this.eventListener = eventListener;
    }

    /**
     * Sends up to ten stored error records and deletes their files only on a 200 response, so any
     * other result leaves them for the next heartbeat success.
     */
    private void prepareAndSendErrorActions(String operationUrl){
        String fileParentPath = ActivityTracker.getApplication().getFilesDir().getAbsolutePath() + File.separator + "libra_errorInfo";
        File[] subFiles = new File(fileParentPath).listFiles();
        List<Long> orderSubFileNameTsList = getActionTimeByOrder(subFiles);
        if (orderSubFileNameTsList.size() == 0){
            return;
        }
        // 11 selects the error directory and ErrorBean params in getActionInfo; 10 selects
        // statistics.
        List<ActionBean> actionBeans = getActionInfo(11,orderSubFileNameTsList);

        Map<String,Object> eventParameter = new HashMap<>();
        eventParameter.put("meta",meta);
        eventParameter.put("timestamp",DeviceInfo.getTimestamp());
        eventParameter.put("events",actionBeans);

        // The body has the shape {meta, timestamp, events}; the URL is the base URL followed by
        // the collector path and the app id.
        int result = NetworkUtils.postJson(String.format("%s/collector/game/v2/%s/mobile",operationUrl,meta.getAppId()),new Gson().toJson(eventParameter));

        switch (result){
            case 200:
                deleteFiles(fileParentPath,orderSubFileNameTsList);
                break;
        }
    }

    private void prepareAndSendNormalActions(String apiUrl, String action){
        String fileParentPath = ActivityTracker.getApplication().getFilesDir().getAbsolutePath() + File.separator + "libra_statistic";
        File[] subFiles = new File(fileParentPath).listFiles();
        List<Long> orderSubFileNameTsList = getActionTimeByOrder(subFiles);
        // With nothing stored there is nothing to post; actions other than cache and personas
        // still log success.
        if (orderSubFileNameTsList.size() == 0){
            if (!action.equals("cache") && !action.equals("personas")){
                Log.i("LibraSDK", String.format("LibraSDK::Action %s post success!", action));
            }
            return;
        }
        List<ActionBean> actionBeans = getActionInfo(10,orderSubFileNameTsList);

        Map<String,Object> eventParameter = new HashMap<>();
        eventParameter.put("meta",meta);
        eventParameter.put("timestamp",DeviceInfo.getTimestamp());
        eventParameter.put("events",actionBeans);

        int result = NetworkUtils.postJson(String.format("%s/collector/game/v2/%s/mobile",apiUrl,meta.getAppId()),new Gson().toJson(eventParameter));
        // Every outcome deletes the batch files first. 200 is success, 400 is logged as a bad app
        // id and the events are dropped, and any other code rewrites the events with sendNum
        // incremented for a later retry.
        switch (result){
            case 200:
                deleteFiles(fileParentPath,orderSubFileNameTsList);
                if (!action.equals("cache") && !action.equals("personas")){
                    Log.i("LibraSDK", String.format("LibraSDK::Action %s post success!", action));
                }
                break;
            case 400:
                deleteFiles(fileParentPath,orderSubFileNameTsList);
                Log.e("LibraSDK", "LibraSDK::appId error, please check your appId!");
                break;
            default:
                deleteFiles(fileParentPath,orderSubFileNameTsList);
                for (int i = 0; i < actionBeans.size(); i++) {
                    // Each re-saved event gets a file keyed by its original timestamp, so it keeps
                    // its place near the front of the upload order.
                    actionBeans.get(i).sendNum++;
                    StorageUtils.saveFile("libra_statistic",
                        StorageUtils.nextAvailablePath("libra_statistic", actionBeans.get(i).getTimestamp()),
                        actionBeans.get(i).toString());
                }
                // Failures of personas stay silent. Other failures notify the listener, which
                // stores an error record with the response code; cache flushes also skip the log
                // line.
                if (!action.equals("personas")){
                    eventListener.eventSendFailure(result);
                    if (!action.equals("cache"))
                        Log.i("LibraSDK", String.format("LibraSDK:: %s post fail and save the messages!", action));
                }
                break;
        }
    }

    /**
     * Only a 200 response notifies the listener, which then flushes cached statistics and errors;
     * the heartbeat itself is never stored.
     */
    private void sendHeartbeatInfo(String apiUrl){

        Map<String,Object> eventParameter = collectionHeartBeatMessage();
        int result = NetworkUtils.postJson(String.format("%s/collector/game/v2/%s/mobile",apiUrl,meta.getAppId()),new Gson().toJson(eventParameter));
        switch (result){
            case 200:
                eventListener.heartbeatSuccess();
                break;
        }
    }

    void prepareAndSendActionInfos(OperationType operationType, boolean isSandbox, String action){

        String apiUrl ;
        if (isSandbox){
            apiUrl = "https://collector-test.example";
        }else{
            apiUrl = "https://collector.example";
        }

        switch (operationType){
            case LIBRA_POST_STATISTIC:
                prepareAndSendNormalActions(apiUrl,action);
                break;
            case LIBRA_POST_ERROR:
                prepareAndSendErrorActions(apiUrl);
                break;
            case LIBRA_POST_HEARTBEAT:
                sendHeartbeatInfo(apiUrl);
                break;
        }
    }

    /**
     * Builds a payload with one heartbeat event carrying the SDK cost time in milliseconds, and
     * resets SdkInfo.eventCount to 0 on each call.
     */
    private Map<String,Object> collectionHeartBeatMessage(){
        Map<String,Object> eventParameter = new HashMap<>();
        List<HeartBeatBean> heartBeatBeans = new ArrayList<>();
        HeartBeatBean bean = new HeartBeatBean(
            "heartbeat",
            DeviceInfo.getTimestamp(),
            SdkInfo.getSdkName(),
            1,
            SessionStore.getSessionId(),
            DeviceInfoUtil.getNetworkType(),
            DeviceInfoUtil.getNetworkState(),
            SdkInfo.getCostTime() + "ms");
        heartBeatBeans.add(bean);

        eventParameter.put("meta",meta);
        eventParameter.put("timestamp",DeviceInfo.getTimestamp());
        eventParameter.put("events",heartBeatBeans);
        SdkInfo.eventCount = 0;

        return eventParameter;
    }

    /**
     * Rebuilds each path as "<timestamp>.txt" and skips entries that are not existing files.
     */
    private void deleteFiles(String fileParentPath,List<Long> orderSubFileNameTsList){
        for (int i = 0; i < orderSubFileNameTsList.size(); i++) {
            File file = new File(fileParentPath+File.separator+String.valueOf(orderSubFileNameTsList.get(i))+".txt");
            if (file.isFile() && file.exists()){
                file.delete();
            }
        }
    }

    // 按文件名中的时间戳排序，最多取最早的10个
    private List<Long> getActionTimeByOrder(File[] subFiles) {
        List<Long> orderSubFileNameTsList = new ArrayList<>();
        List<Long> temp = new ArrayList<>();
        // listFiles returns null when the directory does not exist, which gives an empty list and
        // so no upload.
        if (subFiles == null || subFiles.length == 0){
            return orderSubFileNameTsList;
        }
        for (int i = 0; i < subFiles.length; i++) {
            String fileName = subFiles[i].getName();
            // Only names containing a dot count, and the part before the first dot is parsed as a
            // long. Example: 1700.txt, 1500.txt and 1600.txt sort to [1500, 1600, 1700].
            String[] array = fileName.split("\\.");
            if (array.length > 1){
                temp.add(Long.parseLong(array[0]));
            }
        }
        Collections.sort(temp);
        for (Long tempTimeStamp : temp) {
            orderSubFileNameTsList.add(tempTimeStamp);
            // Caps a batch at the ten oldest timestamps.
            if (orderSubFileNameTsList.size() >= 10){
                break;
            }
        }
        return orderSubFileNameTsList;
    }

    /**
     * Reads each listed file as text, joining its lines without separators, and parses it with
     * Gson into an ActionBean. A file that cannot be read or parsed is skipped after its stack
     * trace is printed, so the result can be shorter than the input list.
     */
    private List<ActionBean> getActionInfo(int actionType,List<Long> orderSubFileNameTsList) {
        String fileParentPath = ActivityTracker.getApplication().getFilesDir().getAbsolutePath() + File.separator
            + (actionType == 10 ? "libra_statistic" : "libra_errorInfo");
        Type type ;
        List<ActionBean> actionBeans = new ArrayList<>();
        for (int i = 0; i < orderSubFileNameTsList.size(); i++) {
            File fileOrderedName = new File(fileParentPath+File.separator+String.valueOf(orderSubFileNameTsList.get(i))+".txt");
            try (FileInputStream fis = new FileInputStream(fileOrderedName);
                 BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {
                String line;
                StringBuilder content = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    content.append(line);
                }
                // The anonymous TypeToken subclasses keep the generic type, so Gson builds
                // ParamsBean params for statistics and ErrorBean params for errors.
                type = actionType == 10 ? (new TypeToken<ActionBean<ParamsBean>>(){
                    {
                        try {
                            Pile.class.getName();
                        } catch (Exception e1) {}
                    }
                }).getType() : (new TypeToken<ActionBean<ErrorBean>>(){
                    {
                        try {
                            Pile.class.getName();
                        } catch (Exception e1) {}
                    }
                }).getType();
                ActionBean actionBean = (new Gson()).fromJson(content.toString(),type);
                if (actionBean != null){
                    actionBeans.add(actionBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return actionBeans;
    }
}
