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
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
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
		input.setInputType(inputType(editBoxMessage.inputMode, editBoxMessage.inputFlag));
		input.setImeOptions(imeOptions(editBoxMessage.returnType));
		if (editBoxMessage.maxLength > 0) {
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(editBoxMessage.maxLength) });
		}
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

	/**
	 * The engine's edit box input modes: 0 any, 1 e-mail, 2 numeric, 3 phone, 4 URL, 5 decimal,
	 * 6 single line; and input flags: 0 password, 1 sensitive, 2 capital words, 3 capital
	 * sentences, 4 all capitals.
	 */
	private static int inputType(int inputMode, int inputFlag) {
		int type;
		switch (inputMode) {
		case 1:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		case 2:
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case 3:
			type = InputType.TYPE_CLASS_PHONE;
			break;
		case 4:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
			break;
		case 5:
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case 6:
			type = InputType.TYPE_CLASS_TEXT;
			break;
		default:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			break;
		}
		switch (inputFlag) {
		case 0:
			type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case 1:
			type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			break;
		case 2:
			type |= InputType.TYPE_TEXT_FLAG_CAP_WORDS;
			break;
		case 3:
			type |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
			break;
		case 4:
			type |= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
			break;
		}
		return type;
	}

	/** Return types: 0 default, 1 done, 2 send, 3 search, 4 go. */
	private static int imeOptions(int returnType) {
		switch (returnType) {
		case 1:
			return EditorInfo.IME_ACTION_DONE;
		case 2:
			return EditorInfo.IME_ACTION_SEND;
		case 3:
			return EditorInfo.IME_ACTION_SEARCH;
		case 4:
			return EditorInfo.IME_ACTION_GO;
		default:
			return EditorInfo.IME_ACTION_NONE;
		}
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
		final int inputMode;
		final int inputFlag;
		final int returnType;
		final int maxLength;

		public EditBoxMessage(String title, String content, int inputMode, int inputFlag,
				int returnType, int maxLength) {
			this.title = title;
			this.content = content;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
		}
	}
}
