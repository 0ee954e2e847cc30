/*
 * Relays this Activity's lifecycle and input callbacks to registered listeners, and tracks whether
 * the Activity sits between onStart and onStop. Each lifecycle override loops over the
 * ActivityListener set first and then calls the matching super method, so listeners see an event
 * before the framework handles it. Key and motion events go to the InputListener set, except the
 * volume keys. queueEvent lets a caller pick the UI thread or the GL thread for a Runnable.
 */
package com.velsavio.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velsavio.nativeJNI.cocojava;

import java.util.Collection;
import java.util.HashSet;

public class VelsavioAndroidActivity extends Activity
{
	/**
	 * A HashSet keeps each listener once and calls them in no set order. Listeners must not be
	 * added or removed from inside a callback, because changing a HashSet while a for-each loop
	 * walks it throws ConcurrentModificationException.
	 */
	private Collection<ActivityListener> activityListeners = new HashSet<ActivityListener>();
	private Collection<InputListener> inputListeners = new HashSet<InputListener>();
	/**
	 * True only from the end of onStart to the end of onStop.
	 */
	private boolean isActive = false;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}


	/**
	 * Activity listener methods
	 */
	public boolean addListener( ActivityListener l )
	{
		// Returns false and changes nothing if an equal listener is already registered.
		return activityListeners.add( l );
	}

	public boolean removeListener( ActivityListener l )
	{
		return activityListeners.remove( l );
	}

	
	/**
	 * Input listener methods
	 */
	public boolean addListener( InputListener l )
	{
		return inputListeners.add( l );
	}

	public boolean removeListener( InputListener l )
	{
		return inputListeners.remove( l );
	}

	
	/**
	 * Activity event send methods
	 */
	@Override
	protected void onDestroy()
	{
		for( ActivityListener l : activityListeners )
		{
			l.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		for( ActivityListener l : activityListeners )
		{
			l.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		for( ActivityListener l : activityListeners )
		{
			l.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStart()
	{
		for( ActivityListener l : activityListeners )
		{
			l.onStart();
		}
		super.onStart();
		// Set after super.onStart, so listeners called above still read false.
		isActive = true;
	}

	@Override
	protected void onStop()
	{
		for( ActivityListener l : activityListeners )
		{
			l.onStop();
		}
		super.onStop();
		// Cleared after super.onStop, so listeners running onStop above still read true.
		isActive = false;
	}

	@Override
	protected void onRestart()
	{
		for( ActivityListener l : activityListeners )
		{
			l.onRestart();
		}
		super.onRestart();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		for( ActivityListener l : activityListeners )
		{
			l.onActivityResult( requestCode, resultCode, data );
		}
		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void onNewIntent( Intent intent )
	{
		for( ActivityListener l : activityListeners )
		{
			l.onNewIntent( intent );
		}
		super.onNewIntent( intent );
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		for( ActivityListener l : activityListeners )
		{
			l.onWindowFocusChanged( hasFocus );
		}
		super.onWindowFocusChanged( hasFocus );
	}

	@Override
	public void onLowMemory()
	{
		for( ActivityListener l : activityListeners )
		{
			l.onLowMemory();
		}
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		for( ActivityListener l : activityListeners )
		{
			l.onSaveInstanceState( outState );
		}
		super.onSaveInstanceState( outState );
	}

	
	/**
	* Input event send methods
	*/
	@Override
	public boolean onGenericMotionEvent( MotionEvent event )
	{
		for( InputListener l : inputListeners )
		{
			l.onGenericMotionEvent( event );
		}
		
		// Always reports the event as consumed, so the default Activity handling never sees
		// generic motion events.
		return true;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
	  boolean handled = true;

	  switch( keyCode )
	  {
	  // The volume keys skip listeners and go to the default Activity handling; every other key is
	  // reported as handled.
	  case KeyEvent.KEYCODE_VOLUME_UP:
	  case KeyEvent.KEYCODE_VOLUME_DOWN:
	  case KeyEvent.KEYCODE_VOLUME_MUTE:
		  handled = super.onKeyDown( keyCode, event );
	  	  break;
	  default:
		  for( InputListener l : inputListeners )
		  {
			  l.onKeyDown( keyCode, event );
		  }
	  	  break;
	  }        

	  return(handled);
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		boolean handled = true;

		// Same split as onKeyDown: volume keys go to super and return its result, and all other
		// keys go to the listeners and return true.
		switch( keyCode )
		{
		  case KeyEvent.KEYCODE_VOLUME_UP:
		  case KeyEvent.KEYCODE_VOLUME_DOWN:
		  case KeyEvent.KEYCODE_VOLUME_MUTE:
			  handled = super.onKeyUp( keyCode, event );
		  	  break;
		  default:
			  for( InputListener l : inputListeners )
			  {
				  l.onKeyUp( keyCode, event );
			  }
		  	  break;
		}        

		return(handled);
	}

	/*
	 * Queues a Java runnable onto a specified threading context
	 */
	public void queueEvent( final ThreadingContext thread, final Runnable r )
	{
	    // GlThread hands r to cocojava.runOnGlThread. UiThread uses Activity.runOnUiThread, which
	    // runs r at once when called on the UI thread and otherwise posts it to that thread's
	    // queue.
	    switch( thread )
	    {
		    case GlThread:
		  		cocojava.runOnGlThread( r );
			    break;
		    
		    case UiThread:
				runOnUiThread( r );
			    break;
	    }
	}
	
	public boolean getIsActive()
	{
		// onPause and onResume leave this flag unchanged.
		return isActive;
	}
}
