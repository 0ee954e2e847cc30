package com.velsavio.framework;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Receives input forwarded by VelsavioAndroidActivity; return values are ignored, so listeners
 * cannot mark an event unhandled.
 */
public interface InputListener
{
	/**
	 * Input interface methods
	 */
	public void onKeyDown( int keyCode, KeyEvent event );
	public void onKeyUp( int keyCode, KeyEvent event );
	public void onGenericMotionEvent( MotionEvent event );
}
