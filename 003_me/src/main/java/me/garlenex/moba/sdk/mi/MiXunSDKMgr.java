/*
 * Wraps the MsgSdkManager messaging SDK in one lazily created instance that serves text and audio
 * chat, voice recording and playback, and voice conferences. initTalkSDK and initVoipSDK both go
 * through initSdkMgr, which starts the SDK login on an AsyncTask. The outcome arrives in the
 * message callback's onInitResult, which answers whichever listener asked and then drains
 * mInitCommands, the queue where enterConference waits until init succeeds. Three anonymous
 * callback objects turn SDK events into ITalkListener, IVoipListener and MediaCallbackProxy calls,
 * and share flags such as bRecording, bPlayingVoice, bNeedNotifyEnter and bLoginSuccess with the
 * public methods. Most methods that call the SDK catch any exception, log it and return a failure
 * value instead of throwing.
 */
package me.garlenex.moba.sdk.mi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.mi.mimsgsdk.AudioRecordListener;
import com.mi.mimsgsdk.IMXMsgCallback;
import com.mi.mimsgsdk.MsgSdkManager;
import com.mi.mimsgsdk.message.AudioBody;
import com.mi.mimsgsdk.message.CustomBody;
import com.mi.mimsgsdk.message.TextBody;
import com.mi.mimsgsdk.service.aidl.MiMessage;
import com.mi.mimsgsdk.service.aidl.RetValue;
import com.mi.mimsgsdk.utils.GlobalData;
import com.mi.mimsgsdk.video.VideoBody;
import com.mi.mimsgsdk.voip.MiEngineCallback;
import com.mi.mimsgsdk.voip.Speaker;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.arg.SingleRecordPathArg;
import me.garlenex.sdktool.entity.TalkMessageContent;
import me.garlenex.sdktool.listener.IMediaPlayListener;
import me.garlenex.sdktool.listener.IMediaRecordListener;
import me.garlenex.sdktool.listener.IPermissionListener;
import me.garlenex.sdktool.listener.ITalkListener;
import me.garlenex.sdktool.listener.IVoipListener;
import me.garlenex.sdktool.utils.AudioUtil;
import me.garlenex.sdktool.utils.LogUtils;
import me.garlenex.sdktool.utils.PermissionUtil;
import me.zyn.piling.Pile;

public class MiXunSDKMgr {
    /**
     * Created by the first getInstance call; every later call returns the same object, so all
     * state below is shared by all callers.
     */
    private static MiXunSDKMgr instance = null;
    /**
     * Resets every flag and builds the three SDK callback objects once, so the same objects are
     * handed to the SDK on every init, including after reinitSdkMgr or destroy.
     */
    private MiXunSDKMgr()
    {
        try{ Pile.class.getName(); } catch(Exception ie){}
        bTalkNeedResponse = false;
        bVoipNeedResponse = false;
        bNeedNotifyEnter = false;
        bNeedNotifyExit = false;
        bInitVoipSetting = false;

        bInitSuccessfully = false;
        bInitVoipSuccessfully = false;
        bInitTalkSuccessfully= false;

        bPlayingVoice = false;
        mRecordPlayingPath = null;

        bNeedSetVoipRecordSetting = false;
        bNeedSetVoipPlaySetting = false;

        mWaitEnterCid = "";
        mCid = 0;

        bLoginSuccess = false;

        bRecordModuleInitSuccess = false;
        bRecording = false;

        // Message and login callback passed to MsgSdkManager.init. Besides forwarding messages,
        // its onInitResult is where init completion is reported and queued commands are released.
        mMxCallback = new IMXMsgCallback() {
            {
                try{ Pile.class.getName(); } catch(Exception e){}
            }

            @Override
            public void onUploadVideoResponse(RetValue retValue, VideoBody videoBody) {
            }

            @Override
            public void onUploadLogsResponse(RetValue retValue) {
            }

            // Returns true whenever the list is non-null, even if it is empty or no talk listener
            // is set. ChannelType is not set on these messages, unlike the live path in
            // onReceiveMessage.
            @Override
            public boolean onReceiveOldUserMessage(List<MiMessage> list) {
                boolean retFlag = false;
                if(list != null)
                {
                    retFlag = true;

                    if(list.size() > 0 && mTalkListener != null)
                    {
                        // One try wraps the whole loop, so an exception from one message's
                        // conversion or from the listener stops delivery of the rest, while true
                        // is still returned.
                        try
                        {
                            Iterator<MiMessage> iterator = list.iterator();
                            while(iterator.hasNext())
                            {
                                MiMessage msg = iterator.next();

                                mTalkListener.onReceiveMessage(parseFromMiMessage(msg));
                            }
                        }
                        catch (Exception ex)
                        {
                            LogUtils.e("MiXunSDKMgr.IMXMsgCallback.onReceiveOldUserMessage error:",ex);
                        }
                    }
                }

                return retFlag;
            }

            // Same handling as the user history callback; the group id in s is not passed on to
            // the listener.
            @Override
            public boolean onReceiveOldGroupMessage(String s, List<MiMessage> list) {
                boolean retFlag = false;
                if(list != null)
                {
                    retFlag = true;
                    if(list.size() > 0 && mTalkListener != null)
                    {
                        try
                        {
                            Iterator<MiMessage> iterator = list.iterator();
                            while(iterator.hasNext())
                            {
                                MiMessage msg = iterator.next();

                                mTalkListener.onReceiveMessage(parseFromMiMessage(msg));
                            }
                        }
                        catch (Exception ex)
                        {
                            LogUtils.e("MiXunSDKMgr.IMXMsgCallback.onReceiveOldUserMessage error:",ex);
                        }
                    }
                }

                return retFlag;
            }

            @Override
            public boolean onReceiveMessage(int channel, MiMessage msg) {

                LogUtils.d("MiXunSDKMgr onReceiveMessage channel:" + channel);
                if(mTalkListener != null && !mGUid.equals(msg.from)) {
                    try {
                        TalkMessageContent talkMsg = parseFromMiMessage(msg);
                        // Maps the SDK channel number: 1 becomes USER, 2 TEMPGROUP, 3 GROUP, and
                        // anything else USER.
                        talkMsg.ChannelType = parseFromMiMessageChannelType(channel);
                        mTalkListener.onReceiveMessage(talkMsg);
                    } catch (Exception ex) {
                        LogUtils.e("onReceiveMessage error ", ex);
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onInitResult(RetValue retValue) {
                LogUtils.d("MiXunSDKMgr onInitResult code:" + retValue.retCode);
                bInitSuccessfully = retValue.retCode == 0;
                // Clearing this lets a later initSdkMgr call with the same uid take the reuse path
                // and answer at once with a synthetic success.
                bInitPending = false;
                if(retValue.retMsg == null)retValue.retMsg = "";

                // Each NeedResponse flag is cleared after reporting, so a listener hears one
                // result per init request it made.
                if(bTalkNeedResponse && mTalkListener != null)
                {
                    mTalkListener.onInitResult(retValue.retCode == 0 ? 0 : -1, retValue.retCode, retValue.retMsg);
                    bTalkNeedResponse = false;
                }

                if(bVoipNeedResponse && mVoipListener != null)
                {
                    mVoipListener.onInitResult(retValue.retCode == 0 ? 0 : -1, retValue.retCode, retValue.retMsg);
                    bVoipNeedResponse = false;
                }
                // Queued commands run only on success and on the thread that delivered this
                // callback. After a failure they stay queued until a later successful result. Each
                // command is polled before it runs, and enterConference takes its direct branch
                // here because bInitSuccessfully is already true.
                if(mInitCommands != null && bInitSuccessfully)
                {
                    while (true)
                    {
                        Runnable cmd = mInitCommands.poll();
                        if(cmd == null)break;
                        cmd.run();
                    }
                }
            }

            @Override
            public void onDownloadMediaFileResponse(int i, RetValue retValue) {
            }

            @Override
            public void onDataSendResponse(int channelType, RetValue retVal, MiMessage msg) {
                LogUtils.d("MiXunSDKMgr onDataSendResponse code:" + retVal.retCode);
                if(mTalkListener != null)
                {
                    mTalkListener.onSendMessageResult(retVal.retCode == 0 ? 0 : -1, retVal.retCode, retVal.retMsg, String.valueOf(msg.msgId));
                }
            }

            @Override
            public void onConnectionStateChanged(int var) {
                // Only state 4, labelled "已登陆" (logged in) below, counts as logged in; sendMessage
                // refuses to send while this is false.
                bLoginSuccess = var == 4;

                if(mVoipListener != null)
                {
                    // The listener gets the raw state twice plus a label: 0 disconnected, 1
                    // connecting, 2 connected, 3 logging in, 4 logged in; any other value is
                    // "unknown".
                    int code = var;
                    String codeStr = "unknown";
                    switch (var)
                    {
                        case 0:
                            codeStr = "连接断开";
                            break;
                        case 1:
                            codeStr = "连接中";
                            break;
                        case 2:
                            codeStr = "已连接";
                            break;
                        case 3:
                            codeStr = "登陆中";
                            break;
                        case 4:
                            codeStr = "已登陆";
                            break;
                    }
                    mVoipListener.onConnectState(code,var,codeStr);
                }
            }
        };

        // Conference engine callback passed to voipMsgSdkInit; it reports joins, leaves, mute
        // changes and speaker volumes to the voip listener.
        mMxVoipCallback = new MiEngineCallback() {
            {
                try{ Pile.class.getName(); } catch(Exception e){}
            }

            @Override
            public void onWriteLog(Message msg) {
                String log = String.valueOf(msg.obj);
                if(log != null && log.endsWith("1018"))
                {
                    int code = -1;
                    if(mVoipListener != null)
                    {
                        mVoipListener.onInitResult(code, 1018, "voip engine open error, maybe because of permission denined");
                    }
                    bVoipNeedResponse = false;
                }
                LogUtils.d("MiXunLog: " + msg.obj);
            }

            @Override
            public void onUserMute(String s, boolean b) {
                if(mVoipListener != null)
                {
                    mVoipListener.onUserChangeMicState(s, b);
                }
            }

            // A leave by the own uid (mUserId) is reported once per exitConference call, which
            // sets bNeedNotifyExit; leaves by other ids are always forwarded.
            @Override
            public void onUserLeave(String s) {
                if(mVoipListener != null)
                {
                    if(s.equals(mUserId))
                    {
                        if(bNeedNotifyExit) {
                            mVoipListener.onLeaveConferenceResult(0, 0, "nothing");
                            bNeedNotifyExit = false;
                        }
                    }
                    else
                    {
                        mVoipListener.onUserLeaveConferenceResult(s);
                    }
                }
            }

            @Override
            public void onJoinRes(Message message) {

            }

            // Mirrors onUserLeave: the own join is reported once per enterConference call through
            // bNeedNotifyEnter, other users' joins every time.
            @Override
            public void onUserJoin(String s) {
                if(mVoipListener != null)
                {
                    if(s.equals(mUserId))
                    {
                        if(bNeedNotifyEnter) {
                            mVoipListener.onJoinConferenceResult(0, 0, "nothing");
                            bNeedNotifyEnter = false;
                        }
                    }
                    else
                    {
                        mVoipListener.onUserJoinConferenceResult(s);
                    }
                }
            }

            @Override
            public void onSpeakers(List<Speaker> list) {

                if(mVoipListener != null && list != null && list.size() > 0) {
                    try {
                        Iterator<Speaker> iterator = list.iterator();
                        List<me.garlenex.sdktool.entity.Speaker> speakers = new LinkedList<>();
                        while (iterator.hasNext()) {
                            Speaker cur = iterator.next();
                            me.garlenex.sdktool.entity.Speaker temp = new me.garlenex.sdktool.entity.Speaker();
                            temp.Uid = cur.speakerGuid;
                            temp.Volume = cur.speaderVolume;
                            speakers.add(temp);
                        }
                        mVoipListener.onOtherSpeaks(speakers);
                    }
                    catch (Exception ex)
                    {
                        LogUtils.e("MiXunSDK.MiEngineCallback.onSpeakers, error:", ex);
                    }
                }
            }

            @Override
            public void onJoinConferenceFailed(RetValue retValue) {
                if(mVoipListener != null)
                {
                    mVoipListener.onJoinConferenceResult(-1, 0, "nothing");
                }
            }
        };

        // Recording and playback callback registered by initTalkSDK through audioMsgSdkInit. State
        // code 1 means started and 2 means ended, as the inline comments say.
        mMxAudioListener = new AudioRecordListener() {
            {
                try{ Pile.class.getName(); } catch(Exception e){}
            }

            @Override
            public void onRmsChanged(int i) {
            }

            @Override
            public void onEndingRecord() {
            }

            @Override
            public void onRecordStart() {
                //开始录音回调
                MediaCallbackProxy.getInstance().onMediaRecordState(1);
            }

            // stopRecord reads this flag to decide whether to leave result reporting to these
            // callbacks or to report a failed recording itself.
            @Override
            public void onRecordInitializationSucceed() {
                //录音模块初始化成功
                bRecordModuleInitSuccess = true;
            }

            @Override
            public void onRecordInitializationFailed() {
                //录音模块初始化失败
                bRecordModuleInitSuccess = false;
                // Reports only while a recording started by startRecord is still unreported.
                // stopRecord clears bRecording when it reports a failure itself, so one recording
                // never gets two results.
                if(bRecording) {
                    //录音结束回调
                    MediaCallbackProxy.getInstance().onMediaRecordState(2);
                    //录音回调
                    MediaCallbackProxy.getInstance().onMediaRecordResult(new SingleRecordPathArg(-1, "", 0));
                }
                // Cleared in every case so the next startRecord call can begin a new recording.
                bRecording = false;
            }

            @Override
            public void onRecordInitializationCancelled() {
                //录音模块初始化被取消
                bRecordModuleInitSuccess = false;
                if(bRecording) {
                    //录音结束回调
                    MediaCallbackProxy.getInstance().onMediaRecordState(2);
                    //录音回调
                    MediaCallbackProxy.getInstance().onMediaRecordResult(new SingleRecordPathArg(-1, "", 0));
                }
                bRecording = false;
            }

            @Override
            public void onAudioCoderInitializationFailed() {

            }

            // A successful result carries code 0, the file path and the duration; every failure
            // path uses (-1, "", 0) instead.
            @Override
            public void onRecordFinished(String filePath, long duration) {
                //录音结束,参数是录音文件的路径和时长
                if(bRecording) {
                    //录音结束回调
                    MediaCallbackProxy.getInstance().onMediaRecordState(2);
                    //录音回调
                    MediaCallbackProxy.getInstance().onMediaRecordResult(new SingleRecordPathArg(0, filePath, duration));
                }
                bRecording = false;
            }

            @Override
            public void onRecordFailed() {
                if(bRecording) {
                    //录音结束回调
                    MediaCallbackProxy.getInstance().onMediaRecordState(2);
                    //录音回调
                    MediaCallbackProxy.getInstance().onMediaRecordResult(new SingleRecordPathArg(-1, "", 0));
                }
                bRecording = false;
            }

            @Override
            public void onPlayEnd(String recordPath, boolean playResult) {
                if(mRecordPlayingPath != null && recordPath != null && mRecordPlayingPath.equalsIgnoreCase(recordPath))
                {
                    bPlayingVoice = false;
                }
                if(playResult) {
                    //播放结束回调
                    MediaCallbackProxy.getInstance().onMediaPlayState(2);
                    //播放回调
                    MediaCallbackProxy.getInstance().onMediaPlayResult(0);
                }
                else
                {
                    //播放结束回调
                    MediaCallbackProxy.getInstance().onMediaPlayState(2);
                    //播放回调
                    MediaCallbackProxy.getInstance().onMediaPlayResult(-1);
                }
            }

            @Override
            public void onPlayBegin(String recordPath) {
                //播放开始回调
                MediaCallbackProxy.getInstance().onMediaPlayState(1);
                if(mRecordPlayingPath != null && recordPath != null && mRecordPlayingPath.equalsIgnoreCase(recordPath))
                {
                    bPlayingVoice = true;
                }
            }
        };

        // Deferred work that needs a finished init; drained by onInitResult on success.
        mInitCommands = new LinkedList<>();
    }

    public static MiXunSDKMgr getInstance()
    {
        if(instance == null)
        {
            instance = new MiXunSDKMgr();
        }
        return instance;
    }

    /**
     * Returns true when it reuses the existing manager or has started the background init, and
     * false only when creating the manager throws. The login outcome itself always arrives later
     * through onInitResult. reinitSdkMgr runs only when a manager already exists, and it destroys
     * that manager if the uid changed.
     */
    protected boolean initSdkMgr(Context ctx, String uid, String pSkey, String appId, String token, String pid){
        // Reuse path: the manager already exists and reinitSdkMgr found the same uid. Once no
        // init is still running, success is reported by pushing a synthetic retCode 0 through
        // onInitResult. That answers pending listeners and replays queued commands on the
        // caller's thread. While init is running, the real onInitResult answers them.
        if(mMxSdkMgr != null && !reinitSdkMgr(uid))
        {
            if(!bInitPending) {
                RetValue ret = new RetValue();
                ret.retCode = 0;
                mMxCallback.onInitResult(ret);
            }
        }
        else
        {
            // New manager or a different user: credentials are stored in fields because the
            // background task reads them after this method returns.
            mContext = ctx;
            mGUid = uid;
            mPSkey = pSkey;
            mAppId = appId;
            mB2Token = token;
            mPId = pid;

            // mUserId is what reinitSdkMgr compares against and what the conference callbacks use
            // to spot the own user.
            mUserId = mGUid;

            try {
                // appId must be a decimal integer; "abc" makes Integer.valueOf throw, which is
                // caught below, logged, and returns false.
                GlobalData.initialize(ctx,Integer.valueOf(mAppId));
                //init once or More in Application with  appId
                mMxSdkMgr = new MsgSdkManager(ctx);

                AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {
                    {
                        try{ Pile.class.getName(); } catch(Exception e){}
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... rs) {
                        //do in background
                        try {
                            // Recreates the manager if destroy or reinitSdkMgr cleared the field
                            // between scheduling and running the task.
                            if(mMxSdkMgr == null)mMxSdkMgr = new MsgSdkManager(mContext);
                            mMxSdkMgr.init(mGUid,mPSkey,mAppId,mB2Token,mPId,mMxCallback);
                        }
                        catch (Exception ex)
                        {
                            bInitPending = false;
                            ex.printStackTrace();
                        }
                        return null;
                    }
                };

                // Set before execute so a second init call arriving before onInitResult waits for
                // the real result instead of faking success.
                bInitPending = true;
                task.execute();
            }
            catch (Exception ex)
            {
                LogUtils.e("MiXunSDK initSdkMgr error, ",ex);
                return  false;
            }
        }
        return true;
    }

    /**
     * Returns true only when a manager exists and uid differs from the current user. In that case
     * it stops playback and recording, destroys the manager and clears the init flags, so the talk
     * and voip modules initialise again. Example: logged in as "a", uid "b" returns true and
     * forces a fresh init; uid "a" returns false.
     */
    protected boolean reinitSdkMgr(String uid)
    {
        boolean retFlag = false;
        if(mMxSdkMgr != null && !uid.equals(mUserId))
        {
            // The current talk mode is passed back in, so stopping here leaves
            // MediaCallbackProxy's mode as it was.
            stopVoice(MediaCallbackProxy.getInstance().isTalkMode());
            stopRecord(MediaCallbackProxy.getInstance().isTalkMode());
            mMxSdkMgr.destroy();
            mMxSdkMgr = null;
            bInitSuccessfully = false;
            bInitTalkSuccessfully = false;
            bInitVoipSuccessfully = false;
            retFlag = true;
        }

        return retFlag;
    }

    //Util
    private Context mContext;
    /**
     * Login credentials saved by initSdkMgr and read by the background init task.
     */
    private String mGUid;
    private String mPSkey;
    private String mAppId;
    private String mB2Token;
    private String mPId;
    private String mUserId;

    /**
     * Sets bTalkNeedResponse before init so onInitResult answers the talk listener. The audio
     * module starts at most once per manager, because reinitSdkMgr and destroy clear
     * bInitTalkSuccessfully. It may start while the login is still running in the background, and
     * a true return does not mean the login succeeded.
     */
    public boolean initTalkSDK(Context ctx, String uid, String pSkey, String appId, String token, String pid)
    {
        bTalkNeedResponse = true;
        if(initSdkMgr(ctx,uid, pSkey, appId, token, pid)){

            try {
                if(!bInitTalkSuccessfully) {
                    mMxSdkMgr.audioMsgSdkInit(mContext, mMxAudioListener);
                    // Output starts on the loudspeaker; setSpeakerphone(false) switches to the
                    // earpiece.
                    mMxSdkMgr.setSpeakerphoneOn(true);
                    bInitTalkSuccessfully = true;
                }
            }
            catch (Exception ex)
            {
                LogUtils.e("MiXun SDK initTalkSDK error, ",ex);
                return  false;
            }
            return true;
        }
        return false;
    }

    public void setTalkListener(ITalkListener listener)
    {
        // The same listener is also given to MediaCallbackProxy, which receives the recording and
        // playback events.
        mTalkListener = listener;
        MediaCallbackProxy.getInstance().setTalkListener(listener);
    }

    public void setRecordListener(IMediaRecordListener listener)
    {
        MediaCallbackProxy.getInstance().setMediaRecordListener(listener);
    }
    public void setPlayListener(IMediaPlayListener listener){
        MediaCallbackProxy.getInstance().setMediaPlayListener(listener);
    }

    //about talk
    private IMXMsgCallback mMxCallback;
    private ITalkListener mTalkListener;
    private boolean bTalkNeedResponse;
    private boolean bVoipNeedResponse;
    /**
     * Without login (connection state 4), the listener gets (-1, -100, "no login") and true is
     * still returned. If conversion or sending throws, for example when MsgId is not a decimal
     * long, the listener gets (-1, -99, "error") and false is returned.
     */
    public boolean sendMessage(TalkMessageContent msg)
    {
        try {
            if(bLoginSuccess) {
                int channel = parseFromTalkMessageContentChannelType(msg);
                MiMessage mxMsg = parseFromTalkMessageContent(msg);
                mMxSdkMgr.sendMessage(channel, mxMsg, 3000);
            }
            else
            {
                if(mTalkListener != null)
                {
                    mTalkListener.onSendMessageResult(-1, -100, "no login", msg.MsgId);
                }
            }
            return true;
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK sendMessage error, ",ex);
            if(mTalkListener != null)
            {
                mTalkListener.onSendMessageResult(-1, -99, "error", msg.MsgId);
            }
        }
        return false;
    }

    /**
     * Does nothing and always reports success.
     */
    public boolean syncUserMessage(String userId)
    {
        return true;
    }

    /**
     * Returns the SDK's own result, or false if the call throws, for example when no manager
     * exists yet.
     */
    public boolean syncGroupMessage(String groupId)
    {
        boolean retFlag = false;
        try {
            retFlag = mMxSdkMgr.syncGroupMessage(groupId);
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK syncGroupMessage error, ",ex);
        }

        return retFlag;
    }

    public boolean setSyncLimit(int limit)
    {
        boolean retFlag = false;
        try {
            retFlag = mMxSdkMgr.setSyncLimit(limit);
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK setSyncLimit error, ",ex);
        }

        return retFlag;
    }

    /**
     * msgSeq must parse as a long; "12x" makes Long.valueOf throw, which is logged and returns
     * false.
     */
    public boolean pullUserOldMessage(String msgSeq, int count)
    {
        boolean retFlag = false;
        try {
            retFlag = mMxSdkMgr.pullOldUserMessage(Long.valueOf(msgSeq), count);
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK pullUserOldMessage error, ",ex);
        }

        return retFlag;
    }

    /**
     * Same parsing rule as pullUserOldMessage, with the group id passed through unchanged.
     */
    public boolean pullGroupOldMessage(String groupId, String msgSeq, int count)
    {
        boolean retFlag = false;
        try {
            retFlag = mMxSdkMgr.pullOldGroupMessage(groupId, Long.valueOf(msgSeq), count);
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK pullGroupOldMessage error, ",ex);
        }

        return retFlag;
    }

    /**
     * Starts only when no recording is running; a second call during a recording returns true
     * without starting another. bRecordModuleInitSuccess is reset so that stopping before the
     * module reports ready is treated as a failed recording.
     */
    public boolean startRecord(boolean isTalk)
    {
        boolean retFlag = true;
        try {
            //设置是否是talk的录音
            MediaCallbackProxy.getInstance().setTalkMode(isTalk);
            if(!bRecording) {
            	bRecordModuleInitSuccess = false;
                bRecording = true;
                mMxSdkMgr.startRecord();
            }
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK startRecord error, ",ex);
            retFlag = false;
        }
        return retFlag;
    }

    /**
     * Does nothing and returns true when not recording. If the module reported ready, the SDK is
     * asked to stop and the result comes through onRecordFinished or onRecordFailed.
     */
    public boolean stopRecord(boolean isTalk)
    {
        boolean retFlag = true;
        try {
            //设置是否是talk的录音
            MediaCallbackProxy.getInstance().setTalkMode(isTalk);
            if(bRecording) {
            	// Otherwise the failure is reported here at once, and bRecording is cleared first
            	// so any later SDK callback for this recording is ignored. The method then returns
            	// false.
            	if(bRecordModuleInitSuccess) {
            		mMxSdkMgr.stopRecord();
            	}
            	else
            	{
            		bRecording = false;
            		//录音结束回调
                    MediaCallbackProxy.getInstance().onMediaRecordState(2);
                    //录音回调
                    MediaCallbackProxy.getInstance().onMediaRecordResult(new SingleRecordPathArg(-1, "", 0));
            		mMxSdkMgr.stopRecord();
            		retFlag = false;
            	}
            }
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK stopRecord error, ",ex);
            retFlag = false;
        }
        return retFlag;
    }

    /*
        true 扬声器，false 听筒
     */
    public boolean setSpeakerphone(boolean flag)
    {
        // True means the SDK call did not throw; it does not confirm the audio route changed.
        boolean retFlag = true;
        try {
            mMxSdkMgr.setSpeakerphoneOn(flag);
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK setSpeakerphone error, ",ex);
            retFlag = false;
        }
        return retFlag;
    }

    /**
     * If a clip is still marked playing, an end is sent for it first (state 2, result 0).
     * mRecordPlayingPath is set before playVoiceWithUrl, so onPlayBegin and onPlayEnd can match
     * events to this path.
     */
    public boolean playVoice(String path, boolean isTalk)
    {
        boolean retFlag = true;
        try {
            if(bPlayingVoice)
            {
                bPlayingVoice = false;
                mMxAudioListener.onPlayEnd(mRecordPlayingPath != null ? mRecordPlayingPath : "", true);
            }


            MediaCallbackProxy.getInstance().setTalkMode(isTalk);

            mRecordPlayingPath = path;
            mMxSdkMgr.playVoiceWithUrl(path);
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK playVoice error, ",ex);
            retFlag = false;
        }
        return retFlag;
    }

    /**
     * Leaves the playback flags alone; bPlayingVoice is cleared only by onPlayEnd or by the next
     * playVoice call.
     */
    public boolean stopVoice(boolean isTalk)
    {
        boolean retFlag = true;
        try {
            //设置是否是talk的录音
            MediaCallbackProxy.getInstance().setTalkMode(isTalk);

            mMxSdkMgr.stopPlayVoice();
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK stopVoice error, ",ex);
            retFlag = false;
        }
        return retFlag;
    }

    /**
     * Returns the SDK's destroy result and clears the init flags so the next init builds a new
     * manager. With no manager, the null dereference is caught, logged, and false is returned.
     */
    public boolean destroy()
    {
        boolean retFlag = false;
        try {
            retFlag = mMxSdkMgr.destroy();
            mMxSdkMgr = null;
            bInitSuccessfully = false;
            bInitTalkSuccessfully = false;
            bInitVoipSuccessfully = false;
            bInitPending = false;
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK destroy error, ",ex);
        }

        return retFlag;
    }

    /**
     * Returns "" when there is no manager or the SDK call throws.
     */
    public String getVersion()
    {
        String version = "";
        try {
            version = mMxSdkMgr.getVersion(mContext);
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK getVersion error, ",ex);
        }
        return version;
    }

    /**
     * Null before the first init and after destroy or a user switch; methods that use it rely on
     * their catch blocks in that state.
     */
    private MsgSdkManager mMxSdkMgr;

    //AudioRecordListenr
    private AudioRecordListener mMxAudioListener;
    /**
     * True only between a matching onPlayBegin and the matching end, or until playVoice replaces
     * the clip.
     */
    private boolean bPlayingVoice;
    private String mRecordPlayingPath;
    private boolean bRecordModuleInitSuccess;
    /**
     * True from startRecord until a result for that recording has been reported.
     */
    private boolean bRecording;

    //use utils
    protected int parseFromTalkMessageContentChannelType(TalkMessageContent msg)
    {
        int channelType = 1;
        switch (msg.ChannelType)
        {
            case SDKDefine.SDK_TALK_CHANNEL_TYPE_TEMPGROUP:
                channelType = 2;
                break;
            case SDKDefine.SDK_TALK_CHANNEL_TYPE_GROUP:
                channelType = 3;
                break;
        }
        return channelType;
    }

    /**
     * SDK channel 1 gives USER, 2 TEMPGROUP and 3 GROUP; unknown numbers fall back to USER.
     */
    protected int parseFromMiMessageChannelType(int type)
    {
        int channelType = SDKDefine.SDK_TALK_CHANNEL_TYPE_USER;
        if(type == 1)
        {
            channelType  = SDKDefine.SDK_TALK_CHANNEL_TYPE_USER;
        }
        else if(type == 3)
        {
            channelType = SDKDefine.SDK_TALK_CHANNEL_TYPE_GROUP;
        }
        else  if(type == 2)
        {
            channelType = SDKDefine.SDK_TALK_CHANNEL_TYPE_TEMPGROUP;
        }
        return channelType;
    }

    /**
     * bodyType 1 copies the text; 2 copies the audio URL and length; anything else becomes an
     * unknown type with empty content and length 0. Ids and sequence numbers become decimal
     * strings, and ChannelType is left for the caller to set.
     */
    protected TalkMessageContent parseFromMiMessage(MiMessage msg)
    {
        TalkMessageContent retMsg = new TalkMessageContent();
        retMsg.From = msg.from;
        retMsg.To = msg.to;
        retMsg.MsgId = String.valueOf(msg.msgId);
        retMsg.MsgSeq = String.valueOf(msg.msgSeq);
        retMsg.SendTime = msg.sendTime;

        if(msg.bodyType == 1)
        {
            retMsg.MessageType = SDKDefine.SDK_TALK_MESSAGE_TYPE_TEXT;
            retMsg.Content = ((TextBody)msg.body).text;
            retMsg.Length = 0;
        }
        else if(msg.bodyType == 2)
        {
            retMsg.MessageType = SDKDefine.SDK_TALK_MESSAGE_TYPE_AUDIO;
            retMsg.Content = ((AudioBody)msg.body).mUrl;
            retMsg.Length = ((AudioBody)msg.body).mLength;
        }
        else
        {
            retMsg.MessageType = SDKDefine.SDK_TALK_MESSAGE_TYPE_UNKOWN;
            retMsg.Content = "";
            retMsg.Length = 0;
        }

        return retMsg;
    }

    /**
     * MsgId must parse as a long, or the caller's catch takes over. sendTime is the current time
     * in whole seconds, for example 12345678 ms gives 12345. Types other than text and audio are
     * sent as bodyType 0 with an empty CustomBody.
     */
    protected MiMessage parseFromTalkMessageContent(TalkMessageContent msg)
    {
        MiMessage result = new MiMessage();
        result.from = msg.From;
        result.to = msg.To;
        result.msgId = Long.valueOf(msg.MsgId);
        result.sendTime = (int)(System.currentTimeMillis() / 1000);

        if(msg.MessageType == SDKDefine.SDK_TALK_MESSAGE_TYPE_TEXT)
        {
            result.bodyType = 1;
            TextBody body = new TextBody();
            body.text = msg.Content;
            result.body = body;
        }
        else if(msg.MessageType == SDKDefine.SDK_TALK_MESSAGE_TYPE_AUDIO)
        {
            result.bodyType = 2;
            AudioBody body = new AudioBody();
            body.mUrl = msg.Content;
            body.mLength = msg.Length;
            result.body = body;
        }
        else
        {
            result.bodyType = 0;
            result.body = new CustomBody();
        }

        return result;
    }

    ////////////////////////////////////语音/////////////////////////////////////////////////
    ////////////////////////////////////语音/////////////////////////////////////////////////
    ////////////////////////////////////语音/////////////////////////////////////////////////
    private boolean bInitSuccessfully;
    private boolean bInitTalkSuccessfully;
    private boolean bInitVoipSuccessfully;
    /**
     * True from the start of the background init until onInitResult or an init exception.
     */
    private boolean bInitPending;
    /**
     * Sets bVoipNeedResponse before init so onInitResult answers the voip listener. When
     * RECORD_AUDIO is already granted, the voip module starts at once. Otherwise the permission
     * callback starts it on grant, or reports (-1, -1, "Permission Denied") to the voip listener.
     */
    public boolean initVoipSDK(Context ctx, String uid,String pSkey, String appId, String token, String pid)
    {
        bVoipNeedResponse = true;
        if(initSdkMgr(ctx,uid,pSkey,appId,token,pid)) {
            try {
                if(!bInitVoipSuccessfully) {

                    //已有录音权限时直接初始化，否则在权限回调中初始化
                    if(PermissionUtil.getInstance().GrantPermission("android.permission.RECORD_AUDIO", new IPermissionListener() {
                        {
                            try{ Pile.class.getName(); } catch(Exception e){}
                        }

                        @Override
                        public void onPermissionRequestResult(String permission, PermissionUtil.PermissionResult result) {
                            if(result != PermissionUtil.PermissionResult.Granted) bInitVoipSuccessfully = false;
                            if(mVoipListener != null)
                            {
                                if(result == PermissionUtil.PermissionResult.Granted)
                                {
                                    mMxSdkMgr.voipMsgSdkInit(mMxVoipCallback,mContext);
                                }
                                else
                                {
                                    mVoipListener.onInitResult(-1, -1, "Permission Denied");
                                }
                            }
                        }
                    }))
                    {
                        mMxSdkMgr.voipMsgSdkInit(mMxVoipCallback,mContext);
                    }

                    // Set as soon as init or the permission request has been issued. A denied
                    // request clears it, so a later initVoipSDK call tries init again.
                    bInitVoipSuccessfully = true;
                }
                return true;
            } catch (Exception ex) {
                LogUtils.e("MiXun SDK initVoipSDK error, ", ex);
            }
        }
        return false;
    }

    public void setVoipRecordingAudioFrameParameters(int SampleRate,int Channel,int Mode,int SamplePerCall){
        bNeedSetVoipRecordSetting = true;
    }

    public void setVoipPlayingAudioFrameParameters(int SampleRate,int Channel,int Mode,int SamplePerCall){
        bNeedSetVoipPlaySetting = true;
    }

    private boolean bNeedSetVoipRecordSetting;
    private boolean bNeedSetVoipPlaySetting;
    private void initVoipSetting(){
        bInitVoipSetting = true;
    }

    public void setVoipListener(IVoipListener listener)
    {
        mVoipListener = listener;
    }

    /**
     * Before init succeeds, the id is kept in mWaitEnterCid and a command is queued that reads
     * that field only when it runs. Example: enterConference("1") then enterConference("2") before
     * init queues two commands that both enter conference 2. After init, the id is parsed, stored
     * in mCid, and the own join is reported through onUserJoin.
     */
    public boolean enterConference(String conferenceId)
    {
        boolean retFlag = true;
        try {
            if(!bInitSuccessfully)
            {
                mWaitEnterCid = conferenceId;
                boolean ret = mInitCommands.offer(new Runnable() {
                    {
                        try{ Pile.class.getName(); } catch(Exception e){}
                    }

                    @Override
                    public void run() {
                        enterConference(mWaitEnterCid);
                    }
                });
                LogUtils.i("AddCmd" + ret);
            }
            else
            {
                if(!bInitVoipSetting)initVoipSetting();

                // A non-numeric id such as "abc" throws here; the exception is logged and false is
                // returned.
                long cid = Long.valueOf(conferenceId);
                mCid = cid;
                bNeedNotifyEnter = true;
                mMxSdkMgr.enterConference(mCid);
            }
        } catch (Exception ex) {
            LogUtils.e("MiXun SDK enterConference error, ", ex);
            retFlag = false;
        }
        return retFlag;
    }

    /**
     * Acts only when mCid is non-zero, so exiting twice or without entering returns true and does
     * nothing. bNeedNotifyExit lets onUserLeave report the own leave.
     */
    public boolean exitConference()
    {
        boolean retFlag = true;
        try {
            if(mCid != 0) {
                mCid = 0;
                bNeedNotifyExit = true;
                mMxSdkMgr.exitConference();
            }
        } catch (Exception ex) {
            LogUtils.e("MiXun SDK exitConference error, ", ex);
            retFlag = false;

        }
        return retFlag;
    }

    /**
     * Switches the device to communication audio mode before starting the SDK audio; closeEngine
     * undoes the two steps in reverse order.
     */
    public boolean openEngine()
    {
        boolean retFlag = true;
        try {
            AudioUtil.getInstance().setCommunicationMode(mContext);
        	mMxSdkMgr.startAudio();
        } catch (Exception ex) {
            LogUtils.e("MiXun SDK openEngine error, ", ex);
            retFlag = false;
        }
        return retFlag;
    }

    public boolean closeEngine()
    {
        boolean retFlag = true;
        try {
        	mMxSdkMgr.stopAudio();
        	AudioUtil.getInstance().setNormalMode(mContext);
        } catch (Exception ex) {
            LogUtils.e("MiXun SDK closeEngine error, ", ex);
            retFlag = false;
        }
        return retFlag;
    }

    public boolean openMic()
    {
        boolean retFlag = true;
        try {
        	mMxSdkMgr.openMic();
        } catch (Exception ex) {
            LogUtils.e("MiXun SDK openMic error, ", ex);
            retFlag = false;
        }
        return retFlag;
    }

    public boolean closeMic()
    {
        boolean retFlag = true;
        try {
        	mMxSdkMgr.closeMic();
        } catch (Exception ex) {
            LogUtils.e("MiXun SDK closeMic error, ", ex);
            retFlag = false;
        }
        return retFlag;
    }

    /**
     * Returns true only when the SDK call did not throw; the two arguments are passed through
     * unchanged.
     */
    public boolean enableAudioVolumeIndication(int inventialMS,int smooth)
    {
        boolean retFlag = false;
        try {
            mMxSdkMgr.enableAudioVolumeIndication(inventialMS,smooth);
            retFlag =true;
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK enableAudioVolumeIndication error, ",ex);
        }

        return retFlag;
    }

    /**
     * Returns true only when the SDK call did not throw.
     */
    public boolean muteUser(String userId,boolean flag)
    {
        boolean retFlag = false;
        try {
            mMxSdkMgr.muteUser(userId,flag);
            retFlag =true;
        }
        catch (Exception ex)
        {
            LogUtils.e("MiXun SDK muteUser error, ",ex);
        }

        return retFlag;
    }

    private MiEngineCallback mMxVoipCallback;
    private IVoipListener mVoipListener;
    private String mWaitEnterCid;
    private long mCid;
    private boolean bNeedNotifyEnter;
    private boolean bNeedNotifyExit;
    private boolean bInitVoipSetting;
    /**
     * Commands deferred until a successful init; enterConference adds to it and onInitResult
     * drains it.
     */
    private Queue<Runnable> mInitCommands;

    /**
     * Mirrors onConnectionStateChanged: true only while the last reported connection state was 4.
     */
    private boolean bLoginSuccess;

    /**
     * Reflects only that the talk audio module was started for the current manager, not that login
     * succeeded.
     */
    public boolean isTalkAvaliable()
    {
        return bInitTalkSuccessfully;
    }
}
