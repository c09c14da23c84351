/*
 * Wraps a Runnable as a UnityPlayer.d task whose a() hands it to the player's a(Runnable) when the
 * task runs.
 */
package com.unity3d.player;

import me.zyn.piling.Pile;

final class UnityPlayer$9 extends UnityPlayer.d
{
	final UnityPlayer unityPlayer;
	final Runnable runnable;
	
	UnityPlayer$9(UnityPlayer unityPlayer, Runnable runnable) {
		unityPlayer.super((byte)0);
		this.unityPlayer = unityPlayer;
		
		this.runnable = runnable;
		
		// References Pile; any failure is ignored
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	  
  @Override
  public final void a() {
    unityPlayer.a(this.runnable);
  }
}
