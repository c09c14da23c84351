/*
 * Singleton proxy for the file-explorer plugin. openFileExplore asks the plugin to open a browser
 * at a path with a filter. The chosen file comes back as a SinglePathArg through the listener to
 * SDK.onFileSelectResult. When no plugin is available, the same callback is raised at once with
 * Result_NotSupport, so the caller gets a result on either path.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.arg.SinglePathArg;
import me.garlenex.sdktool.listener.IFileExploreListener;
import me.garlenex.sdktool.sdk.IFileExploreSDK;
import me.zyn.piling.Pile;

public class FileExploreSDK extends BaseSDKProxy<FileExploreSDK, IFileExploreSDK> {
    private static FileExploreSDK instance;
    public FileExploreSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
    public static FileExploreSDK getInstance() {
        if (instance == null) {
            instance = new FileExploreSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_FILEEXPLORE;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // The listener forwards the plugin's selection result to SDK as is.
        plugin.setListener(new IFileExploreListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onFileSelectResult(SinglePathArg spArg) {
                SDK.getInstance().onFileSelectResult(spArg);
            }

        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // super may create the plugin, so plugin is checked afterwards before it is given the
        // Activity.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    public void openFileExplore(String path,String filter) {
        // If the plugin is available, path and filter are passed through and the plugin reports
        // the result later.
        if (checkPluginAvailable()) {
            plugin.openFileExplore(path,filter);
        } else  {
            // The fallback is reported synchronously, inside this call, before openFileExplore
            // returns.
            SDK.getInstance().onFileSelectResult(new SinglePathArg(SDKDefine.Result_NotSupport));
        }
    }
}
