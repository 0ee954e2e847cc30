/*
 * Declares only the listener for three callbacks: load, update with a data string, and resolve
 * with a version, data and an int flag.
 */
package com.velsavio.cloudservices;

public class CloudServices {

	//
	// Callback interface
	//
	public static interface CloudServicesListener {
		public void cloudServices_load(int responseCallback, int obj);

		public void cloudServices_update(int responseCallback, int obj, String data);

		public void cloudServices_resolve(int responseCallback, int obj, String resolvedVersion, String data, int updateGame);
	}
}
