package com.velsavio.host;

import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;
import com.velsavio.engine.EngineShadows;
import com.velsavio.server.GameServer;

import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A phone with SIM 46000 and a connected network, the server stand-in up and empty, the SDKs unpaid. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

	@Before
	public void setUpPhone() throws Exception {
		// The server and its record of requests are static and outlive a single test. reset clears
		// what the previous test left.
		GameServer.start();
		GameServer.reset();
		EngineShadows.calls.clear();
		Purchase.answerPaid(false);
		EgamePay.answerPaid(false);
		Utils.answerPaid(false);
		// Runs last, so each test starts on a fresh device: IMEI, SIM operator 46000, ANDROID_ID
		// and a connected network.
		Phone.setUp("46000");
	}

	/** Waits for an engine call that starts with the given text and returns it whole. */
	protected static String engineCall(String start) throws InterruptedException {
		Phone.waitFor(() -> find(EngineShadows.calls, start) != null);
		return find(EngineShadows.calls, start);
	}

	protected static String find(List<String> calls, String start) {
		// A synchronizedList must be locked by hand while it is iterated, because engine calls are
		// added from other threads.
		synchronized (calls) {
			for (String call : calls) {
				if (call.startsWith(start)) {
					return call;
				}
			}
		}
		return null;
	}

	protected static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}
}
