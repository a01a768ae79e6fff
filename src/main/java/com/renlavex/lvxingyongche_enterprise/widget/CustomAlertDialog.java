/*
 * Dialog with a custom theme and layout that shows itself from its constructor. The four views are
 * looked up once, and the setters then change the visible title, message, positive text and button
 * listeners.
 */
package com.renlavex.lvxingyongche_enterprise.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlavex.lvxingyongche_enterprise.R;

/**
 * 自定义提示对话框：创建后即显示
 */
public class CustomAlertDialog extends Dialog {

	private final TextView title;
	private final TextView message;
	private final Button positiveButton;
	private final Button negativeButton;

	public CustomAlertDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_custom);
		title = (TextView) findViewById(R.id.title);
		message = (TextView) findViewById(R.id.message);
		positiveButton = (Button) findViewById(R.id.ok);
		negativeButton = (Button) findViewById(R.id.cancel);
		// Because show is called here, callers need not call it, and changes made after
		// construction appear on a dialog that is already visible.
		show();
	}

	@Override
	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setPositiveButtonText(String text) {
		positiveButton.setText(text);
	}

	/**
	 * Neither button dismisses the dialog by itself, so a listener has to call dismiss if the
	 * dialog should close.
	 */
	public void setPositiveButtonListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setNegativeButtonListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}
}
