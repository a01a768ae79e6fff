/*
 * Routes to a screen when launched and on each new intent. onCreate opens the order-receiving
 * screen with the "role" extra when the app holds a ticket, and the main screen otherwise.
 * onNewIntent picks by the "type" extra instead: 1 opens the main screen, 2 finishes this
 * activity, and anything else opens the order-receiving screen.
 */
package com.renlavex.lvxingyongche_enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renlavex.lvxingyongche_enterprise.common.MyApp;

/**
 * 自定义一个空的Activity，根据情况转向不同的Activity
 * 
 */
public class BlankActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String role = getIntent().getStringExtra("role");
		Log.d("aaa"," role : "+role);
		MyApp myApp = (MyApp) getApplication();
		String token = myApp.getUserTicket();
		// A ticket that is null, empty or the literal text "null" counts as logged out.
		if(null !=token&&!"".equals(token)&&!"null".equals(token)){
			startActivity(new Intent(BlankActivity.this, ReciveOrderActivity.class).putExtra("role", role));
		}else{
			Intent intent = new Intent(BlankActivity.this, MainActivity.class);  
            startActivity(intent);  
		}
		Log.d("aaa", "BlankActivity  onCreate ...");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("aaa", "BlankActivity  onNewIntent ...");
		String role = intent.getStringExtra("role");
		// A missing "type" defaults to 0, which takes the order-receiving branch.
		int type = intent.getIntExtra("type",0);
		if(type==1){
			startActivity(new Intent(this, MainActivity.class));
		}else if(type==2){
			finish();
		}else{
			startActivity(new Intent(this, ReciveOrderActivity.class).putExtra("role", role));
		}
	}
}
