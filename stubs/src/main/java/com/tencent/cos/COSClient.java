// Stand-in for the Tencent COS v4 client: a local object store under <files>/cos/<bucket>/<path>. putObject
// stores the source file, getObject fetches the object that the URL's path names (bucket: the host's first
// label before '-'); each on its own thread, results through the request's listener.
package com.tencent.cos;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSClient {
    private final File root;
    private final String appId;

    /**
     * The config and persistenceId are ignored, so the COSClientConfig end point has no effect
     * here, unlike in the COS client.
     */
    public COSClient(Context context, String appId, COSClientConfig config, String persistenceId) {
        this.root = store(context);
        this.appId = appId;
    }

    /** Where the objects are kept. */
    public static File store(Context context) {
        return new File(context.getFilesDir(), "cos");
    }

    public void putObject(PutObjectRequest request) {
        new Thread(() -> {
            File dest = new File(root, request.getBucket() + request.getCosPath());
            // Any non-empty sign passes here, while the COS service checks the signature itself.
            if (request.getSign() == null || request.getSign().isEmpty()) {
                request.getUploadListener().onFailed(request, new COSResult(-1, "no sign"));
            } else if ("1".equals(request.getInsertOnly()) && dest.exists()) {
                request.getUploadListener().onFailed(request, new COSResult(-4, "object exists"));
            } else {
                try {
                    copy(new File(request.getSrcPath()), dest, (done, total) -> request.getUploadListener().onProgress(request, done, total));
                    PutObjectResult result = new PutObjectResult(0, "ok");
                    result.access_url = "http://" + request.getBucket() + "-" + appId + ".file.myqcloud.com" + request.getCosPath();
                    request.getUploadListener().onSuccess(request, result);
                } catch (IOException e) {
                    request.getUploadListener().onFailed(request, new COSResult(-2, e.toString()));
                }
            }
        }).start();
    }

    public void getObject(GetObjectRequest request) {
        new Thread(() -> {
            Uri uri = Uri.parse(request.getDownloadUrl());
            String bucket = uri.getHost().split("-")[0];
            File src = new File(root, bucket + uri.getPath());
            File dest = new File(request.getSavePath(), uri.getLastPathSegment());
            try {
                if (!src.isFile()) throw new IOException("no object " + uri.getPath());
                copy(src, dest, (done, total) -> request.getDownloadListener().onProgress(request, done, total));
                request.getDownloadListener().onSuccess(request, new COSResult(0, "ok"));
            } catch (IOException e) {
                request.getDownloadListener().onFailed(request, new COSResult(-1, e.getMessage()));
            }
        }).start();
    }

    private interface Progress {
        void on(long done, long total);
    }

    private static void copy(File src, File dest, Progress progress) throws IOException {
        dest.getParentFile().mkdirs();
        long total = src.length(), done = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
                progress.on(done += n, total);
            }
        }
    }
}
