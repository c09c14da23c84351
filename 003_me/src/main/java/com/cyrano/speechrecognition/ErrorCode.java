/*
 * Defines the speech service's error codes as int constants, each with its own description. Codes
 * 0 to 9 cover unknown, network, timeout, audio, server, client, speech-timeout, no-match, busy
 * and permission failures. Codes -1 to -8 mirror failures the server returns, such as packet count
 * or size over the limit, session too long, invalid data, recognition failure, response timeout,
 * overload and other errors.
 */
package com.cyrano.speechrecognition;

import me.zyn.piling.Pile;

/**
 * 语音服务错误码自定义
 */
public class ErrorCode {

    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOW = 0;

    /**
     * 网络超时
     */
    public static final int ERROR_NETWORK_TIMEOUT = 1;

    /**
     * 其他网络错误
     */
    public static final int ERROR_NETWORK = 2;

    /**
     * 音频问题
     */
    public static final int ERROR_AUDIO = 3;

    /**
     * 服务端错误
     */
    public static final int ERROR_SERVER = 4;

    /**
     * 客户端错误
     */
    public static final int ERROR_CLIENT = 5;

    /**
     * 语音输入超时(用户不再说话)
     */
    public static final int ERROR_SPEECH_TIMEOUT = 6;

    /**
     * 无匹配结果
     */
    public static final int ERROR_NO_MATCH = 7;

    /**
     * 识别器忙
     */
    public static final int ERROR_RECOGNIZER_BUSY = 8;

    /**
     * 权限不够
     */
    public static final int ERROR_INSUFFICIENT_PERMISSIONS = 9;

    /**
     * 服务器返回格式上传的packet数量超过限制
     */
    public static final int ERROR_RESPONSE_TOO_MANY_PACKETS = -1;

    /**
     * 服务器返回格式上传的packet大小超过限制
     */
    public static final int ERROR_RESPONSE_TOO_LONG_PACKET = -2;

    /**
     * 服务器返回格式语音的总时长超过限制
     */
    public static final int ERROR_RESPONSE_TOO_LONG_SESSION = -3;

    /**
     * 服务器返回格式错误的数据
     */
    public static final int ERROR_RESPONSE_INVALID_DATA = -4;

    /**
     * 服务器返回识别失败
     */
    public static final int ERROR_RESPONSE_RECOGNIZE_FAIL = -5;

    /**
     * 服务器返回数据超时
     */
    public static final int ERROR_RESPONSE_TIMEOUT = -6;

    /**
     * 服务器繁忙
     */
    public static final int ERROR_RESPONSE_SERVER_BUSY = -7;

    /**
     * 其他错误
     */
    public static final int ERROR_RESPONSE_OTHER = -8;

    /**
     * The constructor can be called, but it sets no state. All codes are static and are read as
     * ErrorCode.ERROR_NETWORK and the like.
     */
    public ErrorCode() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

}
