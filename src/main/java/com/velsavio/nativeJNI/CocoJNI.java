package com.velsavio.nativeJNI;

/**
 * Calls into the native engine
 */
public class CocoJNI {
	/**
	 * Implemented in the native library loaded by cocojava; calling it before that load throws
	 * UnsatisfiedLinkError.
	 */
	public static native void MshowUpSellScreen();
}
