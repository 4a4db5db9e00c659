package com.wedobest.banhao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weltaria.common.R;
import com.weltaria.common.UserApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Shows the game's licence information: the lines of assets/banhao.txt in a plain dialog, or a
 * dialog saying there is none.
 */
public class BanhaoAPI {
	private static final String TAG = "DBT-BanhaoAPI";

	public static void showBanhao(Context context) {
		String banhao = readBanhao(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.banhao_title);
		builder.setMessage(banhao.length() > 0 ? banhao : context.getString(R.string.banhao_none));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * The non-blank lines of banhao.txt, one a line; "" when the file is missing or unreadable.
	 */
	private static String readBanhao(Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("banhao.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(line);
			}
			reader.close();
		} catch (Exception e) {
			UserApp.LogD(TAG, "版号文件未配置,或者读取错误。");
		}
		return sb.toString();
	}
}
