/*
 * Plain stand-in for the Cocos2d-x engine's Java class Cocos2dxHandler (the engine is not
 * available here). On the activity's thread it shows message 1 (DialogMessage) as an alert dialog,
 * message 2 (EditBoxMessage) as a dialog with an edit box, and message 3 (a hint) as a toast.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class Cocos2dxHandler extends Handler {
	private static final String TAG = Cocos2dxHandler.class.getSimpleName();

	private final static int HANDLER_SHOW_DIALOG = 1;
	private final static int HANDLER_SHOW_EDITBOX_DIALOG = 2;
	private final static int HANDLER_SHOW_HINT = 3;

	private WeakReference<Cocos2dxActivity> mActivity;

	public Cocos2dxHandler(Cocos2dxActivity activity) {
		super(activity.getMainLooper());
		this.mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case Cocos2dxHandler.HANDLER_SHOW_DIALOG:
			showDialog(msg);
			break;
		case Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG:
			showEditBoxDialog(msg);
			break;
		case Cocos2dxHandler.HANDLER_SHOW_HINT:
			showHint(msg);
			break;
		}
	}

	private void showDialog(Message msg) {
		Cocos2dxActivity theActivity = this.mActivity.get();
		if (theActivity == null) {
			return;
		}
		DialogMessage dialogMessage = (DialogMessage) msg.obj;
		new AlertDialog.Builder(theActivity)
				.setTitle(dialogMessage.title)
				.setMessage(dialogMessage.message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void showEditBoxDialog(Message msg) {
		Cocos2dxActivity theActivity = this.mActivity.get();
		if (theActivity == null) {
			return;
		}
		EditBoxMessage editBoxMessage = (EditBoxMessage) msg.obj;
		final EditText input = new EditText(theActivity);
		input.setText(editBoxMessage.content);
		new AlertDialog.Builder(theActivity)
				.setTitle(editBoxMessage.title)
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The engine hands the text to the game's native side, which is not here.
						Log.d(TAG, "edit box result: " + input.getText().toString());
						dialog.dismiss();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create().show();
	}

	private void showHint(Message msg) {
		Cocos2dxActivity theActivity = this.mActivity.get();
		if (theActivity == null) {
			return;
		}
		DialogMessage dialogMessage = (DialogMessage) msg.obj;
		Toast.makeText(theActivity, dialogMessage.title, Toast.LENGTH_SHORT).show();
	}

	public static class DialogMessage {
		final String title;
		final String message;

		public DialogMessage(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}

	public static class EditBoxMessage {
		final String title;
		final String content;

		/** The input mode, flag, return type and length limit are the native edit box's; the plain dialog takes none. */
		public EditBoxMessage(String title, String content, int inputMode, int inputFlag,
				int returnType, int maxLength) {
			this.title = title;
			this.content = content;
		}
	}
}
