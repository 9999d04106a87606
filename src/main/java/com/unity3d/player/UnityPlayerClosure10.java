/*
 * Holds a soft-input update and applies it to the player when a() runs.
 */
package com.unity3d.player;

final class UnityPlayerClosure10 extends UnityPlayer.c
{
	final UnityPlayer player;
	final boolean clear;
	final String text;
	final int state;
	
	UnityPlayerClosure10(UnityPlayer player, boolean clear, String text, int state)
	{
		player.super((byte)0);
		this.player = player;
		this.clear = clear;
		this.text = text;
		this.state = state;
	}
	
	@Override
	public final void a()
	{
		// Clear wins over text, and a null text with clear false sends nothing.
		if (this.clear)
		{
			UnityPlayer.access$8800(this.player);
		}
		else if (this.text != null)
		{
			player.nativeSetInputString(this.text);
		}
		// Checked apart from the branch above, so state 1 reports closing after either.
		if (this.state == 1)
		{
			player.nativeSoftInputClosed();
		}
	}
}
