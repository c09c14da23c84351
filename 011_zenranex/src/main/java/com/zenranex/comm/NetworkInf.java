/*
 * Produces a device identifier, preferring a stored value and otherwise deriving one from the
 * Wi-Fi MAC, then the wlan0 or eth0 address files, then a random UUID. The result is cached in
 * private SharedPreferences under the key mac. getMacAddress runs the fallback chain only when the
 * cached value is empty or equals InvalidMac, and writes the result back. checkMacAddress confirms
 * an identifier exists and otherwise shows a non-cancelable dialog. That dialog's retry and exit
 * buttons set its showing flag through reflection, to keep it open or let it close.
 */
package com.zenranex.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.util.UUID;

public class NetworkInf{
	private Context context;
	private Handler handler;
	/**
	 * This is the colon-free form that every reader produces. A result equal to it is treated like
	 * an empty one, and the next source is tried.
	 */
	private String InvalidMac = "020000000000";
	
	public NetworkInf(Context ctx, Handler hdl){
		context = ctx;
		handler = hdl;
	}
	
	public String getMacAddress(){
		String macaddress = getMacAddressFromFile();
		Log.d("LJ Networkd", "getMacAddressFromFile macaddress : " + macaddress);
		// A random UUID fallback is stored here too, so later calls return the same identifier
		// instead of generating a new one.
		if(macaddress.equals("")
		  || macaddress.equals(InvalidMac)){
			macaddress = getMacAddressImp();
			setMacAddressToFile(macaddress);
			Log.d("LJ Networkd", "getMacAddressImp macaddress : " + macaddress);
		}	
		Log.d("LJ Networkd", "getMacAddress macaddress : " + macaddress);
		return macaddress;
	}
	
	public void checkMacAddress(){
		try {
			String macaddress = getMacAddress();
			// getMacAddressImp ends with a UUID fallback, so getMacAddress returns non-empty text
			// unless something throws. The dialog below is reached on an exception, or on an empty
			// result when the stored value is also empty or InvalidMac.
			if(!macaddress.equals("")){
				setMacAddressToFile(macaddress);
				return;
			}else{
				macaddress = getMacAddressFromFile();
				if(!macaddress.equals("")
				 && !macaddress.equals(InvalidMac)){
					return;
				}
			}
		} catch (Exception e) {

		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setPositiveButton("重试", reTryOcl);
		builder.setNegativeButton("退出", exitOcl);
		TextView view = new TextView(context);
		view.setText("请您手动开启无线wifi后，返回游戏重试。详情点击：http://mt.example/ClientErrorHelp.html");
		view.setTextSize(20);
		view.setPadding(10, 10, 10, 10);
		view.setSelected(false);
		view.setAutoLinkMask(Linkify.WEB_URLS);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		builder.setView(view);
		Dialog notice = builder.create();
		// With both cancel paths off, the dialog closes only through its buttons.
		notice.setCancelable(false);
		notice.setCanceledOnTouchOutside(false);
		notice.show();
	}
	
	private DialogInterface.OnClickListener reTryOcl = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				// A non-empty identifier first shows a second hint dialog and then dismisses this
				// one. Otherwise mShowing is set to false, so the automatic dismissal that follows
				// an AlertDialog button click leaves the dialog up for another retry.
				String macaddress = getMacAddress();
				if(!macaddress.equals("")){
					setMacAddressToFile(macaddress);
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("如果您的wifi没有连接到互联网，请您检查路由器；或关闭wifi选择2G·3G网络");
					builder.setPositiveButton("确定", okOcl);
					Dialog notice = builder.create();
					notice.setCancelable(false);
					notice.setCanceledOnTouchOutside(false);
					notice.show();
					
					// The field is looked up on the superclass of the dialog's runtime class. If
					// reflection fails, the exception is swallowed and the button's normal
					// dismissal applies.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
		            field.setAccessible(true);
		            //设为true才可以关闭窗口
		            field.set(dialog, true); 
		            dialog.dismiss();
	            }else{
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
		            field.setAccessible(true);
		            //设为false不可以关闭窗口
		            field.set(dialog, false); 
	            }	
            } catch (Exception e) {
            }
		}
	};
	
	/**
	 * Does nothing itself; pressing the button only closes the hint through the standard
	 * dismissal.
	 */
	private DialogInterface.OnClickListener okOcl = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	};
	
	private DialogInterface.OnClickListener exitOcl = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
	            field.setAccessible(true);
	            //设为true才可以关闭窗口
	            field.set(dialog, true); 
	            dialog.dismiss();
	            
	           // Ends the app's own process. It sits in the same try as the reflection, so a
	           // reflection failure skips the kill and only the dialog closes.
	           android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
            		
            }
		}
	};
	
	/**
	 * Returns "" when the preferences hold no mac value or any exception occurs, and never returns
	 * null.
	 */
	private String getMacAddressFromFile(){
		String macaddress = "";
		try {
			SharedPreferences macPhf  = null;
				macPhf = context.getSharedPreferences("locojoymac", Context.MODE_PRIVATE);
		
			if(macPhf == null)
				return "";
			
			macaddress = macPhf.getString("mac", null);
			if(macaddress == null)
				macaddress = "";
		}catch (Exception e) {
			e.printStackTrace();
			macaddress = "";
		}
		
		return macaddress;
	}
	
	private void setMacAddressToFile(String macaddress){
		SharedPreferences macPhf = null;
			macPhf = context.getSharedPreferences("locojoymac", Context.MODE_PRIVATE);
		
		if(macPhf != null){
			SharedPreferences.Editor phEd = macPhf.edit();
			phEd.putString("mac", macaddress);
			// commit writes synchronously, so the value is stored before the caller continues.
			phEd.commit();
		}
	}
	
	/**
	 * Clears every key in the preferences file, not only mac.
	 */
	private void clearMacAddressFromFile(){
		SharedPreferences macPhf = null;
			macPhf = context.getSharedPreferences("locojoymac", Context.MODE_PRIVATE);
		
		if(macPhf != null){
			SharedPreferences.Editor phEd = macPhf.edit();
			phEd.clear();
			phEd.commit();
		}
	}
	
	/**
	 * Each source is tried in turn while the result is null, empty or InvalidMac. The UUID step
	 * turns 36 characters into 32 hex characters by removing the four dashes, since "".trim() is
	 * just the empty string.
	 */
	private String getMacAddressImp(){

		String macaddress = getMacAddressFromWifi();
		if(macaddress == null
		 || macaddress.equals("")
		 || macaddress.equals(InvalidMac)){
			macaddress = getMacAddressFromHardware_wlan();
		}
		if(macaddress == null
		 || macaddress.equals("")
		 || macaddress.equals(InvalidMac)){
			macaddress = getMacAddressFromHardware_eth();
		}
		if(macaddress == null
				 || macaddress.equals("")
				 || macaddress.equals(InvalidMac)){
			macaddress = UUID.randomUUID().toString();
			macaddress = macaddress.replace("-","".trim());
			Log.d("LJ Network", "getMacAddressImp randomUUID: " + macaddress);
		}
		return macaddress;
	}

	private String getMacAddressFromWifi() {
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
	
			// Returns "" when Wi-Fi is off. Colons are stripped but case is kept, while both file
			// readers upper-case, so the same address can be cached in different case depending on
			// its source.
			if (wifi != null && wifi.isWifiEnabled()) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					String macaddress = info.getMacAddress();
					if (macaddress != null && !macaddress.equals("")) {
						macaddress = macaddress.replaceAll(":", "");
						Log.d("LJ Network", "getMacAddressFromWifi : " + macaddress);
						return macaddress;
					}
				}
			}
		} catch (Exception e) {
			
		}
		return "";
	}
	
	private String getMacAddressFromHardware_wlan() {
		String macSerial = "";
		try {
			// Runs cat in a child process and reads only the first line of its output; with no
			// output, macSerial stays empty.
			Process pp =Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String line = input.readLine();
			if(line != null){
				macSerial = line.trim();
				macSerial = macSerial.replaceAll(":", "");
				macSerial = macSerial.toUpperCase();
				Log.d("LJ Network", "getMacAddressFromHardware_wlan : " + macSerial);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macSerial;
	}
	
	private String getMacAddressFromHardware_eth(){		
		String macSerial = "";  
        try {
            FileReader fr = new FileReader("/sys/class/net/eth0/address");
            StringBuilder buf=new StringBuilder();
            char[] buffer = new char[4096];
            int n = fr.read(buffer);
            while (n >= 0){
                buf.append(buffer, 0, n);
                n = fr.read(buffer);
            }
            // The first 17 characters cover six colon-separated pairs, which leave 12 characters
            // once the colons are removed. Content shorter than 17 characters throws here, the
            // exception is caught, and the method returns "".
            macSerial = buf.toString().substring(0, 17);
            macSerial = macSerial.replaceAll(":", "");
            macSerial = macSerial.toUpperCase();
            fr.close();
            Log.d("LJ Network", "getMacAddressFromHardware_eth : " + macSerial);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
	}
}
