// Stand-in for the Tencent COS v4 download request.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IDownloadTaskListener;

public class GetObjectRequest extends COSRequest {
    private final String savePath;
    private IDownloadTaskListener listener;

    public GetObjectRequest(String downloadUrl, String savePath) {
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
    }

    public String getSavePath() { return savePath; }
    public void setListener(IDownloadTaskListener listener) { this.listener = listener; }
    public IDownloadTaskListener getDownloadListener() { return listener; }
}
