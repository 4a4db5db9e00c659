package com.weltaria.common.exit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.weltaria.common.R;
import com.weltaria.common.UserApp;

/**
 * Asks whether to leave the game: confirm runs the positive listener, cancel only closes the
 * dialog. The dialog listener hears when the dialog is shown and when it closes, whichever way.
 */
public class DBTExitDialog extends Dialog {
	private static final String TAG = "DBTExitDialog";

	private View.OnClickListener positiveListener;
	private DBTExitDialogListener dialogListener;

	public DBTExitDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbt_exit_dialog);

		findViewById(R.id.dbt_exit_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserApp.LogD(TAG, "confirm");
				// The listener decides what confirm does, closing this dialog included.
				if (positiveListener != null) {
					positiveListener.onClick(v);
				}
			}
		});
		findViewById(R.id.dbt_exit_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserApp.LogD(TAG, "cancel");
				dismiss();
			}
		});
	}

	public void setPositiveListener(View.OnClickListener listener) {
		this.positiveListener = listener;
	}

	public void setDialogListener(DBTExitDialogListener listener) {
		this.dialogListener = listener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (dialogListener != null) {
			dialogListener.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (dialogListener != null) {
			dialogListener.onStop();
		}
	}
}
