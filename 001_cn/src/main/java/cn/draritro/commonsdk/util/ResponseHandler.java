/*
 * Turns a server reply into the next login step on the handler's thread. An empty reply finishes
 * the login with the stored user. Otherwise the JSON is parsed, and a present "info" is applied
 * through dealSign before any branch, so the report carries the server's ts, sn and uid. A
 * forbidden reply shows a toast. A successful reply either shows a tip dialog or finishes the
 * login, and a failed reply goes to callbackHandler when one is set, else finishes the login.
 */
package cn.draritro.commonsdk.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.commonsdk.entry.CommonBackLoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler extends Handler {
    final LoginHelper loginHelper;

    ResponseHandler(LoginHelper loginhelper) {
        super();
        loginHelper = loginhelper;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be a String or null; any other type throws ClassCastException.
        String response = (String) message.obj;
        if (TextUtils.isEmpty(response)) {
            LoginHelper.finishLogin(LoginHelper.activity, CommonBackLoginInfo.getInstance().userId, CommonBackLoginInfo.getInstance().userName, LoginHelper.callBack);
        } else {
            try {
                JSONObject responseJson = new JSONObject(response);
                // Both flags default to false, so a reply holding neither counts as a failed state
                // that is not forbidden.
                boolean state = responseJson.optBoolean("state", false);
                boolean forbid = responseJson.optBoolean("forbid", false);
                if (responseJson.has("info"))
                    loginHelper.dealSign(message.what, responseJson);
                if (!forbid) {
                    if (state) {
                        JSONObject data = responseJson.optJSONObject("data");
                        // A missing "data" gives an empty title and content, and the login then
                        // finishes without a dialog.
                        String title = data == null ? "" : data.optString("title");
                        String content = data == null ? "" : data.optString("content");
                        // Without dialog content, or when the dialog cannot be shown, the login
                        // finishes at once. Otherwise it continues only when the dialog's
                        // confirm button is pressed.
                        if (!TextUtils.isEmpty(content) && LoginHelper.activity != null && !LoginHelper.activity.isFinishing()) {
                            // 显示服务端下发的提示，确认后继续登录流程
                            TipDialog dialog = new TipDialog(LoginHelper.activity);
                            dialog.setTitleText(title);
                            dialog.setMessageText(content);
                            dialog.setConfirmListener(loginHelper.new DialogClickListener(LoginHelper.activity, dialog, CommonBackLoginInfo.getInstance(), LoginHelper.callBack, LoginHelper.callbackHandler, responseJson));
                            dialog.show();
                        } else {
                            LoginHelper.finishLogin(LoginHelper.activity, CommonBackLoginInfo.getInstance().userId, CommonBackLoginInfo.getInstance().userName, LoginHelper.callBack);
                        }
                    } else if (LoginHelper.callbackHandler != null) {
                        // This path needs "info". If it is absent, getJSONObject throws, and the
                        // catch below finishes the login instead.
                        JSONObject json = responseJson.getJSONObject("info");
                        if (json.has("ext")) {
                            Logger.log("json.ext = " + json.getString("ext"));
                            if (json.getString("ext").equals("[]")) {
                                Logger.log("mCallBackHanlder.sendEmptyMessage(200)");
                                LoginHelper.callbackHandler.sendEmptyMessage(200);
                            } else {
                                Message resultMessage = new Message();
                                resultMessage.what = 200;
                                Bundle bundle = new Bundle();
                                bundle.putString("data", json.getString("ext"));
                                resultMessage.setData(bundle);
                                Logger.log("mCallBackHanlder.sendMessage(message)");
                                LoginHelper.callbackHandler.sendMessage(resultMessage);
                            }
                        } else {
                            Logger.log("mCallBackHanlder.sendEmptyMessage(200)");
                            LoginHelper.callbackHandler.sendEmptyMessage(200);
                        }
                    } else {
                        LoginHelper.finishLogin(LoginHelper.activity, CommonBackLoginInfo.getInstance().userId, CommonBackLoginInfo.getInstance().userName, LoginHelper.callBack);
                    }
                } else {
                    // 账号被禁止登录，提示服务端返回的信息
                    String msg = responseJson.getString("msg");
                    // On the forbidden path loginOnFinish is never called. A reply lacking "msg"
                    // throws, and the catch finishes the login anyway.
                    ToastUtil.showToast(LoginHelper.activity, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LoginHelper.finishLogin(LoginHelper.activity, CommonBackLoginInfo.getInstance().userId, CommonBackLoginInfo.getInstance().userName, LoginHelper.callBack);
            }
        }
    }
}
