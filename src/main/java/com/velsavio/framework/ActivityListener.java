package com.velsavio.framework;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives lifecycle callbacks forwarded by VelsavioAndroidActivity, each called before the
 * Activity's own super implementation runs.
 */
public interface ActivityListener
{
	/**
	 * Activity lifecycle methods
	 */
	public void onDestroy();
	public void onResume();
	public void onPause();
	public void onStart();
	public void onStop();
	public void onRestart();
	public void onActivityResult( int requestCode, int resultCode, Intent data );
	public void onNewIntent( Intent intent );
	public void onWindowFocusChanged( boolean hasFocus );
	public void onLowMemory();
	public void onSaveInstanceState( Bundle outState );
}
