package cn.uc.gamesdk;

import android.os.Bundle;

/** Test only: the SDK's "pay done" answer (event 7), which the stand-in itself never gives. */
public final class PaidAnswer {
	private PaidAnswer() {
	}

	public static void send(String tradeId) {
		Bundle args = new Bundle();
		args.putString("response", "{\"TRADE_ID\":\"" + tradeId + "\"}");
		UCGameSdk.defaultSdk().send(7, args);
	}
}
