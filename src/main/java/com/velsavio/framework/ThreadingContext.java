package com.velsavio.framework;

/**
 * Selects where queueEvent runs a Runnable.
 */
public enum ThreadingContext
{
	UiThread,	// Java UI Thread
	/**
	 * Runs via cocojava.runOnGlThread rather than the Android UI queue.
	 */
	GlThread	// Native GL Thread
}
