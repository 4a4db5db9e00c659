package com.weltaria.game;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.weltaria.common.UserApp;

/**
 * Bluetooth for games that play over it (constant isBluetoothGames): init asks the user to turn
 * Bluetooth on when it is off, and disconnect stops any device discovery still running when the
 * game screen closes.
 */
public class BluetoothLibrary {
	private static final String TAG = "BluetoothLibrary";
	// Request code of the enable request; its answer comes back through onActivityResult.
	private static final int REQUEST_ENABLE_BT = 3001;

	private static BluetoothLibrary instance = null;

	private BluetoothAdapter bluetoothAdapter = null;

	public static synchronized BluetoothLibrary getInstance() {
		if (instance == null) {
			instance = new BluetoothLibrary();
		}
		return instance;
	}

	public void init(MainGameAct act) {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			UserApp.LogD(TAG, "设备不支持蓝牙");
			return;
		}
		if (!bluetoothAdapter.isEnabled()) {
			UserApp.LogD(TAG, "请求打开蓝牙");
			act.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		}
	}

	public void disconnect() {
		if (bluetoothAdapter == null) {
			return;
		}
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		UserApp.LogD(TAG, "断开蓝牙");
		bluetoothAdapter = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_ENABLE_BT) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			UserApp.LogD(TAG, "蓝牙已打开");
		} else {
			UserApp.LogD(TAG, "用户未打开蓝牙");
		}
	}
}
