/*
 * Unity player activity that keeps a static pointer to the most recently created instance and
 * routes activity results through a static map of callbacks keyed by request code. onCreate
 * installs the key-0 catch-all, which offers each result first to the billing wrapper and then to
 * the Facebook wrapper. It also installs the single save-state callback, which writes the active
 * Facebook session into the outgoing bundle. The activity also reports the device language and
 * country, and shows a two-entry payment chooser that sends the picked index to Unity.
 */
package com.ZallaVio.ApocalypseKnights;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.ZallaVio.tools.facebookWrapper;
import com.ZallaVio.tools.iabWrapper;
import com.facebook.Session;
import com.facebook.Settings;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class ZallaVioActivity extends UnityPlayerActivity {

    /**
     * Keyed by request code. onActivityResult falls back to key 0 when no callback is registered
     * under the result's code, so the callback under 0 sees every other result.
     */
    protected static Map<Integer,IEventNetResult> mMapNetResults = new TreeMap<Integer,IEventNetResult>() ;
    /**
     * Set in onCreate, so the static accessors and the save-state registration see null or do
     * nothing until an instance has been created.
     */
    static ZallaVioActivity s_Inst = null ;

    public String strBillingSwitcherTitle   = "選擇付費方式" ;
    protected Bundle            mSavedInstState ;
    /**
     * Holds a single save-state callback, and each registration replaces the previous one.
     */
    protected cbSaveInstState   isis ;
    final String TAG = "ZallaVioActivity" ;

    public ZallaVioActivity ()
    {
        super  () ;
    }

    public interface IEventNetResult  {
	    boolean cbEvent (int requestCode, int resultCode, Intent data) ;
	}
    public interface cbSaveInstState  {
		boolean cbSaveInstState (Bundle outState) ;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for getSavedBundle, getSavedInstanceState and ActiveFBSession; it is null on a
        // fresh launch and non-null when the activity is recreated.
        mSavedInstState = savedInstanceState ; 
        if( savedInstanceState == null ) Log.d(TAG, "savedInstanceState is null") ;
        else Log.d(TAG, "savedInstanceState got it!") ;
       	 
       	 // Must come before the save-state registration below, because
       	 // registerOnSaveInstanceSataeCBFunc writes through s_Inst and ignores the call while it
       	 // is null.
       	 s_Inst = this ; 
       	 
        Log.d(TAG, "onCreate called!");

        // Registered under key 0, so it receives any result whose code has no callback of its own;
        // returning true stops the base activity from seeing the result.
        registerOnActivityResultCBFunc(0, new IEventNetResult() {
			@Override
			public boolean cbEvent(int requestCode, int resultCode, Intent data) {
				boolean bOK = iabWrapper.HandleActivityResult(requestCode, resultCode, data) ;
				if (!bOK ) {
					// bOK is false here, so this just takes the Facebook wrapper's answer.
					bOK |= facebookWrapper.HandleActivityResult(requestCode, resultCode, data) ;
				}
				return bOK;
			}
		});
        
        registerOnSaveInstanceSataeCBFunc(new cbSaveInstState() {
			
			@Override
			public boolean cbSaveInstState(Bundle outState) {
				Session session = Session.getActiveSession();
		 	    Session.saveSession(session, outState);
				// Returning false makes onSaveInstanceState also run the base implementation after
				// this callback.
				return false;
			}
		});        
    } // end of onCreate(...) ;  
    
    
	public Bundle getSavedBundle () {
		return mSavedInstState ; 
	}
    
    public void ActiveFBSession () {
 	   Log.d(TAG, "Active FB Session");
	   facebookWrapper.Instance().ActiveSession(mSavedInstState) ;
    }
    
	@Override
	protected void onResume () {
		Log.d (TAG, "onResume") ;
		super.onResume();
		
		Log.d	(TAG, "publish install async");
		Settings.publishInstallAsync(this, "YOUR_FACEBOOK_APP_ID");	
	}
	
    public String GetLanguage ()
    {
    	// Two-letter ISO language code of the default locale, for example "en".
    	String strLang = java.util.Locale.getDefault().getLanguage() ;
    	Log.d(TAG, "GetLanguage: " + strLang);
        return strLang;
    }
    
    public String GetLocale ()
    {
    	// Country code of the default locale, for example "US"; it may be empty when the locale
    	// has no country.
    	String strLang = java.util.Locale.getDefault().getCountry() ;
    	Log.d(TAG, "GetCountry: " + strLang);
        return strLang;
    }

    
    @Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
    	// Fetches the entry for requestCode, or else key 0.
    	IEventNetResult ie = mMapNetResults.get(requestCode) ;
    	if ( ie == null ) ie = mMapNetResults.get(0) ;
        boolean ret = false ;
		if ( ie != null ) {
			// Any exception from the callback is swallowed and leaves ret false, so the base
			// activity then handles the result.
			try {	 ret = ie.cbEvent(requestCode, resultCode, data) ; }
			catch ( Exception x) {}
			
			// Callbacks under a non-zero code are one-shot: for example, a result with code 7
			// removes entry 7 even if it threw. If code 7 fell back to key 0, the remove is a
			// no-op, and key 0 is never removed.
			if ( requestCode != 0 ) mMapNetResults.remove(requestCode) ;
		}
		Log.d(TAG, "onActivityResult called! requestCode: " + Integer.toString(requestCode) +
		      "  ret:" + Boolean.valueOf(ret) .toString()); 
        if ( !ret ) super.onActivityResult(requestCode, resultCode, data) ;
    }

	/**
	 * Static map, so registrations survive activity recreation; a second registration for the same
	 * code overwrites the first.
	 */
	public static void  registerOnActivityResultCBFunc (int requestCode, IEventNetResult pcbfunc) {
		mMapNetResults.put(requestCode, pcbfunc);
	}

	public static void registerOnSaveInstanceSataeCBFunc (cbSaveInstState pcbfunc)  {
		if ( s_Inst != null ) s_Inst.isis =pcbfunc ; 
	}

	
	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState) ; 
		boolean ret = false ;
		if ( isis != null ) {
			try {	 ret = isis.cbSaveInstState(outState) ; }
			catch ( Exception x) {}
		}
		if ( !ret ) super.onSaveInstanceState(outState) ;
	} // end of OnSaveInstanceState(...) ;;
	
	
	static public Bundle  getSavedInstanceState () {
		return ( s_Inst != null ) 	? s_Inst.mSavedInstState : null ;
	}


	public void SetBillingSwitcherTitle (String strTitle) {
		strBillingSwitcherTitle = strTitle ; 
	}
	
	
    public void BillingSwitcher ()
    {
        Log.d (TAG, "BillingSwitcher()");
        
        // The dialog is built on the UI thread because this method may be called from Unity's
        // thread.
        runOnUiThread (new Runnable() {	
			    @Override
			 public void run() {
		   			 
		   			 AlertDialog.Builder builderSingle = new AlertDialog.Builder(UnityPlayer.currentActivity);
		   			 builderSingle.setTitle(strBillingSwitcherTitle);
		   			 final ArrayAdapter<String> arrayAdapter = new  ArrayAdapter<String>(UnityPlayer.currentActivity ,
		   					 			getResources().getIdentifier("select_dialog_singlechoice", "layout", getPackageName()));
		   			 arrayAdapter.add("台灣大哥大帳單付費") ;
		   			 arrayAdapter.add("Google Play");
		   			 builderSingle.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		   			        @Override
		   			        public void onClick(DialogInterface dialog, int which) {
		   			            dialog.dismiss();
		   			        }
		   			 });
		   			 builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
		   			        @Override
		   			        public void onClick(DialogInterface dialog, int which) {
		   			             dialog.dismiss();
		   			             // which is the row index, 0 for the first entry and 1 for the
		   			             // second, sent as the string "0" or "1"; cancelling sends
		   			             // nothing.
		   			             UnityPlayer.UnitySendMessage("AppStore", "SetPayMethod", String.valueOf(which));
		   			        }
		   			 });
		   			 builderSingle.show();    
		   		 }
		 });
    } // end of BillingSwitcher();  
}
