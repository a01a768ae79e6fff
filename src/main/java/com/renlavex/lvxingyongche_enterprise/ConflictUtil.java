/*
 * Builds a notice dialog for a conflict message. Both of its buttons do the same three things: log
 * the app out through MyApp, send BlankActivity an intent with type 1 (its onNewIntent opens the
 * main screen for that value), and dismiss the dialog.
 */
package com.renlavex.lvxingyongche_enterprise;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renlavex.lvxingyongche_enterprise.common.MyApp;
import com.renlavex.lvxingyongche_enterprise.widget.CustomAlertDialog;

public class ConflictUtil {
	/**
	 * Holds the dialog from the latest show call; the button listeners read this field to dismiss
	 * it.
	 */
	private CustomAlertDialog dialog;
	public void show(final Context context, String msg){
		dialog = new CustomAlertDialog(context);
		dialog.setTitle("提示：");
		dialog.setMessage(msg);
		dialog.setPositiveButtonText("确定");
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			         
		     @Override
		     public void onClick(View v) {
		          ((MyApp) context.getApplicationContext()).logout();
		          context.startActivity(new Intent(context, BlankActivity.class).putExtra("type", 1));
			      dialog.dismiss();
			 }
		});
		dialog.setNegativeButtonListener(new View.OnClickListener() {
			           
		      @Override
		      public void onClick(View v) {
		     	  ((MyApp) context.getApplicationContext()).logout();
		     	  context.startActivity(new Intent(context, BlankActivity.class).putExtra("type", 1));
		          dialog.dismiss();
		      }
		});
		
	}
}
