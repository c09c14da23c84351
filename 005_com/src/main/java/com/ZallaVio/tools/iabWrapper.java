/*
 * Until hamiMarketMediator.s_Inst is set, every activity result handed here is reported unclaimed.
 */
package com.ZallaVio.tools;

import android.content.Intent;

public class iabWrapper {

	// Hands an activity result to the Hami market mediator, once Unity has made one; true when it
	// claimed the result.
	public static boolean HandleActivityResult ( int requestCode, int resultCode, Intent data ){
		if ( hamiMarketMediator.s_Inst == null ) return false ;
		return hamiMarketMediator.HandleActivityResult(requestCode, resultCode, data) ;
	}
}
