/*
 * Routes game-service requests from static calls to a single GameServicesListener that the host
 * supplies through setup. setup stores the Activity and the listener in static fields, and it must
 * run before any call that posts work, because those calls go through the stored Activity's
 * runOnUiThread. Requests that act or load data are wrapped in a Runnable and run on the UI
 * thread, so they return before the listener is reached. The two query methods call the listener
 * directly on the caller's thread and return a default when no listener is set.
 */
package com.velsavio.gameservices;

import android.app.Activity;

public class GameServices
{
	private static String GAMESERVICES_TAG = "GameServices";
	
	/**
	 * Null until setup runs, so any posting method called earlier throws NullPointerException.
	 */
	private static Activity mActivity = null;
	
	/**
	 * Each Runnable reads this field when it runs, not when it is queued, so a later setup call
	 * changes the target of Runnables that are still pending.
	 */
	private static GameServicesListener mListener = null;
	
	public static boolean DEBUG = false;
	
	/**
	 * Replaces both fields on every call. A null listener turns each request into a no-op and
	 * makes the queries return their defaults.
	 */
	public static void setup( Activity activity, GameServicesListener listener )
	{
		mActivity = activity;
		mListener = listener;
		
	}
	
	
	//
	// Native JNI Methods
	//
	public static native void MonGameServicesLoginComplete();

	/**
	 * These methods are declared native, so their bodies must come from a loaded native library,
	 * or the JVM throws UnsatisfiedLinkError when they are called.
	 */
	public static native void MonGameServicesLeaderboardScoredLoaded(String[] leaderboardIDs, int loadScoresCallback, int obj, int score);

	public static native void MonGameServicesAchievementsLoaded(String[] achievements, int loadAchievementsCallback, int obj, int type);


	
	//
	// Usage methods
	//
	public static void login()
	{
		// login returns before the listener runs, so this call reports nothing about the outcome.
		mActivity.runOnUiThread(new Runnable()
        {
    		public void run()
    		{
    			if(mListener != null)
    			{
    				mListener.gameServices_login();
    			}
    		}
    	});
	}

	public static void logout()
	{
		mActivity.runOnUiThread(new Runnable()
        {
    		public void run()
    		{
    			if(mListener != null)
    			{
    				mListener.gameServices_logout();
    			}
    		}
    	});
	}

	public static int isSignedIn()
	{
		// Runs on the calling thread and returns the listener's answer directly. 0 covers the case
		// where no listener is set.
		if(mListener != null)
		{
			return mListener.gameServices_isSignedIn();
		}
		
		return 0;
	}
	
	public static String getCurrentPlayerName()
	{
		if(mListener != null)
		{
			return mListener.gameServices_getCurrentPlayerName();
		}
		
		// Returns an empty string, not null, when no listener is set.
		return "";
	}

	public static void updateScore(final String leaderboardId, final int scoreValue, final Object userData)
	{
		mActivity.runOnUiThread(new Runnable()
        {
    		public void run()
    		{
    			if(mListener != null)
    			{
    				// The int score widens without loss to the listener's long parameter.
    				mListener.gameServices_updateScore(leaderboardId, scoreValue, userData);
    			}
    		}
    	});
	}

	public static void updateScore(final String leaderboardId, final int scoreValue)
	{
		// Overload for callers that have no user data; the listener receives null as userData.
		updateScore(leaderboardId, scoreValue, null);
	}

	public static void showLeaderboard(final String leaderboardId)
	{
		mActivity.runOnUiThread(new Runnable()
        {
    		public void run()
    		{
    			if(mListener != null)
    			{
    				mListener.gameServices_showLeaderboard(leaderboardId);
    			}
    		}
    	});
	}

	public static void showLeaderboards()
	{
		mActivity.runOnUiThread(new Runnable()
        {
    		public void run()
    		{
    			if(mListener != null)
    			{
    				mListener.gameServices_showLeaderboards();
    			}
    		}
    	});
	}

	public static void loadLeaderboardScores(final int loadScoresCallback, final int userData, final String leaderboardId, final int playerScope, final int timeScope, final int maxResults)
	{
		mActivity.runOnUiThread(new Runnable()
        {
    		public void run()
    		{
    			if(mListener != null)
    			{
    				// All six values pass through unchanged. They are final so the anonymous
    				// Runnable can capture them and carry them to the UI thread.
    				mListener.gameServices_loadLeaderboardScores(loadScoresCallback, userData, leaderboardId, playerScope, timeScope, maxResults);
    			}
    		}
    	});
		
	}

	public static void loadAchievements(final int loadAchievementsCallback, final int userData)
	{
		mActivity.runOnUiThread(new Runnable()
        {
    		public void run()
    		{
    			if(mListener != null)
    			{
    				mListener.gameServices_loadAchievements(loadAchievementsCallback, userData);
    			}
    		}
    	});
	}

	public static void updateAchievement(final String achievementId, final float progress, final Object userData)
	{
		mActivity.runOnUiThread(new Runnable()
        {
    		public void run()
    		{
    			if(mListener != null)
    			{
    				mListener.gameServices_updateAchievement(achievementId, progress, userData);
    			}
    		}
    	});
	}

	public static void updateAchievement(final String achievementId, final float progress)
	{
		updateAchievement(achievementId, progress, null);
	}

	public static void showAchievements()
	{
		mActivity.runOnUiThread(new Runnable()
        {
    		public void run()
    		{
    			if(mListener != null)
    			{
    				mListener.gameServices_showAchievements();
    			}
    		}
    	});
	}
	
	
	//
	// Callback interface
	//
	public static interface GameServicesListener
	{
		/**
		 * All methods except gameServices_isSignedIn and gameServices_getCurrentPlayerName are
		 * invoked on the UI thread. Those two run on whichever thread made the query.
		 */
		public void gameServices_login();
		
		public void gameServices_logout();
		
		public int gameServices_isSignedIn();
		
		public String gameServices_getCurrentPlayerName();
		
		public void gameServices_updateScore(final String leaderboardId, final long scoreValue, final Object userData);
		
		public void gameServices_showLeaderboard(final String leaderboardId);
		
		public void gameServices_showLeaderboards();
		
		public void gameServices_loadLeaderboardScores(final int loadScoresCallback, final int userData, final String leaderboardId, final int playerScope, final int timeScope, final int maxResults);
		
		public void gameServices_loadAchievements(final int loadAchievementsCallback, final int userData);
		
		public void gameServices_updateAchievement(final String achievementId, final float progress, final Object userData);
		
		public void gameServices_showAchievements();
	}
}
