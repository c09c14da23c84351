/*
 * Ties the Facebook session to Unity's current activity. ActiveSession installs an active session
 * once, and HandleActivityResult routes activity results to it afterwards.
 */
package com.ZallaVio.tools;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.unity3d.player.UnityPlayer;

public class facebookWrapper {

	private static final String TAG = "facebookWrapper";

	static facebookWrapper s_Inst = null ;

	/**
	 * Creates the shared instance on first use and returns the same one after that.
	 */
	public static facebookWrapper Instance () {
		if ( s_Inst == null ) s_Inst = new facebookWrapper() ;
		return s_Inst ;
	}

	// Hands an activity result to the active Facebook session; true when the session claimed it.
	public static boolean HandleActivityResult ( int requestCode, int resultCode, Intent data ){
		Session session = Session.getActiveSession() ;
		// With no active session, as before ActiveSession has run, the result is reported
		// unclaimed.
		if ( session == null ) return false ;
		return session.onActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data) ;
	}

	// Makes the session saved in the bundle, or else a new one, the active session.
	public void ActiveSession ( Bundle savedInstanceState ){
		Session session = Session.getActiveSession() ;
		// An existing active session is kept; restoring or creating one happens only when none is
		// set.
		if ( session == null ) {
			if ( savedInstanceState != null )
				session = Session.restoreSession(UnityPlayer.currentActivity, null, null, savedInstanceState) ;
			Log.d(TAG, "ActiveSession restored: " + (session != null)) ;
			if ( session == null ) session = new Session(UnityPlayer.currentActivity) ;
			Session.setActiveSession(session) ;
		}
	}
}
