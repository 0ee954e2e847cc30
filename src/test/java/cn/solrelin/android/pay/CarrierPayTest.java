/*
 * Runs the game's in-app payment end to end on simulated phones, with the carrier SDKs and the
 * report server stubbed. For each SIM operator, a 60-diamond purchase must report the right
 * company, product, price and result, and Unicom must send no report. Paid purchases must reach
 * analytics and reach the engine on the GL thread. The confirmation dialog must return 2 and then
 * 1, and an unknown product must charge and report nothing.
 */
package cn.solrelin.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.egame.terminal.paysdk.EgamePay;
import cn.solrelin.android.pay.common.EMPayManager;

import com.solrelin.plagueinc.wdj.R;

import com.unicom.dcLoader.Utils;
import com.velsavio.engine.EngineShadows;
import com.velsavio.host.GameCase;
import com.velsavio.host.Phone;
import com.velsavio.nativeJNI.InAppActivity;
import com.velsavio.server.GameServer;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CarrierPayTest extends GameCase {
	private static final String REPORT = "/paystat/pay/report";
	// SIM operator, the company its report names (none for Unicom), the carrier's number for analytics
	private static final String[][] CARRIERS = {{"46000", "1003", "5"}, {"46003", "1002", "7"}, {"46001", null, "6"}};

	/** Starts the game on each carrier's SIM, buys 60 diamonds and checks the report. */
	private void payOnEachCarrier(String result, String toast) throws Exception {
		// Each carrier starts from a reset server and toast record, so the single report checked
		// below belongs to this carrier.
		for (String[] carrier : CARRIERS) {
			GameServer.reset();
			ShadowToast.reset();
			Phone.setUp(carrier[0]);
			Phone.startGame();
			InAppActivity.doCMPay("IAP_DIAMOND_60");
			Phone.waitFor(() -> ShadowToast.showedToast(toast));
			// No company means no report is expected; the fixed wait gives a late report the
			// chance to show up before asserting that none came.
			if (carrier[1] == null) {
				Thread.sleep(300);
				assertTrue(GameServer.requests(REPORT).isEmpty());
				continue;
			}
			Phone.waitFor(() -> GameServer.requests(REPORT).size() == 1);
			GameServer.Request report = GameServer.requests(REPORT).get(0);
			assertEquals(carrier[1], report.params.get("company"));
			assertEquals("260002", report.params.get("proid"));
			assertEquals("600", report.params.get("univalent"));
			assertEquals(result, report.params.get("result"));
			assertEquals(Phone.IMEI, report.params.get("did"));
			assertTrue(report.headers.containsKey("X-em-signature"));
		}
	}

	@Test
	public void unpaidPaymentFailsOnEveryCarrier() throws Exception {
		// With no SDK told to answer paid, every carrier fails and the engine never gets
		// handlePay.
		payOnEachCarrier("0", "购买失败");
		assertNull(find(EngineShadows.calls, "handlePay"));
	}

	@Test
	public void paidPaymentReachesTheEngineOnEveryCarrier() throws Exception {
		Purchase.answerPaid(true);
		EgamePay.answerPaid(true);
		Utils.answerPaid(true);
		payOnEachCarrier("1", "购买成功");
		List<String> pays = ShadowLog.getLogsForTag("UMGameAgent").stream().map(item -> item.msg)
				.filter(msg -> msg.startsWith("pay(")).toList();
		// The order follows CARRIERS, and each entry ends with the carrier's analytics number from
		// its third column.
		assertEquals(List.of("pay(600, 60, 5)", "pay(600, 60, 7)", "pay(600, 60, 6)"), pays);
		assertTrue(logged("UMGameAgent", "buy(IAP_DIAMOND_60, 1, 60)"));
		assertEquals(3, EngineShadows.calls.stream().filter(c -> c.startsWith("handlePay(IAP_DIAMOND_60) on GLThread")).count());
	}

	@Test
	public void confirmationDialogCancelsOrPays() throws Exception {
		Purchase.answerPaid(true);
		Activity game = Phone.startGame();
		List<Integer> results = new ArrayList<Integer>();
		for (String button : new String[]{"取消", "确定"}) {
			// The dialog exists only on the MM branch of payMerge, so this relies on the default
			// SIM being neither operator 46003 nor 46001/50501; the listener collects each result.
			EMPayManager.payMerge(game, 260002, 600, "006", "TOOL6", "60钻石", "002", 2, R.string.app_name, "60钻石",
					true, "null", 0, results::add);
			ArrayList<View> found = new ArrayList<View>();
			ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
			found.get(0).performClick();
		}
		// Cancel reports 2 directly; confirm then runs the MM payment, stubbed as paid, and
		// reports 1.
		assertEquals(List.of(2, 1), results);
	}

	@Test
	public void unknownProductChargesNothing() throws Exception {
		Purchase.answerPaid(true);
		Phone.startGame();
		InAppActivity.doCMPay("NOT_A_PRODUCT");
		Phone.waitFor(() -> true);
		Thread.sleep(300);
		assertFalse(ShadowLog.getLogsForTag("MMPurchase").stream().anyMatch(item -> item.msg.startsWith("order")));
		assertTrue(GameServer.requests(REPORT).isEmpty());
		assertNull(ShadowToast.getLatestToast());
	}
}
