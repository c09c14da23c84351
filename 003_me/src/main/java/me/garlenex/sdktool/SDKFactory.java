/*
 * Reads sdk_config.xml once through init, splitting it into global params and per-plugin attribute
 * sets, and then builds plugin objects by reflection on request. The lazily created singleton owns
 * both maps. getPluginConfig and initPlugin return null for any type not yet loaded, so init must
 * run before them.
 */
package me.garlenex.sdktool;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.garlenex.sdktool.utils.LogUtils;
import me.garlenex.sdktool.utils.UpdateResourcesUtil;
import me.zyn.piling.Pile;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SDKFactory {
	private static SDKFactory instance;
	
	private SDKConfig config;
	private Map<Integer,SDKConfig> pluginsConfig;
	
	private SDKFactory() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
		pluginsConfig = new HashMap<>();
	}
	
	public static SDKFactory getInstance() {
		if(instance == null ) {
			instance = new SDKFactory();
		}
		
		return instance;
	}
	
	/**
	 * Any parse or I/O failure is only printed, so a broken file leaves the factory partly or
	 * wholly empty instead of throwing.
	 */
	public void init(Context context ) {
		try {
			LogUtils.d("SDKFactory.init()");
			loadAllPlugin(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public SDKConfig getSDKConfig() {
		return config;
	}
	
	public SDKConfig getPluginConfig( Integer type ) {
		return (isSupportPlugin(type))?pluginsConfig.get(type) : null;
	}
	
	/**
	 * Returns null when the type was never loaded, when the class named by its name attribute
	 * cannot be found, or when it has no (Context, SDKConfig) constructor or that constructor
	 * throws.
	 */
	public Object initPlugin( Integer type ) {
		Object plugin = null;
		Class<?> localClass;
		
		try {
			if( !isSupportPlugin(type) ) 
				return plugin;
			
			String name = getPluginName(type);
			LogUtils.d("init Plugin, Name:" + name);
			
			localClass = Class.forName(name);
			LogUtils.d("init Plugin Class:" + localClass.toString());
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return plugin;
		}
		
		try {
			Constructor<?> con = localClass.getDeclaredConstructor(new Class[] { Context.class, SDKConfig.class });
			// The context comes from SDK rather than from init's argument, and each plugin
			// receives its own attribute set, type and name included.
			plugin = con.newInstance( SDK.getInstance().getContext(), getPluginConfig(type) );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return plugin;
	}
	
	private boolean isSupportPlugin( Integer type ) {
		return pluginsConfig.containsKey(type);
	}
	
	private String getPluginName( Integer type ) {
		return isSupportPlugin(type)?pluginsConfig.get(type).getString("name"):null;
	}
	
	@SuppressWarnings("unchecked")
	private void loadAllPlugin( Context context ) throws DocumentException, IOException {
		// config is replaced on each load but pluginsConfig is not cleared, so a second init keeps
		// the old entries, and a repeated type is overwritten by the later element.
		config = new SDKConfig();
		
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		InputStream is = UpdateResourcesUtil.openFile(context, "sdk_config.xml");
		Document document = reader.read(is);
		Element root = document.getRootElement();
		Iterator<Element> iterator = root.elementIterator();
		
		while(iterator.hasNext()) {
			
			Element e = iterator.next();
			if(e.getName().equals("params")) {
				Iterator<Element> params = e.elementIterator();
				
				Element eIt;
				while(params.hasNext()) {
					eIt = params.next();
					config.put(eIt.attributeValue("name"), eIt.attributeValue("value"));
				}
			}else if(e.getName().equals("plugins")) {
				Iterator<Element> plugins = e.elementIterator();
				
				while(plugins.hasNext()) {
					
					//填充数据
					Element ePlugin = plugins.next();
					SDKConfig pluginConfig = new SDKConfig();
					Iterator<Attribute> attribs = ePlugin.attributeIterator();
					Attribute attrib;
					while(attribs.hasNext()) {
						attrib = attribs.next();
						pluginConfig.put(attrib.getName(), attrib.getValue());
					}
					
					LogUtils.d("plugin:" + pluginConfig.toString());
						
					// For example, type="6" stores the entry under key 6. A missing or non-numeric
					// type throws NumberFormatException, which ends the loop and is caught in
					// init.
					pluginsConfig.put(Integer.valueOf(ePlugin.attributeValue("type")), pluginConfig);
				}
			}
		}
		
		LogUtils.d("Plugins:" + pluginsConfig.toString() );
        
        try { is.close(); } catch (Exception e) { }
	}
}
