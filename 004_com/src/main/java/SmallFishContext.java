/*
 * Extension context that makes the native functions available to AIR. getFunctions maps each
 * public string constant to a new instance of one FREFunction class, and ActionScript calls a
 * function by that string. Each call to getFunctions builds a new map and new function objects.
 * State such as DownAndOpenApkFunction's fields therefore lives only in the instance held by the
 * map in use.
 */
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class SmallFishContext extends FREContext
{
	/**
	 * Updates the apk file.
	 * */
	public final static String UPDATE_FUNCTION = "update_function";
	/**
	 * Exits the application.
	 * */
	public final static String EXIT_FUNCTION = "exit_function";
	/**
	 * Log
	 * */
	public final static String LOG_FUNCTION = "log_function";
	/**
	 * Downloads an apk file and opens it for installation.
	 * */
	public final static String DownAndOpenApk_FUNCTION = "downAndOpenApk_function";
	/**
	 * Copies a file into the cache.
	 * */
	public final static String COPY_FUNCTION = "copy_function";
	/**
	 * Deletes files.
	 * */
	public final static String DEL_FUNCTION = "del_function";
	/**
	 * Internal data storage.
	 * */
	public final static String DATA_FUNCTION = "data_function";
	/**
	 * Network state check.
	 * */
	public final static String NET_FUNCTION = "net_function";
	/**
	 * Alert dialog.
	 * */
	public final static String ALERT_FUNCTION = "alert_function";
	/**
	 * Application meta-data lookup.
	 * */
	public final static String META_FUNCTION = "meta_function";

	/**
	 * The context holds no resources of its own, so there is nothing to release here.
	 */
	@Override
	public void dispose()
	{
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// The keys must match the names the ActionScript side passes, so changing a constant's
		// value breaks those calls. A repeated key would replace the earlier entry, because
		// HashMap keeps the last put.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put(UPDATE_FUNCTION, new UpdateFunction());
		functionMap.put(EXIT_FUNCTION, new ExitFunction());
		functionMap.put(LOG_FUNCTION, new LogFunction());
		functionMap.put(DownAndOpenApk_FUNCTION, new DownAndOpenApkFunction());
		functionMap.put(COPY_FUNCTION, new CopyFunction());
		functionMap.put(DEL_FUNCTION, new DelFilesFunction());
		functionMap.put(DATA_FUNCTION, new DataFunction());
		functionMap.put(NET_FUNCTION, new NetFunction());
		functionMap.put(ALERT_FUNCTION, new AlertFunction());
		functionMap.put(META_FUNCTION, new MetaDataFunction());
		return functionMap;
	}

	public static void main(String[] args)
	{

	}
}
