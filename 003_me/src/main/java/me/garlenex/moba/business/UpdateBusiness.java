/*
 * Checks on start-up whether the installed package changed and keeps the hotfix state in step with
 * it, then applies patches through Hotfix. It is a lazily created singleton, and setContext must
 * run before apply, because apply, cleanDir and the MD5 step all read the stored context and
 * Hotfix receives the same one. On a new version it wipes patches and the leftover mono directory
 * and rehashes the package; on the same version it rehashes only when no hash was ever stored.
 * Hashing runs on its own thread, so Hotfix.apply can run before the new "md5Package" value is
 * saved.
 */
package me.garlenex.moba.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import me.garlenex.moba.util.FileUtil;
import me.garlenex.moba.util.SPUtils;
import me.garlenex.moba.util.VersionUtil;

public class UpdateBusiness
{
    private static UpdateBusiness instance = null;
    private Context context = null;

    public static UpdateBusiness instance()
    {
        // The instance is created on the first call and reused after that.
        if (null == instance)
            instance = new UpdateBusiness();
        return instance;
    }

    public void setContext(Context context)
    {
        this.context = context;
        // Hotfix gets the same context, so this call must come before apply.
        Hotfix.setContext(context);
    }

    public void apply()
    {
        if (VersionUtil.isNewVersion(context))
        {
            // 清空补丁目录
            Hotfix.clean();
            // 清理本地mono目录
            cleanDir();
            // 重新计算程序包的md5值
            genFileMd5();
        }
        else
        {
            // An empty string is the default, so this branch runs only when no package hash has
            // been saved yet, for example on first install without a version change.
            if ("".equals(SPUtils.get(context, "md5Package", "")))
            {
                genFileMd5();
            }
        }

        Hotfix.apply();
    }

    /**
     * 清理旧版本遗留的mono目录
     */
    private void cleanDir()
    {
        // The path is built under whatever base directory FileUtil reports as available, so it
        // follows the same storage choice as the rest of the app.
        String path = FileUtil.getAvailableFilesPath(context) + "/RuntimeAssets/UpdateAssets/mono/";
        FileUtil.delAllFile(path);
    }

    private void genFileMd5()
    {
        // The APK is hashed off the calling thread so apply returns without waiting; the saved
        // value appears only once this thread finishes.
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String packageName = context.getPackageName();
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                    // sourceDir is the path of the installed APK file, which is what gets hashed.
                    String packagePath = appInfo.sourceDir;
                    try
                    {
                        // A failed hash is only printed, so "md5Package" stays empty and the next
                        // start tries again.
                        String packageMd5 = FileUtil.getHash(packagePath,"MD5");
                        SPUtils.put(context, "md5Package", packageMd5);
                    }
                    catch (NoSuchAlgorithmException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

}
