package com.zenranex.comm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager.LayoutParams;

import com.zenranex.comm.application.MyApplication;
import com.zenranex.comm.utils.AddressBookHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public class Utils 
{
	public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_MOBILE = 5;
    
    public static long AvailableMemory = 62914560;
    public static long AvailableRom = 125829120L;
    public static String updateUrl = "http://192.168.0.127:8090/CheckUpdate.aspx";
    public static String reportUrl = "http://203.0.113.104:8075/api/SaveUserDevice.aspx";
    public static String APK_TYPE = "2";
    public static String macFile = "mac.txt";
  //得到运营商名字，如果未插SIM卡，则得到SIM_STATE_*
    public static String getOperatorName(Context context) 
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        return simState == TelephonyManager.SIM_STATE_READY ? tm.getSimOperatorName() : "SIM_STATE_" + simState;
    }
    
  //得到网络类型
    public static int getNetworkType(Context mContext) 
    {
    	int mNetWorkType = 0;
				ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager != null) 
				{
						NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
						if (activeNetInfo != null && activeNetInfo.isAvailable()) 
						{
								if (activeNetInfo.getTypeName().equals("WIFI")) 
								{
										mNetWorkType = NETWORK_WIFI;
								} 
								else 
								{
										TelephonyManager mTelephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
									  mNetWorkType = mTelephony.getNetworkType();
										switch (mNetWorkType) 
										{
						        case TelephonyManager.NETWORK_TYPE_1xRTT:
						        case TelephonyManager.NETWORK_TYPE_CDMA:
						        case TelephonyManager.NETWORK_TYPE_EDGE:
						        case TelephonyManager.NETWORK_TYPE_GPRS:
						        case TelephonyManager.NETWORK_TYPE_IDEN:
						            mNetWorkType = NETWORK_2G;
						            break;
						        case TelephonyManager.NETWORK_TYPE_UMTS:
						        case TelephonyManager.NETWORK_TYPE_EVDO_0:
						        case TelephonyManager.NETWORK_TYPE_EVDO_A:
						        case TelephonyManager.NETWORK_TYPE_HSDPA:
						        case TelephonyManager.NETWORK_TYPE_HSPA:
						        case TelephonyManager.NETWORK_TYPE_HSUPA:
						    	  case TelephonyManager.NETWORK_TYPE_EHRPD:
						        case TelephonyManager.NETWORK_TYPE_EVDO_B:
						        case TelephonyManager.NETWORK_TYPE_HSPAP:
						            mNetWorkType = NETWORK_3G;
						            break;
						        case TelephonyManager.NETWORK_TYPE_LTE:
						            mNetWorkType = NETWORK_4G;
										}	
								}
						}
		     }
				return mNetWorkType;
    }
    public static String getAndroidDeviceTypeString( )
    {
    	return Build.MANUFACTURER + Build.MODEL;
    }
    public static String getAndroidReleaseVersion( )
    {
    	return Build.VERSION.RELEASE;
    }
    public static String getAndroidReleaseVersionName( )
    {
    	return "Android_" + Build.VERSION.RELEASE;
    }
    public static int getAndroidSDKVersion( )
    {
    	return Build.VERSION.SDK_INT;
    }
    public static String getFullScreenShot( int rawlog ){
    	return "";
    }
    public static String getAndroidSystemVersionString( )
    {
    	String key = "ro.build.id";
    	String defaultValue = null; 
    	try
    	{
    		Class<?> mClassType = Class.forName("android.os.SystemProperties");
    		Method mGetMethod = mClassType.getDeclaredMethod("get", String.class);
    		defaultValue = (String) (mGetMethod.invoke(mClassType, key));
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
    	return defaultValue;
    }
    public static String [] getFileInDir( Context context,String relativePath )
	{
		while( relativePath.length() > 1 && relativePath.substring( 0, 1 ).equals( "/" ) )
			relativePath = relativePath.substring( 1 );
		while( relativePath.length() > 2 && relativePath.substring( 0, 2 ).equals( "./" ) )
			relativePath = relativePath.substring( 2 );
		while( relativePath.length() > 3 && relativePath.substring( 0, 3 ).equals( "../" ) )
			relativePath = relativePath.substring( 3 );
		while( relativePath.length() > 1 && relativePath.substring( relativePath.length() - 1 ).equals( "/" ) )
			relativePath = relativePath.substring( 0, relativePath.length() - 1 );
		String [] strs;
		try
		{
			strs = context.getResources().getAssets().list( relativePath );
		}
		catch( IOException e )
		{
			e.printStackTrace();
			strs = new String[ 0 ];
		}
		return strs;
	}	// getFileInDir
    public static String getPackgeInfo( Context context )
    {
    	if(context!= null){
    		return context.getPackageName();
    	}else{
    		return null;
    	}
    }
    
    public static int getIntVersion( String VersionName,int index )
    {
    	String version = VersionName;
    	int VersionCode[] = new int[4];
    	int pos1 , pos2,pos3;
    	pos1 = version.indexOf(".");
    	if( pos1 >-1 )
    	{
    			VersionCode[0] = Integer.parseInt( version.substring( 0 , pos1 ));
    			pos2 = version.indexOf(".",pos1+1);
    			if( pos2 >-1 )
    			{
	    			VersionCode[1] = Integer.parseInt( version.substring( pos1+1 , pos2 ));
	    			pos3 = version.indexOf(".",pos2+1);
	    			if( pos3 >-1 )
	    			{
	    				VersionCode[2] = Integer.parseInt( version.substring( pos2+1 , pos3 ));
	    				VersionCode[3] = Integer.parseInt( version.substring( pos3+1 ));
	    			}
    			}
    	}
    	if( index >= 0 && index<4 ){
    			return VersionCode[index];
    	}
    	return -1;
    }
    public static String getNewVersion( String VersionName )
    {
    	StringBuffer str = new StringBuffer("");
    	for( int i = 0 ;i < 2; i++ )
    	{
    		str.append( getIntVersion(VersionName, i));
    		str.append(".");    		
    	}
    	str.append(Integer.toHexString( getIntVersion(VersionName, 2)));
    	str.append(".");
    	str.append(getIntVersion(VersionName, 3));
    	return str.toString();
    }
    public static String getVersion( Context context )
    {
    		try
    		{
    				PackageManager manger = context.getPackageManager();
    				String packageName = getPackgeInfo( context );
    				if(context!= null && manger!=null && !packageName.equals("")){
    						PackageInfo info = manger.getPackageInfo( packageName, 0);
    						String version=getNewVersion(info.versionName);
    						Log.d( "LJ::getVersion", "getVersion " + version );
    						return version;
    				}
    		}catch( Exception e){
    				
    		}
    		return null;
    }
    public static int getVersionCode( Context context )
    {
    	int versionCode = 0;
    		try
    		{
    				PackageManager manger = context.getPackageManager();
    				String packageName = getPackgeInfo( context );
    				if(context!= null && manger!=null && !packageName.equals("")){
    						PackageInfo info = manger.getPackageInfo( packageName, 0);
    						versionCode =info.versionCode;
    				}
    		}catch( Exception e){
    				
    		}
    		return versionCode;
    }
    public static void openURL( Context context, String url )
	{
    		if(context != null){
		    	Intent intent = new Intent( Intent.ACTION_VIEW );
		    	intent.setAction(Intent.ACTION_VIEW);   //与URL匹配的意图必须具有ACTION_VIEW
		    	Uri uri = Uri.parse( url );
		    	intent.setData(uri);
		    	context.startActivity( intent );
    		}
	}
    public static void forbidLockScreen( Context context )
	{
		((Activity) context).getWindow( ).setFlags( LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON );
	}  
    public static String requestGet( String url ) 
    {
    		Log.i("LJ","LJ requestGet url:->("+url+")");
        String result = "";
        
        try 
        {
            HttpGet httpRequest = new HttpGet( url );// 建立HTTP Get联机
            HttpClient httpClient = new DefaultHttpClient( );
            httpClient.getParams( ).setParameter( "http.connection.timeout", 3000 );
            httpClient.getParams( ).setParameter( "http.socket.timeout", 4000 );
            HttpResponse httpResponse = httpClient.execute( httpRequest );
            if( httpResponse.getStatusLine( ).getStatusCode( ) == HttpStatus.SC_OK )  // 若状态码为200 ok
            {  
               result = EntityUtils.toString(httpResponse.getEntity( ));
            }
            else
            {
            	Log.e("LJ","LJ requestGet not ok:->("+httpResponse.getStatusLine( ).getStatusCode( )+")");
            }
        } catch (Exception e) 
        {
            e.printStackTrace();
            Log.e("LJ","LJ requestGet exception:->("+e.toString()+")");
        }
 
        return result;  
    }
    public static String requestPost( String url, List<NameValuePair> parames ) 
    {
    		Log.i("LJ","LJ requestPost url:->("+url+")");
        String result = "";
        
        try 
        {
            HttpPost httpRequest = new HttpPost( url );// 建立HTTP Post联机
            HttpEntity httpEntity = new UrlEncodedFormEntity( parames, HTTP.UTF_8 );
            httpRequest.setEntity( httpEntity );
            HttpClient httpClient = new DefaultHttpClient( );
            HttpResponse httpResponse = httpClient.execute( httpRequest );
            if( httpResponse.getStatusLine( ).getStatusCode( ) == HttpStatus.SC_OK )  // 若状态码为200 ok
            {  
               result = EntityUtils.toString(httpResponse.getEntity( ));
            }
            else
            {
            	Log.e("LJ","LJ requestPost StatusCode Not Ok:->("+httpResponse.getStatusLine( ).getStatusCode( )+")");
            }
        } catch (Exception e) 
        {
        	Log.e("LJ","LJ requestPost Exception:->("+e.toString()+")");
        }
 
        return result;  
    }
    public static String getMd5(final String res)
    {
        try
        {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(res.getBytes());
            
            byte[] mDigest = digest.digest();
            StringBuilder sb = new StringBuilder(mDigest.length * 2);
            
            for (int i = 0; i < mDigest.length; i++)
            {
            	int b = mDigest[i];
                if (b<0) {
                	b = b+256;
                }
                if(b <16 ){
                	sb.append("0");
                }
                sb.append(Integer.toHexString(b));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return "";
    }
    public static boolean haveOpenGLES20(Activity act)
    {
    		boolean hasGLES2 = false;
    		if(act != null){
    				ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
    				if(am!=null){
                ConfigurationInfo info = am.getDeviceConfigurationInfo();
                if(info!=null && Build.FINGERPRINT!=null && (info.reqGlEsVersion >= 0x20000 || Build.FINGERPRINT.startsWith("generic")))
        				{  
                	hasGLES2 = true;  
        				}  
    				}
    		}
    		return hasGLES2;
    } 
    public static boolean isUsingVirtualDevice( Context act ){
    	if( Build.MODEL==null || Build.MODEL==""|| Build.MODEL.contains("sdk")){
    		return true;
    	}
    	return false;
    }
    public static void getDevicesInformation(Context act){
		long largeMemory = 0;
		long normalMemory = 0;
		long availableMemory = 0;
		long totalMemory =0;
		largeMemory = getLargeMemoryClass(act);
		normalMemory = getMemoryClass(act);
		availableMemory = getAvailableMemory(act);
		totalMemory = getTotalMemory();
		Log.d( "LJ Memory", "largeMemory:"+largeMemory+" normalMemory:"+normalMemory+
				" availableMemory:"+availableMemory+" totalMemory:"+ totalMemory);
	}// getDevicesInformation end
    public static long getLargeMemoryClass( Context act ){
    	long ret = 0L;
    	if(act != null){
    			ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
		}// act !=null
    	return ret;
    }// getLargeMemoryClass end
    @SuppressWarnings("deprecation")
	public static long getMemoryClass( Context act ){
    	long ret = 0L;
    	if(act != null){
    			ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
    			if(am != null){
    				ret = am.getMemoryClass();
    			}
		}// act !=null
    	return ret;
    }// getMemoryClass end
    public static long getAvailableMemory( Context act ){
    	long ret = 0L;
    	if(act != null){
    			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    			ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
    			if(am != null){
    				am.getMemoryInfo( memoryInfo );
    				ret = memoryInfo.availMem;
    			}
			}// act !=null
    	
    	return ret;
    }// getAvailableMemory end
    public static long getTotalMemory() {
        long ret = 100 * 1024 * 1024;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line = br.readLine();
            if (line != null && !line.equals(""))
            {
                String[] strArry = line.split(":");
                if ((strArry.length >= 2) && (!strArry[1].equals("")))
                {
                    line = strArry[1].trim().toLowerCase();
                    int onIndex = line.lastIndexOf("k");
                    if (onIndex > 0)
                    {
                        ret = Long.valueOf(line.substring(0, onIndex).trim()) * 1024;
                    }
                }
            }
        } catch (Exception e) 
        {
            // do nothing
        } finally 
        {
            if (br != null)
            {
                try 
                {
                    br.close();
                } catch (Exception e) 
                {
                    // do nothing
                }
            }
        }

        return ret;
    }
    public static long getAvailableRom() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
      }
    
    public static String getIpAddress() {
    	try {
	        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
	        while (en.hasMoreElements()) {
	            NetworkInterface intf = en.nextElement();
	            Enumeration<InetAddress> ipAddr = intf.getInetAddresses();
	            while (ipAddr.hasMoreElements()) {
	                InetAddress inetAddress = ipAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) {
	                    return inetAddress.getHostAddress();
	                }
	            }
	        }
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
        return "";
    }
    public static boolean haveAvailableNetwork(Context act)
    {
    		boolean bRet = false;
    		if(act != null){
    				try {
    					ConnectivityManager connectivity = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
	    		        if (connectivity != null)
	    		        {
	    		            NetworkInfo info = connectivity.getActiveNetworkInfo();
	    		            if (info != null && info.isAvailable() && info.isConnected())
	    		            {
	    		                bRet = true;
	    		            }
	    		        }
					} catch (Exception e) {
					}
    		}
    		return bRet;
    }
  //显示一个不可取消的对话框
	public static void showDialog(Context act, String title, String msg, String ok, DialogInterface.OnClickListener oocl, String cancel, DialogInterface.OnClickListener cocl){
    	AlertDialog.Builder builder = new AlertDialog.Builder(act);
    	if(title != null){
    		builder.setTitle(title);
    	}
    	if(msg!= null){
	    	builder.setMessage(msg);
    	}
    	if(ok!=null && oocl != null){
    		builder.setPositiveButton(ok, oocl);
    	}
    	if(cancel!= null && cocl!= null){
    		builder.setNegativeButton(cancel, cocl);
    	}
    	Dialog notice = builder.create();
    	notice.setCancelable(false);
    	notice.setCanceledOnTouchOutside(false);
    	notice.show();
    }
	public static DialogInterface.OnClickListener exitOcl = new DialogInterface.OnClickListener()
	{
		public void onClick( DialogInterface dialog, int which )
		{
			android.os.Process.killProcess( android.os.Process.myPid( ) );
		}
	};
	public static DialogInterface.OnClickListener nullOcl = new DialogInterface.OnClickListener()
	{
		public void onClick( DialogInterface dialog, int which )
		{
		}
	};
	private static Context context;
	public static String getDownloadPath( String apkName, Context context )
	{	
		try{
			//优先sd 空间大于120M
			if (Environment.getExternalStorageState().equals(          
	        		android.os.Environment.MEDIA_MOUNTED)){   
				 File sdcardDir =Environment.getExternalStorageDirectory();           
		         StatFs sf = new StatFs(sdcardDir.getPath());           
		         long blockSize= sf.getBlockSize();           
		         long availCount= sf.getAvailableBlocks();           
		         
		         long sdCardInfo=availCount*blockSize;            //可用空间  
		         if((sdCardInfo/1024/1024)>=120){
		        	 String updatePath = Environment.getExternalStorageDirectory()+"/mt";
		        	 
		        	 
		        	 File updateDirFile = new File(updatePath);
		        	 if(!updateDirFile.exists()){
		        		 updateDirFile.mkdir();
		        	 }
		        	 
		        	 File apkFile = new File( updatePath,apkName );
		        	 if(!apkFile.exists()){
		        		 apkFile.createNewFile();
		        	 }
		        	 
		        	 updatePath = updatePath + "/" + apkName;
		        	 return updatePath;
		         }
			}
	         File sdcardDir = Environment.getDataDirectory();           
	         StatFs sf = new StatFs(sdcardDir.getPath());           
	         long blockSize= sf.getBlockSize();           
	         long availCount= sf.getAvailableBlocks();           
	         
	         long sdCardInfo =availCount*blockSize;            //Rom可用空间  
	         if((sdCardInfo/1024/1024)>120){
	         File updateDirFile = context.getFilesDir();
        	 String filesPath= updateDirFile.getPath();
        	 File apkFile = new File( filesPath,apkName );
        	 if(!apkFile.exists()){
        		 apkFile.createNewFile();
        	 }
        	 
        	 filesPath= filesPath+"/"+apkName;
        	 return filesPath;
	         }
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return "";
	}//getDownloadPath
	
	public static void installApk(String apk , Context context){
		try{
	    		 File apkfile = new File(apk);  
	    		 Runtime.getRuntime().exec(new String[] { "chmod", "+x", apkfile.getPath() });//加可执行权限
	    		 Intent i = new Intent(Intent.ACTION_VIEW);
	    		 i.setDataAndType(
	    				 Uri.fromFile(apkfile),
	    	                    "application/vnd.android.package-archive");
	    		 context.startActivity(i);   
		} catch (Exception e){
		}
	}
	public static void writeFileData(String fileName,String message){
	     try{
	          FileOutputStream fout = MyApplication.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
	          byte [] bytes = message.getBytes();
	          fout.write(bytes);
	          fout.close();                         
	     }
	     catch(Exception e){
	    	 
	     }
	}
		//读
	public static String readFileData(String fileName){
	 String res="";
	     try{
	          FileInputStream fin = MyApplication.getInstance().openFileInput(fileName);
	          int lengh = fin.available();
	          byte [] bytes = new byte[lengh];
	          fin.read(bytes);
	          res = EncodingUtils.getString(bytes, "UTF-8");
	          fin.close();                          
	     }
	     catch(Exception e){
	    	 
	     }
	     return res;
	}
	public static String getCurrentTime(){
   		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
   		Date date = new Date(System.currentTimeMillis());   
   		return dateformat.format(date);
   	}
   	public static byte[] bmpToByteArray(Bitmap bmp,boolean needRecycle)  
   	{  
   		ByteArrayOutputStream output = new ByteArrayOutputStream();  
   		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
   		if(needRecycle)  
   		{  
   			bmp.recycle();  
   		}  
   	      
   		byte[] result = output.toByteArray();  
	   	try  
	   	{  
	   		output.close();  
	   	}  
	   	catch(Exception e)  
	   	{  
	   		e.printStackTrace();  
	   	}  
   	      
   		return result;  
   	}
   	public static String GetAssetsPropertiesFiledValue( Context context, String sPropertiesFileName, String sFiledName )
    {
    	Properties pr = new Properties();
    	InputStream is;
    	try
    	{
    		is = context.getResources().getAssets().open( sPropertiesFileName );
    	}
    	catch( IOException e )
    	{
    		Log.d( "LJ", "LJ GetPropertiesFileData AssertManager open Exception:->("
    				+ sPropertiesFileName +"):->("+ e.getMessage() + ")" );
    		return "";
    	}
    	
    	try
    	{
			pr.load( is );
			is.close();
		}
    	catch( IOException e )
		{
			e.printStackTrace();
			Log.d( "LJ", "LJ GetPropertiesFileData pr load Exception:->("
					+ sPropertiesFileName +"):->("+ e.getMessage() + ")" );
			return "";
		}
    	return pr.getProperty( sFiledName );
    	
    }	// GetAssetsPropertiesFiledValue
   	public static String getZenranexPrivateValueByKey( Context context, String sKey )
   	{
   		String szRet = "";
   		try
   		{
   			SharedPreferences preference = context.getSharedPreferences("locojoyprivate", Activity.MODE_PRIVATE  );
   			if( preference == null )
   			{
   				szRet = "";
   			}
   			else
   			{
   				String sRet = preference.getString( sKey, null );
   				if( sRet == null )
   				{
   					szRet = "";
   				}	
   				else
   				{
   					szRet = sRet;
   				}	
   					
   			}	
   		}
   		catch( Exception e )
   		{
   			e.printStackTrace();
   			Log.e( "LJ", "LJ getZenranexPrivateValueByKey Exception:->(" + e.toString( ) + ") sKey:->(" + sKey + ")" );
   		}   
   		
   		return szRet;
   	}	// getZenranexPrivateValueByKey
   	public static void setZenranexPrivateValueByKey( Context context, String sKey, String sValue )
   	{
   		try
   		{
   			SharedPreferences preference = context.getSharedPreferences("locojoyprivate", Activity.MODE_PRIVATE  );
   			if( preference != null )
   			{
   				SharedPreferences.Editor ed = preference.edit( );
   				ed.putString(sKey, sValue);
   				ed.commit(); 
   			}	
   		}
   		catch( Exception e )
   		{	
   			e.printStackTrace();
   			Log.e( "LJ", "LJ setZenranexPrivateValueByKey Exception:->(" + e.toString( ) + ") sKey:->(" + sKey + " sValue:->(" + sValue + ")" );
   		}	// catch( Exception e )
   	}	// setZenranexPrivateValueByKey
   	@SuppressLint({"NewApi", "MissingPermission"})
   	public static String getSerialNumber()
   	{
   		String serialnumber = "00000000";
   		Log.d( "LJ", "LJ Build.VERSION.SDK_INT:->"+ Build.VERSION.SDK_INT);
   		try
   		{
   			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
			 // 读取内置设备的序列号
	   			serialnumber = Build.getSerial();
			}else{
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class);
				serialnumber = ((String)get.invoke(c, "ro.serialno"));
			}
   			Log.d( "LJ", "LJ read serialnumber ok:->("+ serialnumber + ")" );
   		}
   		catch( Exception e )
   		{
   			e.printStackTrace();
   			Log.e( "LJ", "LJ read serialnumber exception" + e.getMessage() );
   			serialnumber = "00000000";
   		}
   		return serialnumber;
   	}	// getSerialNumber
   	private static String getTransform(Map imeiMaps) {
	 	    String imei = "00000000";
	 	    if (imeiMaps != null) {
	 	        String imei1 = (String) imeiMaps.get("imei1");
	 	        if (TextUtils.isEmpty(imei1)) {
	 	            return imei;
	 	        } else {
	 	            String imei2 = (String) imeiMaps.get("imei2");
	 	            if (imei2 != null) {
	 	                if (imei1.trim().length() == 15 && imei2.trim().length() == 15) {
	 	                    long i1 = Long.parseLong(imei1.trim());
	 	                    long i2 = Long.parseLong(imei2.trim());
	 	                    if (i1 > i2) {
	 	                        imei = imei2;
	 	                    } else {
	 	                        imei = imei1;
	 	                    }
	 	                } else if (imei1.trim().length() == 15) {
	 	                    imei = imei1;
	 	                } else if (imei2.trim().length() == 15) {
	 	                    imei = imei2;
	 	                }else{
	 	                	imei = imei1;
						}
	 	            } else {
	 	                imei = imei1;
	 	            }
	 	        }
	 	    }
	 	    return imei;
	 	}
   	public static String getIMEI(Context inContext)
   {
	   TelephonyManager telephonyManager = (TelephonyManager)inContext.getSystemService(Context.TELEPHONY_SERVICE);
	   String imei;
	   if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { 
	        imei = telephonyManager.getDeviceId();
	    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {            // android 6.0
	        Map<String, String> imeiMaps = new HashMap<>();
	        try {
	            Class<?> clazz = Class.forName("android.os.SystemProperties");
	            Method method = clazz.getMethod("get", String.class, String.class);
	            String gsm = (String) (method.invoke(null, "ril.gsm.imei", ""));
	            String meid = (String) (method.invoke(null, "ril.cdma.meid", ""));
	            imeiMaps.put("meid", meid);
	            if (!TextUtils.isEmpty(gsm)) {
	                String[] imeiArray = gsm.split(",");
	                if (imeiArray != null && imeiArray.length > 0) {
	                    imeiMaps.put("imei1", imeiArray[0]);
	                    if (imeiArray.length > 1) {
	                        imeiMaps.put("imei2", imeiArray[1]);
	                    } else {
	                        imeiMaps.put("imei2", telephonyManager.getDeviceId(1));
	                    }
	                } else {
	                    imeiMaps.put("imei1", telephonyManager.getDeviceId(0));
	                    imeiMaps.put("imei2", telephonyManager.getDeviceId(1));
	                }
	            } else {
	                imeiMaps.put("imei1", telephonyManager.getDeviceId(0));
	                imeiMaps.put("imei2", telephonyManager.getDeviceId(1));
	            }
	        } catch (ClassNotFoundException e) {
	            e.printStackTrace();
	            Log.e( "LJ", "LJ read imei exception:->("+ e.getMessage() + ")" );
	        } catch (NoSuchMethodException e) {
	            e.printStackTrace();
	            Log.e( "LJ", "LJ read imei exception:->("+ e.getMessage() + ")" );
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	            Log.e( "LJ", "LJ read imei exception:->("+ e.getMessage() + ")" );
	        } catch (InvocationTargetException e) {
	            e.printStackTrace();
	            Log.e( "LJ", "LJ read imei exception:->("+ e.getMessage() + ")" );
	        }
	        imei = getTransform(imeiMaps);
	    } else {
	        Map<String, String> imeiMaps = new HashMap<>();
	        try {
	            String imei1 = telephonyManager.getImei(0);
	            String imei2 = telephonyManager.getImei(1);
	            if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {  // 两个卡都是空的
	                imeiMaps.put("imei1", telephonyManager.getMeid());
	            } else {
	                imeiMaps.put("imei1", imei1);
	                imeiMaps.put("imei2", imei2);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            Log.e( "LJ", "LJ read imei exception:->("+ e.getMessage() + ")" );
	        }
	        imei = getTransform(imeiMaps);
	    }
	    if (TextUtils.isEmpty(imei)) {
	        imei = "00000000";
	    }
   	    return imei;
   }
   /**
    * 获取当前ip地址
    */
   public static String getLocalIpAddress() {
       try {
           for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                en.hasMoreElements();) {
               NetworkInterface intf = en.nextElement();
               for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    enumIpAddr.hasMoreElements();) {
                   InetAddress inetAddress = enumIpAddr.nextElement();
                   if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() &&
                       InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                       return inetAddress.getHostAddress().toString();
                   }
               }
           }
       } catch (SocketException ex) {
           Log.e( "LJ", "LJ Utils getLocalIpAddress:->("+ ex.toString() + ")" );
       }
       return "0.0.0.0";
   }
   
   public static boolean hasPermissionGranted(Context context,String sCheckedPermissonName){
	     boolean bRet = true;
	     try {
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  
	                if (context.checkSelfPermission(sCheckedPermissonName) == PackageManager.PERMISSION_GRANTED) {
	                		bRet = true;
	                }else {
	                	bRet = false;
	                }  
	            } else {
	            	//Compat类进行跨平台兼容性处理
	            	if (PermissionChecker.checkSelfPermission(context, sCheckedPermissonName ) == PermissionChecker.PERMISSION_GRANTED) {
                		bRet = true;
                	}else {
                		bRet = false;
                	}     
	            }  
	        } catch (Exception exc) {  
	        	exc.printStackTrace();
	        	Log.e( "LJ","LJ Call hasPermissionGranted Exception");
	        }
	     return bRet;
   }
   
   public static boolean requestPermission(Context context, String sReqPermissionName,int nReqCode )
   {
	    boolean bRet = false;
	    boolean ncheckresult = hasPermissionGranted(context, sReqPermissionName );
	    if( ncheckresult )
	    {
		    if (sReqPermissionName.equals(Manifest.permission.READ_CONTACTS)) {
		    	AddressBookHelper.getInstance(((Activity) context).getApplication()).updateAdrBook();
		    }
		    
		    bRet = true;
	    }else{
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		        String[] pAllPerm = new String[1];  
		        
		        pAllPerm[0] = sReqPermissionName;
		        
		        ((Activity) context).requestPermissions(pAllPerm, nReqCode);
		        bRet = false;
	    	}else{
	    		if (sReqPermissionName.equals(Manifest.permission.READ_CONTACTS)) {
	    			AddressBookHelper.getInstance(((Activity) context).getApplication()).updateAdrBook();
	    		}
		    	bRet = true;
	    	}
	    } 
	    return bRet;
   }
}
