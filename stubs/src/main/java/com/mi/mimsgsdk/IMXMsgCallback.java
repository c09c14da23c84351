// Stand-in for the MiXun message service's callbacks to the app.
package com.mi.mimsgsdk;

import com.mi.mimsgsdk.service.aidl.MiMessage;
import com.mi.mimsgsdk.service.aidl.RetValue;
import com.mi.mimsgsdk.video.VideoBody;

import java.util.List;

public interface IMXMsgCallback {
    void onUploadVideoResponse(RetValue retValue, VideoBody videoBody);
    void onUploadLogsResponse(RetValue retValue);
    boolean onReceiveOldUserMessage(List<MiMessage> list);
    boolean onReceiveOldGroupMessage(String groupId, List<MiMessage> list);
    boolean onReceiveMessage(int channel, MiMessage msg);
    void onInitResult(RetValue retValue);
    void onDownloadMediaFileResponse(int id, RetValue retValue);
    void onDataSendResponse(int channelType, RetValue retVal, MiMessage msg);
    void onConnectionStateChanged(int state);
}
