/*
 * Loading dialog with its own theme and layout; touches outside it do not close it, but the back
 * key still can.
 */
package com.renlavex.lvxingyongche_enterprise.widget;

import android.app.Dialog;
import android.content.Context;

import com.renlavex.lvxingyongche_enterprise.R;

/**
 * 加载中对话框
 */
public class MyProcessDialog extends Dialog {

	public MyProcessDialog(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
	}
}
