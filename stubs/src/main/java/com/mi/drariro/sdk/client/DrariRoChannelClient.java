// Stand-in for the DrariRo channel client and its server: once the channel is up (initUseChannelMode, after
// Global.init), a "misdk.http.cpinit" packet carries an HTTP request (method, url, params, headers in protobuf wire
// format: pair {1 name, 2 value}, request {1 method, 2 protocol, 3 url, 4 params, 5 headers}); the server side makes
// that request and answers response {1 code, 2 body, 3 headers}. Any other command, or a closed channel, gets no answer.
package com.mi.drariro.sdk.client;

import android.util.Log;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.base.Global;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrariRoChannelClient {
    private static final String TAG = "DrariRo";
    private IEventListener eventListener;
    private DrariRoObserver observer;
    private IPacketListener packetListener;
    private boolean connected;
    private int logLevel;

    public void setEventListener(IEventListener l) { eventListener = l; }
    public void setDrariroStateObserver(DrariRoObserver o) { observer = o; }
    public void setPacketListener(IPacketListener l) { packetListener = l; }
    public void setDrariRoLogLevel(int level) { logLevel = level; }

    public void initUseChannelMode() {
        if (Global.getClientAppInfo() == null) {
            Log.e(TAG, "initUseChannelMode before Global.init");
            return;
        }
        connected = true;
        Log.i(TAG, "channel up");
        if (observer != null) {
            observer.onServiceConnected(System.currentTimeMillis());
            observer.onLoginStateUpdate(1);
        }
    }

    public void logoff() {
        connected = false;
        if (observer != null) observer.onLoginStateUpdate(0);
    }

    public void sendAsync(final PacketData packet) {
        new Thread(() -> {
            PacketData answer = sendDataBySimpleChannel(packet, 3000);
            if (answer != null && packetListener != null) {
                ArrayList<PacketData> list = new ArrayList<>();
                list.add(answer);
                packetListener.onReceive(list);
            }
        }).start();
    }

    public PacketData sendDataBySimpleChannel(PacketData packet, int timeoutMs) {
        if (!connected || !"misdk.http.cpinit".equals(packet.getCommand())) {
            Log.w(TAG, "no answer for " + packet.getCommand() + (connected ? "" : " (channel down)"));
            return null;
        }
        try {
            PacketData answer = new PacketData();
            answer.setCommand(packet.getCommand());
            answer.setData(http(packet.getData(), timeoutMs));
            return answer;
        } catch (IOException e) {
            Log.w(TAG, "request failed: " + e);
            return null;
        }
    }

    private static byte[] http(byte[] request, int timeoutMs) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(request);
        int method = 0;
        String url = "";
        List<String[]> params = new ArrayList<>(), headers = new ArrayList<>();
        for (int tag; (tag = in.readTag()) != 0; ) {
            switch (tag >>> 3) {
                case 1: method = in.readInt32(); break;
                case 3: url = in.readString(); break;
                case 4: params.add(pair(in.readByteArray())); break;
                case 5: headers.add(pair(in.readByteArray())); break;
                default: in.skipField(tag);
            }
        }
        StringBuilder form = new StringBuilder();
        for (String[] p : params) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1], "UTF-8"));
        }
        if (method == 0 && form.length() > 0) url += (url.contains("?") ? "&" : "?") + form;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeoutMs);
        c.setReadTimeout(timeoutMs);
        for (String[] h : headers) c.setRequestProperty(h[0], h[1]);
        if (method == 1) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) { o.write(form.toString().getBytes("UTF-8")); }
        }
        int code = c.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream s = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (s != null) s.transferTo(body);
        }
        Log.i(TAG, (method == 1 ? "POST " : "GET ") + url + " -> " + code);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt32(1, code);
        out.writeString(2, body.toString("UTF-8"));
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            if (h.getKey() == null) continue;
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            CodedOutputStream po = CodedOutputStream.newInstance(p);
            po.writeString(1, h.getKey());
            po.writeString(2, String.join(",", h.getValue()));
            po.flush();
            out.writeByteArray(3, p.toByteArray());
        }
        out.flush();
        c.disconnect();
        return bytes.toByteArray();
    }

    private static String[] pair(byte[] data) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(data);
        String[] p = {"", ""};
        for (int tag; (tag = in.readTag()) != 0; ) {
            if ((tag >>> 3) == 1) p[0] = in.readString();
            else if ((tag >>> 3) == 2) p[1] = in.readString();
            else in.skipField(tag);
        }
        return p;
    }
}
