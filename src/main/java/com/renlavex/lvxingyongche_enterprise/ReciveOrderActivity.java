/*
 * Hosts a two-page pager of order lists with a sliding tab indicator, plus a side drawer that
 * shows the company's name, phone and logo. onCreate first injects the views and reads the
 * optional role extra. It then builds the animations, sets up the pager and requests company info,
 * in that order, because the page listener uses anim0 and anim1 and initView reads role. An
 * event-bus message can jump to the second page. The registration made in onCreate is undone in
 * onDestroy, and leaving by back needs two presses within 1.5 seconds.
 */
package com.renlavex.lvxingyongche_enterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.lvxingyongche_enterprise.common.Constants;
import com.renlavex.lvxingyongche_enterprise.common.ImageLoader;
import com.renlavex.lvxingyongche_enterprise.common.MyApp;
import com.renlavex.lvxingyongche_enterprise.handler.RemoteDataHandler;
import com.renlavex.lvxingyongche_enterprise.modle.ResponseData;
import com.renlavex.lvxingyongche_enterprise.widget.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的派单
 */
public class ReciveOrderActivity extends FragmentActivity {
	@ViewInject(R.id.tvLoging)
	TextView companyName;
	@ViewInject(R.id.tvMobile)
	TextView tvMobile;
	@ViewInject(R.id.imgHead)
	RoundImageView head;
	@ViewInject(R.id.activity_main1_headimg_iv)
	RoundImageView headimg_iv;
    /**
     * Intent extra "role"; when it is non-empty the pager opens on the second page, otherwise on
     * the first.
     */
    private String role = null;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_recive_order);
		// Must run before init and initView so the @ViewInject fields are filled, since the
		// listeners and adapter setup below dereference them.
		ViewUtils.inject(this);
		role = getIntent().getStringExtra("role");
		init();
		initView();
		initData();
		// 友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		EventBus.getDefault().register(this);
	}
    /**
     * Posts the stored token to the company-info endpoint and fills the drawer header in the
     * callback. The body must be non-empty and not the literal "null"; JSON errors are only
     * printed, so the views keep whatever they showed before.
     */
    private void initData() {
    	String url = Constants.URL_GETUSERINFO;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", ((MyApp) getApplication()).getUserTicket());
		RemoteDataHandler.asyncPost(url, params, this, true,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						String json = data.getJson();
						if (json != null && !"".equals(json)
								&& !"null".equals(json)) {
							try {
								JSONObject jso = new JSONObject(json);
								// 获取json对象中的值
								String status = jso.getString("status");
								String message = jso.getString("message");
								// 状态1表示请求成功, 显示公司信息
								if ("1".equals(status)) {
									JSONObject json_data = jso
											.getJSONObject("data");
									JSONObject company = json_data
											.getJSONObject("company");
									String companyshowname = company.getString("companyshowname");
									String companyservicephone = company.getString("companyservicephone");
									String companypic = company.getString("companypic");
										if(companyshowname!=null&&!"null".equals(companyshowname))
											companyName.setText(companyshowname);
										if(companyservicephone!=null&&!"null".equals(companyservicephone))
											tvMobile.setText(companyservicephone);
										if(companypic!=null&&!"".equals(companypic)&&!"null".equals(companypic))
										{
											ImageLoader.getInstance().asyncLoadBitmap(companypic, new ImageLoader.ImageCallback() {
												
												@Override
												public void imageLoaded(Bitmap bmp, String url) {
													if(bmp!=null)
													{
														head.setImageBitmap(bmp);
														headimg_iv.setImageBitmap(bmp);
													}
													
												}
											});
										}
									
								}
								else if(Integer.valueOf(status)==602){//账号冲突
									ConflictUtil con=new ConflictUtil();
						        	JSONObject jsons=jso.getJSONObject("data");
						        	String ip=jsons.getString("currentip");
						        	int apptype=jsons.getInt("apptype");
						        	String deviceName="安卓";
						        	if(apptype==1){
						        		deviceName="安卓";
						        	}else{
						        		deviceName="苹果";
						        	}
									String msg=message+" ip:"+ip+",设备："+deviceName;
									con.show(ReciveOrderActivity.this, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		
	}
	/**
	 * 切换动画
	 */
	TranslateAnimation anim0, anim1;

	/**
	 * anim0 slides the tab indicator right by its own width and anim1 slides it back. Fill before
	 * and after hold the view at the end offset once the 300 ms run ends, so the indicator stays
	 * under the selected tab.
	 */
	private void init() {

		// 从左到右, 移动完成
		anim0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f);
		anim0.setFillBefore(true);
		anim0.setFillAfter(true);
		anim0.setDuration(300);

		// 从右到左, 移动完成
		anim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f);

		anim1.setFillBefore(true);
		anim1.setFillAfter(true);
		anim1.setDuration(300);
	}

	@ViewInject(R.id.id_menu)
	DrawerLayout drawerLayout;
	@ViewInject(R.id.recive_order_tab0)
	View tab;
	@ViewInject(R.id.recive_order_tv0)
	TextView charterOrder;
	@ViewInject(R.id.recive_order_tv1)
	TextView carpoolingOrder;
	TextView[] tabs;
	int currentIndex;
	@ViewInject(R.id.recive_order_viewpager)
	ViewPager viewPager;

	private void initView() {
		// Index order must match the fragment order below: tab 0 belongs to the
		// FragmentReciveOrder page and tab 1 to the FragmentDriverOrder page.
		tabs = new TextView[] { charterOrder, carpoolingOrder };
		currentIndex = 0;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Selecting page 1 plays anim0 to move the indicator right, and selecting page 0
				// plays anim1 to move it back. Only positions 0 and 1 exist, so tabs[position]
				// stays in range.
				tab.clearAnimation();
				if (position == 0) {
					tab.startAnimation(anim1);
				} else if (position == 1) {
					tab.startAnimation(anim0);
				}

				tabs[currentIndex].setSelected(false);
				tabs[position].setSelected(true);
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new FragmentReciveOrder());
		list.add(new FragmentDriverOrder());
		viewPager.setAdapter(new ReciveOrderPagerAdapter(
				getSupportFragmentManager(), list));
		if(role!=null&&!"".equals(role)){
			viewPager.setCurrentItem(1, false);
		}else{
			viewPager.setCurrentItem(0, false);
		}
	}

	@OnClick({ R.id.recive_order_back_layout, R.id.recive_order_tv0,
			R.id.recive_order_tv1,R.id.rlMyAccount,R.id.activity_main1_headimg_iv })
	public void click(View v) {

		// The back layout opens the drawer and the two tab labels switch pages with animation. My
		// Account logs out, returns to MainActivity and finishes this screen; any other registered
		// id falls through and does nothing.
		switch (v.getId()) {
		case R.id.recive_order_back_layout:
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.recive_order_tv0:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.recive_order_tv1:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.rlMyAccount:
			((MyApp) getApplication()).logout();
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the fragments in the order of the list it is handed, so the caller's list defines the
	 * pages and their count.
	 */
	static class ReciveOrderPagerAdapter extends FragmentPagerAdapter {

		List<Fragment> data;

		public ReciveOrderPagerAdapter(FragmentManager fm, List<Fragment> data) {
			super(fm);
			this.data = data;
		}

		@Override
		public Fragment getItem(int position) {
			return data.get(position);
		}

		@Override
		public int getCount() {
			return data.size();
		}
	}

	// 最后一次返回按钮时间
	long time = 0;

	/**
	 * The first back press, or one made more than 1500 ms after the last recorded one, shows a
	 * toast, records the time and consumes the key. A second press inside that window opens
	 * BlankActivity with type 2 and then passes the key to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = SystemClock.uptimeMillis();
			if (currentTime - time > 1500) {
				Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
				time = SystemClock.uptimeMillis();
				return true;
			}
			startActivity(new Intent(this, BlankActivity.class).putExtra("type", 2));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Posts tagged "rbush_refresh" jump straight to page 1 without animation; the message text is
	 * ignored.
	 */
	@Subscriber(tag = "rbush_refresh")
	public void showMyOrders(String message) {
		viewPager.setCurrentItem(1, false);
	}
}
