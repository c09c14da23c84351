// Stand-in for the Tencent COS v4 upload request.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class PutObjectRequest extends COSRequest {
    private String bucket, cosPath, srcPath, insertOnly;
    private IUploadTaskListener listener;

    public void setBucket(String bucket) { this.bucket = bucket; }
    public String getBucket() { return bucket; }
    public void setCosPath(String cosPath) { this.cosPath = cosPath; }
    public String getCosPath() { return cosPath; }
    public void setSrcPath(String srcPath) { this.srcPath = srcPath; }
    public String getSrcPath() { return srcPath; }
    public void setInsertOnly(String insertOnly) { this.insertOnly = insertOnly; }
    public String getInsertOnly() { return insertOnly; }
    public void setListener(IUploadTaskListener listener) { this.listener = listener; }
    public IUploadTaskListener getUploadListener() { return listener; }
}
