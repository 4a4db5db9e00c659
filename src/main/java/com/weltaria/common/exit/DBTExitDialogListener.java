package com.weltaria.common.exit;

/**
 * Told when the exit dialog is shown (onStart) and when it closes (onStop).
 */
public interface DBTExitDialogListener {
	void onStop();

	void onStart();
}
