/*
 * Downloads resource patch files from a URL passed in from the AIR side, applies them, and reports
 * each stage back as status events on the extension context. call stores the context and builds a
 * Handler, then hands that Handler to a download task. When the Handler receives the finished file
 * list, it walks the files: those under files/update/ are merged with PatchUtil.doPatch into the
 * cache directory, and those under files/add/ are copied there unchanged. makeTempCache prepares
 * the unpatched base for each patch, and oldNameList records those bases so they can be deleted
 * after the loop.
 */
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.app.kaoi.tool.FileUtils;
import com.galasports.bsdiff.PatchUtil;
import com.zenvevan.update.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源更新JAVA层
 */
public class UpdateFunction implements FREFunction {
    private static String TAG = "UpdateFunction";
    /**
     * These fields are set anew on every call, and the Handler reads context and freContext later,
     * so they always belong to the most recent call.
     */
    private String appName;
    private Handler handler;
    private Context context;
    private FREContext freContext;

    /**
     * Holds the paths of the temporary base copies made during one patch run; it is rebuilt at the
     * start of each completed download and emptied after the bases are deleted.
     */
    private List<String> oldNameList;

    @Override
    public FREObject call(FREContext extContext, FREObject[] args) {
        freContext = extContext;
        context = freContext.getActivity().getApplicationContext();
        appName = context.getApplicationInfo().packageName;
        Log.e("APKPatch合并资源路径", "AppName:" + appName);

        // A Handler built with no Looper argument is tied to the thread that runs call, so
        // handleMessage runs there too. Case 1 expects a List<File> in msg.obj, while cases 2 and
        // 3 forward the string form of msg.obj.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: { // 下载完毕
                        List<File> files = (List<File>) msg.obj; // 下载的差异包列表

                        String back = "load compress data complete complete complete " + files.size();
                        callBack(back);
                        Log.e("APKPatch合并资源路径", "load compress data complete complete complete " + files.size());

                        // Each file is routed by which directory under the app files dir it sits
                        // in; for both kinds, the destination is the same relative path under the
                        // cache dir.
                        String pathchFilesRelative = context.getFilesDir().getAbsolutePath() + "/";
                        String pathchFilesRelativeAdd = pathchFilesRelative + "add/";
                        String pathchFilesRelativeUpdate = pathchFilesRelative + "update/";
                        String pathchCache = context.getCacheDir().getAbsolutePath() + "/";

                        Log.e("APKPatch合并资源路径", "Files:" + pathchFilesRelative);
                        Log.e("APKPatch合并资源路径", "AddFiles:" + pathchFilesRelativeAdd);
                        Log.e("APKPatch合并资源路径", "UpdateFiles:" + pathchFilesRelativeUpdate);
                        Log.e("APKPatch合并资源路径", "Cache:" + pathchCache);

                        oldNameList = new ArrayList<>();
                        int fileSize = files.size();
                        Log.e("APKPatch合并资源路径", "差异包解压完毕,长度:" + fileSize);

                        // Progress is sent as done/total, starting at 0/n and sent again after
                        // every file, skipped ones included, so the last event is n/n unless a
                        // patch error ends the loop early.
                        freContext.dispatchStatusEventAsync("PATCH_PROGRESS", "0/" + fileSize);
                        boolean failed = false;
                        for (int i = 0; i < fileSize; i++) {

                            File fileItems = files.get(i);
                            String patchPath = fileItems.getAbsolutePath();
                            String patchFileName = fileItems.getName();
                            Log.e("APKPatch合并资源路径", "差异包名字:" + patchFileName);
                            Log.e("APKPatch合并资源路径", "差异包路径:" + patchPath);

                            // indexOf == 0 is a prefix test. For example, with files dir F/, a
                            // patch at F/update/ui/a.swf gives relative path ui/a.swf and output
                            // cache/ui/a.swf; at i = 2 its base copy is F/_2_a.swf. The index
                            // keeps base names apart when two patches share a file name.
                            if (patchPath.indexOf(pathchFilesRelativeUpdate) == 0) {
                                String oldRelativeFilePath = patchPath.replaceAll(pathchFilesRelativeUpdate, "");
                                Log.e("APKPatch合并资源路径", "原始文件相对路径:" + oldRelativeFilePath);
                                String newApkPath = pathchCache + oldRelativeFilePath;
                                String oldApkPath = pathchFilesRelative + "_" + i + "_" + patchFileName;

                                // The base must exist before doPatch reads it; makeTempCache fills
                                // it from the previous cached output or from the packaged asset.
                                makeTempCache(oldRelativeFilePath, oldApkPath, pathchFilesRelative, newApkPath);

                                oldNameList.add(oldApkPath);

                                try {

                                    Log.e("APKPatch合并资源路径", "oldApkPath:" + oldApkPath);
                                    Log.e("APKPatch合并资源路径", "newApkPath:" + newApkPath);
                                    Log.e("APKPatch合并资源路径", "patchPath:" + patchPath);

                                    FileUtils.createDir(newApkPath, false);
                                    Log.e("APKPatch合并资源路径", "创建新缓存目录    成功");
                                    // The patch file is deleted only after doPatch returns without
                                    // throwing, so a failed patch leaves it on disk.
                                    PatchUtil.doPatch(oldApkPath, newApkPath, patchPath);
                                    FileUtils.delFile(patchPath);
                                    Log.e("APKPatch合并资源路径", "差异缓存文件使用完毕,执行删除");
                                } catch (Exception e) {
                                    Log.e("APKPatch合并资源路径", "Error=" + e.getMessage());
                                    e.printStackTrace();
                                    freContext.dispatchStatusEventAsync("DOWN_FAIL", String.valueOf(e));
                                    failed = true;
                                    break;
                                }
                            } else if (patchPath.indexOf(pathchFilesRelativeAdd) == 0) {
                                // A new file replaces whatever sits at the same relative cache
                                // path: the old file is deleted, missing parent directories are
                                // created, and then the downloaded file is copied over.
                                String fileNames = patchPath.replaceAll(pathchFilesRelativeAdd,
                                        "");
                                Log.e("APKPatch合并资源路径", "原始文件相对路径:" + fileNames);
                                String addPath = pathchCache + fileNames;

                                Log.e("APKPatch合并资源路径", "add addPath=" + addPath);
                                FileUtils.delFile(addPath);
                                Log.e("APKPatch合并资源路径", "新增缓存文件已存在,执行删除");
                                try {
                                    InputStream localTemp = new FileInputStream(fileItems);
                                    File file = new File(addPath);
                                    if (!file.getParentFile().exists()) {
                                        file.getParentFile().mkdirs();
                                    }

                                    FileUtils.copyFile(localTemp, addPath);
                                    Log.e("APKPatch合并资源路径", "add file=" + addPath + " succ");
                                } catch (FileNotFoundException e) {
                                    Log.e("APKPatch合并资源路径",
                                            "else error FileNotFoundException=" + e.getMessage());
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e("APKPatch合并资源路径", "未知资源=" + patchPath);
                            }
                            freContext.dispatchStatusEventAsync("PATCH_PROGRESS", (i + 1) + "/" + fileSize);
                        }

                        if (!failed) {
                            freContext.dispatchStatusEventAsync("PATCH_COMPLETE", "SUCESS");
                        }


                        // The base copies are removed whether or not the run failed, because the
                        // break above leaves only the file loop.
                        for (int i = 0; i < oldNameList.size(); i++) {
                            FileUtils.delFile(oldNameList.get(i));
                            Log.e("APKPatch合并资源路径", "原始缓存文件=" + oldNameList.get(i) + "使用完毕,执行删除");
                        }
                        oldNameList.clear();
                        Log.e("APKPatch合并资源路径", "资源合并成功,派发成功事件!");
                        break;
                    }
                    case 2: // 下载失败
                        freContext.dispatchStatusEventAsync("DOWN_FAIL", msg.obj.toString());
                        break;
                    case 3: // 下载进度（可用于前端进度条）
                        freContext.dispatchStatusEventAsync("PROGRESS", msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
        // ActivityCompat.requestPermissions returns at once without waiting for the user's answer,
        // so the download starts whether or not the permission is granted.
        try {
            //启动下载和自动合并线程


            if (ActivityCompat.checkSelfPermission(extContext.getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){

                Log.e("APKPatch合并资源路径", "写入权限没开,请求开启权限");
                ActivityCompat.requestPermissions(extContext.getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            // args[0] must be the download URL as an AIR string. A type or object error is caught
            // below and only logged, and call returns null in every case.
            String url = args[0].getAsString();
            DownloadTask downTask = new DownloadTask(handler);
            downTask.setContext(context);
            downTask.execute(url);
        } catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
            Log.e("APKPatch合并资源路径", "downTask error=" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when the base already exists. Otherwise it first copies the previous output at
     * newApkPath, so repeated updates patch the latest version. If that copy returns false, it
     * copies the packaged asset at oldRelativeFilePath to oldApkPath instead, and an IOException
     * there is only logged.
     */
    private void makeTempCache(String oldRelativeFilePath, String oldApkPath, String pathchFilesRelative, String newApkPath) {
        File apkFile = new File(oldApkPath);

        if (!apkFile.exists()) {
            if (!FileUtils.copyFile(newApkPath, oldApkPath)) {
                try {
                    InputStream jarStream = context.getAssets().open(oldRelativeFilePath);
                    Log.e("APKPatch合并资源路径", "原始文件路径:" + oldApkPath);
                    FileUtils.createDir(apkFile, false);
                    FileUtils.copyFile(jarStream, oldApkPath);
                    Log.e("APKPatch合并资源路径", "原始文件路径复制结束.....");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("APKPatch合并资源路径", "Error1=" + e.getMessage());
                }
            } else {
                Log.e("APKPatch合并资源路径", "从缓存路径复制结束.....");

            }
        }
    }


    /**
     * Logs s, then sends it as a status event whose code is TAG; it is used to announce the
     * finished download together with its file count.
     */
    public void callBack(String s) {
        Log.d(TAG, s);
        freContext.dispatchStatusEventAsync(TAG, s);
    }
}
