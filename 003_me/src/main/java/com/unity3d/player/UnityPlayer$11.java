/*
 * Holds one soft-input update as a UnityPlayer.d task; a() later applies it to the player, pushing
 * text to native code unless finished is set.
 */
package com.unity3d.player;

import me.zyn.piling.Pile;

final class UnityPlayer$11 extends UnityPlayer.d
{
	final UnityPlayer unityPlayer;
  final boolean finished;
  final String inputString;
  final int state;
	
	UnityPlayer$11(UnityPlayer unityPlayer, boolean finished, String inputString, int state) {
    unityPlayer.super((byte)0);
    this.unityPlayer = unityPlayer;
		
		this.finished = finished;
		this.inputString = inputString;
		this.state = state;
		
		// References Pile; any failure is ignored
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	
  @Override
  public final void a()
  {
    if (this.finished)
      UnityPlayer.access$23700(unityPlayer);
    else if (this.inputString != null) {
      unityPlayer.nativeSetInputString(this.inputString);
    }
    // Runs whether or not finished is set, so state 1 always reports the close.
    if (this.state == 1)
      unityPlayer.nativeSoftInputClosed();
  }
}
