/*
 * Splash screen that enables the push agent, sets its quiet hours, requests the registration id
 * and reports the app start, then fades in an image. When the animation ends, it opens
 * BlankActivity and finishes itself.
 */
package com.renlavex.lvxingyongche_enterprise;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class InitActivity extends Activity{

	private ImageView mLeft;
	private PushAgent mPushAgent;
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
		mLeft = (ImageView) findViewById(R.id.imageLeft);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		// Quiet hours for push notifications run from 23:00 to 07:00.
		PushAgent.getInstance(this).setNoDisturbMode(23, 0, 7, 0);
		// The returned id is not used here.
		UmengRegistrar.getRegistrationId(this);
		PushAgent.getInstance(this).onAppStart();
		Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.my_alpha_action);
		loadAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				start();
			}
		});
		mLeft.startAnimation(loadAnimation);
	}
	
	private void start() {
		startActivity(new Intent(this, BlankActivity.class));
		// Finishing here means the back key cannot return to the splash screen.
		finish();
	}
}
