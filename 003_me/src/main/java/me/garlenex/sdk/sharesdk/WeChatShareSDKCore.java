/*
 * Holds one shared WeChat API object and turns share requests into SendMessageToWX requests for
 * either the chat session or the timeline scene. initWeChatCore must run first: it creates the API
 * object, registers the app id and binds a callback listener to WXCallbackProxy. Each sent request
 * gets a unique transaction id recorded in mShareRecord. onResp reports results only for recorded
 * ids, to the listener passed by the most recent share call. Content arrives either as a
 * ShareContent object or as separate native arguments, and each form is mapped onto one of five
 * message builders.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import me.garlenex.sdk.wechat.IWXCallbackListener;
import me.garlenex.sdk.wechat.WXCallbackProxy;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.IShareListener;
import me.zyn.piling.Pile;

public class WeChatShareSDKCore {

    /**
     * Created lazily by getInstance; every caller of getInstance shares this one object.
     */
    private static WeChatShareSDKCore instance;
    /**
     * Set by the first initWeChatCore; later calls return the stored registerApp result without
     * doing anything else.
     */
    private boolean bInited;
    private boolean bInitSuccessfully;
    /**
     * Null until initWeChatCore runs; every share method and HandleIntent call into it.
     */
    private IWXAPI api;
    /**
     * Replaced by each share call, so a response is reported to the listener from the latest
     * share, even when an earlier share is the one being answered.
     */
    private IShareListener mListener;
    /**
     * Maps transaction id to scene for requests sent but not yet answered; onResp ignores
     * responses whose id is absent and removes the entry once answered.
     */
    private HashMap<String, Integer> mShareRecord;
    /**
     * Counter appended to transaction prefixes by BuildTransaction; it only increases.
     */
    private int flag;
    private IWXCallbackListener mWxCallbackListener;

    public WeChatShareSDKCore() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        bInited = false;
        bInitSuccessfully = false;
        flag = 0;
        // Bound to WXCallbackProxy in initWeChatCore. It passes activity intents to HandleIntent
        // with the handler the proxy supplies, and relays onReq and onResp to this object's own
        // methods.
        mWxCallbackListener = new IWXCallbackListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onCreate(IWXAPIEventHandler iwxapiEventHandler, Activity activity, Bundle savedInstanceState) {
                HandleIntent(activity.getIntent(), iwxapiEventHandler);
            }

            @Override
            public void onNewIntent(IWXAPIEventHandler iwxapiEventHandler, Intent intent) {
                HandleIntent(intent, iwxapiEventHandler);
            }

            @Override
            public void onDestroy(IWXAPIEventHandler iwxapiEventHandler) {

            }

            @Override
            public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {
                WeChatShareSDKCore.this.onReq(baseReq);
            }

            @Override
            public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
                WeChatShareSDKCore.this.onResp(baseResp);
            }
        };
    }

    public static WeChatShareSDKCore getInstance() {
        if (WeChatShareSDKCore.instance == null)
            WeChatShareSDKCore.instance = new WeChatShareSDKCore();
        return WeChatShareSDKCore.instance;
    }

    /**
     * Only the first call's context and appId take effect; the registerApp result is cached in
     * bInitSuccessfully and returned to every later call, even one with a different app id.
     */
    public boolean initWeChatCore(Context context, String appId) {
        if(bInited){
            return bInitSuccessfully;
        }else {
            mShareRecord = new HashMap<String, Integer>();
            WXCallbackProxy.getInstance().BindListener(mWxCallbackListener);
            api = WXAPIFactory.createWXAPI(context, appId, true);
            bInitSuccessfully = api.registerApp(appId);
            bInited = true;
            return bInitSuccessfully;
        }
    }

    /**
     * Content holds the text, the image file path or the media URL depending on Type; Comment
     * becomes the description and the title is empty. True means the request was handed to WeChat,
     * and the final outcome arrives later through onResp.
     */
    public boolean shareToWeChatSession(ShareContent shareContent, IShareListener listener){
        boolean result = false;
        mListener = listener;
        // Checked before anything is built: with no app installed, the listener gets
        // SDK_SHARE_RESULT_NO_APP with code -5.
        if (api.isWXAppInstalled() == false) {
            if(mListener != null)
                mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "Wechat App is not installed");
            return false;
        }

        SendMessageToWX.Req req = null;
        try {
            // A Type outside the five cases leaves req null, which leads to the unsupported-type
            // report with code -4.
            switch (shareContent.Type){
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_TEXT:
                    req = CreateTextShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
                    req = CreateImageShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_MUSIC:
                    req = CreateMusicShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_VIDEO:
                    req = CreateVideoShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_WEB:
                    req = CreateWebShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
            }

            if(req != null) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // Recorded before sending so that onResp recognises the response for this
                // transaction.
                mShareRecord.put(req.transaction, req.scene);
                api.sendReq(req);
                result = true;
            }else {
                if (mListener != null)
                    mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "Wechat does not support this share type");
            }
        }catch (Exception e)
        {
            // Builder failures, such as an image file that can't be decoded, are reported as
            // SDK_SHARE_RESULT_FAIL with code -1 and the exception message.
            if(mListener != null)
                mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "Wechat Share throw a exception:" + e.getMessage());
        }

        return result;
    }

    /**
     * content is used only for text, and filePath serves as the music, video or web URL. For
     * images, localImgByteArray is the image data and imgByteArray the thumbnail. Returns false on
     * every path except a sent request.
     */
    public boolean shareToWeChatSession(int contType, String content, String title, String desc, byte[] imgByteArray,byte[] localImgByteArray, String filePath, IShareListener listener) {
        mListener = listener;
        if (api.isWXAppInstalled() == false) {
            if(mListener != null)
                mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "Wechat App is not installed");
            return false;
        }

        SendMessageToWX.Req req = null;
        try {
            switch (contType){
                // Placing default first changes nothing; any unmatched contType leaves req null.
                default:break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_TEXT:
                    req = CreateTextShareReq(content, title, desc);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
                    req = CreateImageShareReq(localImgByteArray, imgByteArray, title, desc);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_MUSIC:
                    req = CreateMusicShareReq(filePath, title, desc);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_VIDEO:
                    req = CreateVideoShareReq(filePath, title, desc);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_WEB:
                    req = CreateWebShareReq(filePath, title, desc);
                    break;
            }

            if(req != null) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                mShareRecord.put(req.transaction, req.scene);
                api.sendReq(req);
                return true;
            }else {
                if (mListener != null)
                    mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "Wechat does not support this share type");
            }
        }catch (Exception e)
        {
            if(mListener != null)
                mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "Wechat Share throw a exception:" + e.getMessage());
        }
        return false;
    }


    /**
     * Same flow as the session method taking ShareContent, but the request goes to the timeline
     * scene.
     */
    public boolean shareToWeChatTimeline(ShareContent shareContent, IShareListener listener) {
        boolean result = false;
        mListener = listener;
        if (api.isWXAppInstalled() == false) {
            if(mListener != null)
                mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "Wechat App is not installed");
            return false;
        }

        SendMessageToWX.Req req = null;
        try {
            switch (shareContent.Type){
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_TEXT:
                    req = CreateTextShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
                    req = CreateImageShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_MUSIC:
                    req = CreateMusicShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_VIDEO:
                    req = CreateVideoShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_WEB:
                    req = CreateWebShareReq(shareContent.Content, "", shareContent.Comment);
                    break;
            }

            if(req != null) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                mShareRecord.put(req.transaction, req.scene);
                api.sendReq(req);
                result = true;
            }else {
                if(mListener != null)
                    mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "Wechat does not support this share type");
            }
        }catch (Exception e)
        {
            if(mListener != null)
                mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "Wechat share throws a exception:" + e.getMessage());
        }

        return result;
    }

    /**
     * Timeline twin of the native session method; the argument mapping is identical and only the
     * scene differs.
     */
    public boolean shareToWeChatTimeline(int contType, String content, String title, String desc, byte[] imgByteArray,byte[] localImgByteArray, String filePath, IShareListener listener) {
        mListener = listener;
        if (api.isWXAppInstalled() == false) {
            if(mListener != null)
                mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "Wechat App is not installed");
            return false;
        }

        SendMessageToWX.Req req = null;
        try {
            switch (contType){
                default:break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_TEXT:
                    req = CreateTextShareReq(content, title, desc);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
                    req = CreateImageShareReq(localImgByteArray, imgByteArray, title, desc);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_MUSIC:
                    req = CreateMusicShareReq(filePath, title, desc);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_VIDEO:
                    req = CreateVideoShareReq(filePath, title, desc);
                    break;
                case SDKDefine.SDK_SHARE_CONTENT_TYPE_WEB:
                    req = CreateWebShareReq(filePath, title, desc);
                    break;
            }

            if(req != null) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                mShareRecord.put(req.transaction, req.scene);
                api.sendReq(req);
                return true;
            }else {
                if (mListener != null)
                    mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "Wechat does not support this share type");
            }
        }catch (Exception e)
        {
            if(mListener != null)
                mListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "Wechat share throws a exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * The text goes into the text object, while title and desc are set on the message that wraps
     * it.
     */
    private SendMessageToWX.Req CreateTextShareReq(String content, String title, String desc){
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = desc;
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildTransaction("text");
        req.message = msg;
        return req;
    }

    /**
     * Decodes the file to build a 256 by 144 thumbnail. If the file can't be decoded, the bitmap
     * is null, the scaling call throws, and the caller reports failure.
     */
    private SendMessageToWX.Req CreateImageShareReq(String filePath, String title, String desc){
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(filePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = desc;
        msg.title = title;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        Bitmap thumBmp = Bitmap.createScaledBitmap(bitmap, 256, 144, true);
        // The full-size bitmap is no longer needed once the thumbnail exists.
        bitmap.recycle();
        // bmpToByteArray brings the thumbnail bytes below 32 KB where possible and also recycles
        // thumBmp.
        msg.thumbData = bmpToByteArray(thumBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildTransaction("img");
        req.message = msg;
        return req;
    }

    /**
     * Uses the bytes as given: imgData is the full image and thumBytArrs the thumbnail, with no
     * scaling or size check here.
     */
    private SendMessageToWX.Req CreateImageShareReq(byte[] imgData, byte[] thumBytArrs, String title, String desc){
        WXImageObject imgObj = new WXImageObject();
        imgObj.imageData = imgData;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = desc;
        msg.title = title;

        msg.thumbData = thumBytArrs;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildTransaction("img");
        req.message = msg;
        return req;
    }

    private SendMessageToWX.Req CreateMusicShareReq(String filePath, String title, String desc){
        WXMusicObject music = new WXMusicObject();
        // The string is stored as musicUrl unchanged, so callers pass a URL rather than a local
        // path.
        music.musicUrl = filePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;

        msg.description = desc;
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildTransaction("music");
        req.message = msg;
        return req;
    }

    private SendMessageToWX.Req CreateVideoShareReq(String filePath, String title, String desc){
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = filePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        msg.description = desc;
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Video requests share the text prefix; the counter still keeps their transaction ids
        // distinct.
        req.transaction = BuildTransaction("text");
        req.message = msg;
        return req;
    }

    private SendMessageToWX.Req CreateWebShareReq(String filePath, String title, String desc){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = filePath;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = desc;
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildTransaction("webpage");
        req.message = msg;
        return req;
    }

    /**
     * Prefix followed by the counter: with flag at 3, BuildTransaction("img") returns img3 and
     * leaves flag at 4.
     */
    private String BuildTransaction(String str){
        return String.format("%s%d", str, this.flag++);
    }

    /**
     * Incoming requests are ignored.
     */
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Maps WeChat's error code: ERR_OK to success, ERR_USER_CANCEL to cancel, and any other code
     * to failure, passing the raw code and errStr along. The record is removed even when no
     * listener is set, so each transaction is reported at most once.
     */
    public void onResp(BaseResp baseResp) {
        String transaction = baseResp.transaction;
        if(mShareRecord.containsKey(transaction)) {
            if (mListener != null) {
                int code = SDKDefine.SDK_SHARE_RESULT_FAIL;
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        code = SDKDefine.SDK_SHARE_RESULT_SUCCESS;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        code = SDKDefine.SDK_SHARE_RESULT_CANCEL;
                        break;
                }
                mListener.onShareResult(code, baseResp.errCode, baseResp.errStr);
            }
            mShareRecord.remove(transaction);
        }
    }

    public void HandleIntent(Intent intent, IWXAPIEventHandler intentEventHandler){
        // api is set only by initWeChatCore, so that call must come first.
        api.handleIntent(intent, intentEventHandler);
    }

    /**
     * Compresses to JPEG, lowering quality until the output is under 32768 bytes: in steps of 10
     * from 100 down to 10, then in steps of 1 down to 0. Quality 0 ends the loop whatever the
     * size, so the result can still be 32 KB or more.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        byte[] result;
        // lower the JPEG quality until the data is below 32 KB
        do {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            result = output.toByteArray();
            if (quality <= 0) {
                break;
            }
            if (quality <= 10) {
                quality--;
            } else {
                quality -= 10;
            }
        } while (result.length >= 32768);

        // With needRecycle set, the caller's bitmap can't be used after this call.
        if (needRecycle) {
            bmp.recycle();
        }

        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
