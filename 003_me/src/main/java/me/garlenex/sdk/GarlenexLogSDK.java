/*
 * Acts as one ILogSDK that passes every logging event on to plugin ILogSDK instances. The
 * constructor reads logConfig.xml through UpdateResourcesUtil.openFile and turns each child of a
 * <plugins> element into an SDKConfig of its attributes. It then builds the class named by the
 * "name" attribute through its (Context, SDKConfig) constructor. The event hooks call each plugin
 * in configuration order. Construction errors are only printed, so the plugin list can stay null,
 * and then every boolean hook returns false.
 */
package me.garlenex.sdk;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.entity.LogRoleInfo;
import me.garlenex.sdktool.sdk.ILogSDK;
import me.garlenex.sdktool.utils.LogUtils;
import me.garlenex.sdktool.utils.UpdateResourcesUtil;
import me.zyn.piling.Pile;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GarlenexLogSDK implements ILogSDK {
	private static final String CONFIG_NAME = "logConfig.xml";
	/**
	 * Holds the parsed configurations only between loadPlugins and initPlugins; initPlugins
	 * empties it.
	 */
	private List<SDKConfig> pluginsConfig;
	/**
	 * Stays null if loadPlugins throws, because initPlugins then never runs. The hooks test for
	 * this.
	 */
	private List<ILogSDK> logPlugins;
	private Context mContext;
	public GarlenexLogSDK(Context context, SDKConfig config)
	{
		try {
			// 触发 Pile 类加载
			Pile.class.getName();
		}catch (Exception e) {
		}
		mContext = context;
		try
		{
			// Order matters: initPlugins iterates the configurations that loadPlugins fills.
			loadPlugins();
			initPlugins();
			
			
		}catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	private void loadPlugins() throws DocumentException, IOException
	{
		pluginsConfig = new LinkedList<SDKConfig>();
		SAXReader reader = new SAXReader();
		try {
			// Turning off external entities keeps the config parse from resolving entity
			// references outside the file. If the parser rejects a feature, parsing proceeds
			// without it.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		InputStream is = UpdateResourcesUtil.openFile(mContext, CONFIG_NAME);
	    Document document = reader.read(is); 
	    Element root = document.getRootElement();
	    Iterator<Element> iterator = root.elementIterator();
	    while(iterator.hasNext())
	    {
	    	Element e = iterator.next();
	    	// Only direct children of the root named "plugins" are scanned. Several such sections
	    	// all contribute, in document order.
	    	if(e.getName().equals("plugins") )
	    	{
	    		Iterator<Element> plugins = e.elementIterator();
	    		  while(plugins.hasNext())
	    		    {
	    		    	Element ePlugin = plugins.next();
	    		    	SDKConfig pluginConfig = new SDKConfig();
	    		    	Iterator<Attribute> attribs = ePlugin.attributeIterator();
	    		    	while(attribs.hasNext())
	    		    	{
	    		    		Attribute attrib = attribs.next();
	    		    		// Every attribute is copied as a string, e.g. <plugin name="a.b.Log"
	    		    		// appId="7"/> yields name and appId entries.
	    		    		pluginConfig.put(attrib.getName(), attrib.getValue());
	    		    		
	    		    	}
	    		    	pluginsConfig.add(pluginConfig);
	    		    }
	      	}
	    }
	    
	    try
	    { 
	    	is.close();
	    }
	    catch (Exception e) {
	    	
	    }
	    

		
	}
	
	 
	private void initPlugins()
	{
		logPlugins = new LinkedList<ILogSDK>();
		for (SDKConfig sdkConfig : pluginsConfig) {
	         Object pluginObject = initPlugin(sdkConfig);
	         if (pluginObject != null)
	         {
	        	 // A class that does not implement ILogSDK makes this cast throw, which ends the
	        	 // loop. The constructor's catch keeps the plugins added before it.
	        	 ILogSDK plugin = (ILogSDK)pluginObject;
	        	 logPlugins.add(plugin);
	         }
		}
		
		// The plugins still hold the SDKConfig objects they were given; only this list is emptied.
		pluginsConfig.clear();
		
	}
	 
	private Object initPlugin(SDKConfig config)
	{
		Object plugin = null;
		Class pluginClass = null;
		try {
			String name = config.getString("name");
			LogUtils.d("init log Plugin, Name:" + name);
			// A missing class is printed and yields null, which initPlugins skips.
			pluginClass = Class.forName(name);
			LogUtils.d("init log Plugin Class:" + pluginClass.toString());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return plugin;
		}
		
		try {
			// The plugin class must declare a (Context, SDKConfig) constructor. If that
			// constructor is absent or throws, null is returned.
			Constructor c = pluginClass.getDeclaredConstructor(Context.class,SDKConfig.class );
			plugin = c.newInstance(mContext,config);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return plugin;
	}


	@Override
	public boolean afterRecharge(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.afterRecharge(roleInfo);
			}
			// True means the event was forwarded, even to an empty list. Each plugin's own return
			// value is ignored, as in the other boolean hooks.
			return true;
		}
		
		return false;
	}

	@Override
	public boolean beforeRecharge(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.beforeRecharge(roleInfo);
			}
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onRoleCreate(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.onRoleCreate(roleInfo);
			}
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onRoleEnter(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.onRoleEnter(roleInfo);
			}
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onRoleExit(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.onRoleExit(roleInfo);
			}
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onRoleLevelUp(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.onRoleLevelUp(roleInfo);
			}
			return true;
		}
		
		return false;
	}

	@Override
	public void setActivity(Activity activity) {
		// With no plugin list the activity is dropped.
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.setActivity(activity);
			}
		}
		
		
	}

	@Override
	public String getServerMetaInfo() {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				String ret = plugin.getServerMetaInfo();
				// The first plugin in configuration order that returns non-null wins; later
				// plugins are not asked.
				if( ret!=null)
				{
					return ret;
				}
				
			}
		}
		
		return null;
	}


	@Override
	public boolean onAccountCreate(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.onAccountCreate(roleInfo);
			}
			return true;
		}

		return false;
	}

	@Override
	public boolean onAccountEnter(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.onAccountEnter(roleInfo);
			}
			return true;
		}

		return false;
	}

	@Override
	public boolean onBattleEnd(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				plugin.onBattleEnd(roleInfo);
			}
			return true;
		}

		return false;
	}

	@Override
	public boolean onBattleStart(LogRoleInfo roleInfo) {
		if(logPlugins != null)
		{
			for (ILogSDK plugin : logPlugins) {
				// Forwarded to every plugin even if an earlier one returned false.
				plugin.onBattleStart(roleInfo);
			}
			return true;
		}

		return false;
	}
}
