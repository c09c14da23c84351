/*
 * Routes share calls to per-platform plugins keyed by an integer type. The constructor reads the
 * XML file named by the configFile setting and builds one SDKConfig per plugin element from its
 * attributes. It then creates each plugin class by reflection, passing the same Context and that
 * config. Share and NativeShare forward to the plugin for the requested type, or report an
 * unsupported platform if none was loaded. setActivity and setListener pass their argument on to
 * every loaded plugin.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.IShareListener;
import me.garlenex.sdktool.sdk.IShareSDK;
import me.garlenex.sdktool.utils.LogUtils;
import me.garlenex.sdktool.utils.UpdateResourcesUtil;
import me.zyn.piling.Pile;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GarleNexShareSDK implements IShareSDK {

    /**
     * Plugins by type; filled only in the constructor, and holding only those whose construction
     * succeeded.
     */
    private HashMap<Integer, IShareSDK> mSharePlugins;
    private Context mContext;
    /**
     * Kept so an unknown type can be reported here without a plugin; setListener also hands it to
     * every plugin.
     */
    private IShareListener mShareListener;

    public GarleNexShareSDK(Context context, SDKConfig config){
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        mContext = context;
        String configFile = config.getString("configFile");

        // A failed or partial parse still returns a map, possibly empty, so the dispatcher is
        // built with whatever plugins were read.
        HashMap<Integer, SDKConfig> sharePluginsConfig = loadShareConfigs(configFile);
        mSharePlugins = new HashMap<Integer,IShareSDK>();
        for(Integer key : sharePluginsConfig.keySet()) {
            SDKConfig pluginConfig = sharePluginsConfig.get(key);
            IShareSDK plugin = initSharePlugin(pluginConfig);
            // A null plugin means the class was not found or its constructor failed; that type
            // stays absent, so later share calls for it report an unsupported platform.
            if(plugin != null) {
                mSharePlugins.put(key, plugin);
                LogUtils.d("Add Share Plugin, type is " + key);
            }
            else
                LogUtils.d("Add Share Plugin Failed beacause plugin is null, type is " + key);
        }
    }
    
    @Override
    public boolean NativeShare(int type, int contType, String content, String title, String desc, byte[] imgByteArray,byte[] localImgByteArray, String filePath){
    	boolean result = false;
        // A missing type reports SDK_SHARE_RESULT_NOT_SUPPORT_PLATFORM with code -3 and returns
        // false; otherwise the plugin's own result is returned and the plugin reports through the
        // listener it was given.
        if(mSharePlugins.containsKey(type)){
            IShareSDK SharePlugin = mSharePlugins.get(type);
            result = SharePlugin.NativeShare(type, contType, content, title, desc, imgByteArray, localImgByteArray, filePath);
        }else {
        	if(mShareListener != null)
        		mShareListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_NOT_SUPPORT_PLATFORM, -3, "Do not support this platform");
        	return false;
        }
        return result;
    }

    @Override
    public boolean Share(int type, ShareContent shareContent){
        boolean result = false;
        LogUtils.d("Share, platform is " + type);
        // Same routing as NativeShare, but the whole ShareContent goes to the plugin, which
        // decides how its fields are used.
        if(mSharePlugins.containsKey(type)){
            IShareSDK SharePlugin = mSharePlugins.get(type);
            result = SharePlugin.Share(type, shareContent);
        }else {
            if(mShareListener != null)
                mShareListener.onShareResult(SDKDefine.SDK_SHARE_RESULT_NOT_SUPPORT_PLATFORM, -3, "Do not support this platform");
            result = false;
        }
        return result;
    }

    @Override
    public void setActivity(Activity activity) {
        for(IShareSDK plugin : mSharePlugins.values())
        {
            plugin.setActivity(activity);
        }
    }

    @Override
    public void setListener(IShareListener listener) {
        mShareListener = listener;
        // Stored before passing it on, so unsupported-type reports reach the same listener the
        // plugins receive.
        for(IShareSDK plugin : mSharePlugins.values())
        {
            plugin.setListener(listener);
        }
    }

    /**
     * Loads the class named by the plugin's name attribute, which must implement IShareSDK and
     * declare a (Context, SDKConfig) constructor; a missing class is logged and yields null
     * instead of an exception.
     */
    private IShareSDK initSharePlugin(SDKConfig sdkConfig) {
        Class localClass;
        try
        {
            String name = sdkConfig.getString("name");
            localClass = Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
        	LogUtils.e("init sharePlugins error", e);
            return null;
        }

        IShareSDK sdk = null;
        try
        {
        	// A missing constructor, a constructor that throws, or a class that does not implement
        	// IShareSDK all land in this catch and leave sdk null.
        	sdk = (IShareSDK)localClass.getDeclaredConstructor(new Class[]{Context.class, SDKConfig.class}).newInstance(new Object[]{ mContext, sdkConfig });
        }catch (Exception e)
        {
            LogUtils.e("init sharePlugins error", e);
        }
        return sdk;
    }

    /**
     * Each child of a plugins element has all its attributes copied as strings into its own
     * SDKConfig, keyed by its numeric type attribute. For example, a child with type="2" and
     * name="a.B" maps key 2 to a config holding both values.
     */
    private HashMap<Integer, SDKConfig> loadShareConfigs(String configFile)
	{
		SAXReader reader = new SAXReader();
		// do not resolve external entities in the config file
		try
		{
			// Failures to set these features are ignored, and parsing goes ahead with the reader's
			// defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e)
		{
		}
		HashMap<Integer, SDKConfig> sharePluginsConfig = new HashMap<Integer, SDKConfig>();
		InputStream is = null;
		try
		{
			is = UpdateResourcesUtil.openFile(mContext, configFile);
			Document document = reader.read(is);
			Element root = document.getRootElement();
			Iterator<Element> iterator = root.elementIterator();

			while (iterator.hasNext())
			{
				Element e = iterator.next();
				// Only root children named plugins are scanned; other children are skipped, and if
				// there are several plugins elements, all of them are read.
				if (e.getName().equals("plugins"))
				{
					Iterator<Element> plugins = e.elementIterator();
					while (plugins.hasNext())
					{
						Element ePlugin = plugins.next();
						SDKConfig pluginConfig = new SDKConfig();
						@SuppressWarnings("unchecked")
						Iterator<Attribute> attribs = ePlugin
								.attributeIterator();
						while (attribs.hasNext())
						{
							Attribute attrib = attribs.next();
							pluginConfig.put(attrib.getName(), attrib.getValue());
						}

						// A missing or non-numeric type throws here and ends the whole parse, but
						// entries already added are kept. A repeated type overwrites the earlier
						// entry.
						sharePluginsConfig.put(Integer.valueOf(ePlugin.attributeValue("type")), pluginConfig);
						LogUtils.d("Add Share Plugin Config, type is " + Integer.valueOf(ePlugin.attributeValue("type")));
					}
				}
			}
		} catch (Exception e)
		{
			LogUtils.e("loadShareConfigs error", e);
		}
		// If opening the file failed, is is still null and close throws, which the empty catch
		// absorbs.
		try
		{
			is.close();
		} catch (Exception e)
		{
		}

		return sharePluginsConfig;
	}

    @Override
	public boolean isSupportPlatform(int platform) {
    	boolean isSupport = false;
    	try {
    		// False when no plugin was loaded for that type.
    		isSupport =  mSharePlugins.containsKey(platform);
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
		return isSupport;
	}
}
