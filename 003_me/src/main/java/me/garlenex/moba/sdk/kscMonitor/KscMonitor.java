/*
 * Wraps the NetMonitor singleton to measure network quality during a battle and reports each
 * outcome to an IKscMonitorListener as 0 for success or -1 for failure. Calls must come in order:
 * setListener, then initSDK, then setBattleInfo, then battleStart and battleEnd pairs. initSDK
 * assigns mNetMonitor, and the later methods use it and the listener without null checks. initSDK
 * pushes the tuning fields and the device location into NetMonitor once. mBattleStart and
 * mStartTime carry state from battleStart to battleEnd so the elapsed time can be computed.
 */
package me.garlenex.moba.sdk.kscMonitor;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.melsatix.monitor.NetMonitor;
import com.melsatix.monitor.core.NetMonitorListener;
import com.melsatix.monitor.entity.DiagnoseInfo;

import me.garlenex.moba.util.Coordinate;
import me.garlenex.moba.util.LocationUtil;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IKscMonitorListener;
import me.garlenex.sdktool.sdk.IKscMonitor;

public class KscMonitor
        implements IKscMonitor    {
    private NetMonitor mNetMonitor;
    private IKscMonitorListener kscMonitorListener;
    private Context mContext;
    private String mAppid;
    /**
     * setBattleInfo sets the target address and map id, and only battleStart reads them; mMapID
     * stays 0 if setBattleInfo never runs.
     */
    private String mTargetIP;
    private long mMapID=0;
    /**
     * Battle start in whole seconds since the epoch, kept so battleEnd can send the elapsed
     * duration.
     */
    private long mStartTime;
    /**
     * True between a successful battleStart and a successful battleEnd; it blocks a second start
     * and an end without a start.
     */
    private boolean mBattleStart= false;
    private boolean debugMode=false;
    /**
     * These tuning values are read only in initSDK, so changing them later has no effect on a
     * monitor that is already set up.
     */
    private int heatBeatInterval=200;
    private int heartBeatAnalysis=2000;
    private int heartBeatTimeout=1000;
    private int	highDelayThreshold=500;
    private int avgHighDelayThreshold=500;
    private float overThresholdRate=0.5f;
    private float lossRate=0.2f;
    private int minDiagnoseInterval=10000;
    private int maxDiagnoseCount=5;

    public KscMonitor(Context context, SDKConfig config) {
        mContext=context;
        mAppid=config.getString("appid");



    }

    @Override
    public void initSDK() {
        mNetMonitor = NetMonitor.getInstance();
        mNetMonitor.init(mContext, mAppid,
                new NetMonitorListener() {
                    @Override
                    public void onError(int i, String s) {
                        if(debugMode){
                            Toast.makeText(mContext,Integer.toString(i)+", "+s,Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void heartbeatStart() {
                        if(debugMode){
                            Toast.makeText(mContext,"heartbeatStart",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void heartbeatEnd() {
                        if(debugMode){
                            Toast.makeText(mContext,"heartbeatEnd",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void diagnoseStart() {
                        if(debugMode){
                            Toast.makeText(mContext,"diagnoseStart",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void diagnoseEnd(DiagnoseInfo diagnoseInfo) {
                        if(debugMode){
                            Toast.makeText(mContext,"diagnoseEnd",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        mNetMonitor.setDebugMode(debugMode);
        mNetMonitor.setHeartBeatInterval(heatBeatInterval);
        mNetMonitor.setHeartBeatAnalysis(heartBeatAnalysis);
        mNetMonitor.setHeartBeatTimeout(heartBeatTimeout);
        mNetMonitor.setHighDelayThreshold(highDelayThreshold);
        mNetMonitor.setAvgHighDelayThreshold(avgHighDelayThreshold);
        mNetMonitor.setOverThresholdRate(overThresholdRate);
        mNetMonitor.setLossRate(lossRate);
        mNetMonitor.setDiagnoseInterval(minDiagnoseInterval);
        mNetMonitor.setDiagnoseCount(maxDiagnoseCount);
        // Longitude is passed first and latitude second, both narrowed from the Coordinate fields
        // to float.
        Coordinate coordinate = LocationUtil.getInstance().GetLocation();
        mNetMonitor.setLocation((float) coordinate.longitude, (float) coordinate.latitude);

        // Success is reported unconditionally once the setters have run; nothing above produces a
        // failure code.
        kscMonitorListener.onKscMonitorInitResult(0);
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void setListener(IKscMonitorListener listener) {
        kscMonitorListener=listener;

    }

    @Override
    public boolean battleStart() {
        // A second call while a battle is running returns true without restarting the heartbeat or
        // notifying the listener.
        if(mBattleStart){
            return mBattleStart;
        }
        // Integer division drops the milliseconds, e.g. 1700000123456 ms becomes 1700000123 s.
        mStartTime= System.currentTimeMillis()/1000;
        mBattleStart=mNetMonitor.startHeartbeat(mContext,mTargetIP,mMapID,mStartTime);
        kscMonitorListener.onKscMonitorBattleStartResult((mBattleStart)?0:-1);
        return mBattleStart;
    }

    @Override
    public boolean battleEnd() {
        if(mBattleStart){
            // Elapsed seconds, e.g. a start at 1000 s and an end at 1090 s gives 90.
            long battleTime=System.currentTimeMillis()/1000-mStartTime;
            // A successful stop clears mBattleStart, which yields the 0 code and the true return.
            // A failed stop leaves the battle marked as running, so battleEnd can be called again.
            mBattleStart=!mNetMonitor.stopHeartbeat(mContext,battleTime);
            kscMonitorListener.onKscMonitorBattleEndResult((!mBattleStart)?0:-1);
            return !mBattleStart;
        }
        // Without a running battle nothing is stopped and the listener is not called.
        return false;
    }

    @Override
    public void setBattleInfo(String ip, long mapid) {
        mTargetIP=ip;
        mMapID=mapid;
    }

    @Override
    public void setUserInfo(String userId, String userName,String serverName) {
        // Needs initSDK first, because mNetMonitor is only created there. The server name gets a
        // suffix, e.g. "S1" becomes "S1_Android", and the other two arguments are fixed strings.
        mNetMonitor.setUserInfo(userId,userName,
                "1",serverName+"_Android",
                "小米");
    }
}
