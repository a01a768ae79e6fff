/*
 * Shows one company order's details. onCreate reads the order id from the launching intent, then
 * fires two asynchronous posts: one for the order (status, dates, prices, route, type) and one for
 * the user tied to it (nickname, mobile, avatar). Their callbacks fill the views looked up in
 * initView. The order callback stores orderid, routeidString, ordertype and orderStatus in fields
 * that the later click handlers read, so the route, complete-order and chat actions depend on
 * those responses having arrived. initData, initUserData, orderComplete and openChat each handle
 * status 602 by appending the reported ip and device type to the message and passing it to
 * ConflictUtil.
 */
package com.renlavex.lvxingyongche_enterprise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.lvxingyongche.umeng.login.UMengLogin;
import com.renlavex.lvxingyongche_enterprise.common.ImageLoader;
import com.renlavex.lvxingyongche_enterprise.common.MyApp;
import com.renlavex.lvxingyongche_enterprise.handler.RemoteDataHandler;
import com.renlavex.lvxingyongche_enterprise.modle.ResponseData;
import com.renlavex.lvxingyongche_enterprise.widget.CustomAlertDialog;
import com.renlavex.lvxingyongche_enterprise.widget.MyProcessDialog;
import com.renlavex.lvxingyongche_enterprise.widget.RoundImageView;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包车订单详情
 *
 */
public class DriverOrderDetailActivity extends Activity implements View.OnClickListener {
	private LinearLayout gBackLinearLayout;
	private RelativeLayout mLineInfoLayout;
	private Button mPayButton;
	private TextView mOrderDateTextView, mOrderNumberTextView,
			mTravelDateTextView, mCarTypeTextView, totalPrice;
	private TextView mPersonNumTextView, mTravelPriceTextView,
			mTravelTitleTextView;
	/**
	 * Reused by the route-info click to build the intent for PathParticulars.
	 */
	private Intent intent;
	/**
	 * Order id as returned in the order response; orderComplete sends this one, while the two
	 * loaders send orderIdString from the intent.
	 */
	private String orderid;
	/**
	 * Server status string compared against "2", "3" and "4" in the order callback;
	 * finishClickListener sets it to "4" after a successful post.
	 */
	private String orderStatus;
	/**
	 * Order type from the response: 1 is shown as 包车 and any other value as 拼车; it is also
	 * forwarded to the route screen.
	 */
	private int ordertype;
	private String routeidString;
	private TextView mDriverTextView;
	/**
	 * Milliseconds until the trip starts; getShowDay overwrites it with the remainder below one
	 * day, so it only holds the full span right after initData sets it.
	 */
	private long remainTime;
	private TextView mHintTimeTextView, mDriverNameTextView;
	private Button mCustomServiceButton;
	private TextView mOrderStatusTextView;
	private RelativeLayout mDriverInfoLayout;
	private LinearLayout mDriverPhoneLayout;
	private LinearLayout mDriverChatLayout;
	private CustomAlertDialog dialog;
	/**
	 * Mobile from the user-info response, used for the call dialog and the chat user id; it stays
	 * null until that response arrives.
	 */
	private String mDriverMobile;
	private Button kefu;
	private MyProcessDialog myProcessDialog;
	private RoundImageView mDriverHeadImg;
	private String mPersonNumberString;
	private String mTippingString;
	private String mPriceString;
	private String mTitleString;
	private String mTravelDateString;
	private String mCarTypeString;
	private MyApp myApp;
	private Message message1;
	/**
	 * Both review flags are read only in the status "4" branch; while null they do not equal "0",
	 * so the texts 订单已完成 and 已完成 apply.
	 */
	private String passengerisreview;
	private String driverisreview;
	private LinearLayout mGoodLayout;
	private TextView mDriverAgeTextView, mDriverGoodTextView,
			mComplainTextView;
	private View.OnClickListener finishClickListener;
	private String introduceString;
	/**
	 * Order id taken from the launching intent under the "orderid" key.
	 */
	private String orderIdString;
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_order_detail);
		// Views and the progress dialog must exist before initData runs, because its callback
		// writes to them and dismisses that dialog.
		initView();
		// Read before the two loaders, which both put it in their request parameters.
		orderIdString = getIntent().getStringExtra("orderid");
		initData();
		initUserData();
		initOnClick();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initView() {
		totalPrice = (TextView) findViewById(R.id.activity_guest_order_detail_totalprice);
		gBackLinearLayout = (LinearLayout) findViewById(R.id.activity_guest_order_detail_back_layout);

		// 订单状态
		mOrderStatusTextView = (TextView) findViewById(R.id.activity_guest_order_detail_orderstate_tv);
		mPayButton = (Button) findViewById(R.id.activity_guest_order_detail_pay_btn);
		// 司机信息显示与否
		mDriverInfoLayout = (RelativeLayout) findViewById(R.id.activity_guest_order_detail_driverinfo_layout);
		mOrderDateTextView = (TextView) findViewById(R.id.activity_guest_order_detail_orderdate_tv);
		mOrderNumberTextView = (TextView) findViewById(R.id.activity_guest_order_detail_ordernumber_tv);
		mTravelDateTextView = (TextView) findViewById(R.id.activity_guest_order_detail_traveldate_tv);
		mCarTypeTextView = (TextView) findViewById(R.id.activity_guest_order_detail_cartype_tv);
		mPersonNumTextView = (TextView) findViewById(R.id.activity_guest_order_detail_personnum_tv);
		mTravelPriceTextView = (TextView) findViewById(R.id.activity_guest_order_detail_travelprice_tv);
		mLineInfoLayout = (RelativeLayout) findViewById(R.id.activity_guest_order_detail_lineinfo_layout);
		mHintTimeTextView = (TextView) findViewById(R.id.activity_guest_order_detail_hintTime_tv);
		mCustomServiceButton = (Button) findViewById(R.id.activity_guest_order_detail_customservice_btn);
		mTravelTitleTextView = (TextView) findViewById(R.id.activity_guest_order_detail_traveltitle_tv);
		mComplainTextView = (TextView) findViewById(R.id.activity_guest_order_detail_complain_tv);
		mDriverNameTextView = (TextView) findViewById(R.id.activity_guest_order_detail_drivername_tv);
		mDriverGoodTextView = (TextView) findViewById(R.id.activity_guest_order_detail_good_tv);
		mDriverChatLayout = (LinearLayout) findViewById(R.id.activity_guest_order_detail_chat_layout);
		kefu = (Button) findViewById(R.id.activity_guest_order_detail_customservice_btn1);
		mDriverPhoneLayout = (LinearLayout) findViewById(R.id.activity_guest_order_detail_phone_layout);

		mDriverHeadImg = (RoundImageView) findViewById(R.id.activity_guest_order_detail_headimg_iv);
		mDriverHeadImg.setType(1);
		mDriverHeadImg.setBorderRadius(5);
		mGoodLayout = (LinearLayout) findViewById(R.id.activity_guest_order_detail_good_layout);
		// Hidden from the start, and nothing in this class shows it again.
		mGoodLayout.setVisibility(View.GONE);

		myProcessDialog = new MyProcessDialog(this);
		mDriverTextView = (TextView) findViewById(R.id.activity_guest_order_detail_textView3);
		// The label of the person block is set to 客人 (guest), even though the surrounding fields
		// are named for a driver.
		mDriverTextView.setText("客人：");

		// Posts the token and order id. On status "1" it toasts and marks orderStatus as "4"; the
		// views are not refreshed here, so only later reads of orderStatus see the change.
		finishClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				myApp = (MyApp) getApplication();
				String url = "";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", myApp.getUserTicket());
				params.put("orderId", orderIdString);
				RemoteDataHandler.asyncPost(url, params,
						DriverOrderDetailActivity.this, false,
						new RemoteDataHandler.Callback() {
							@Override
							public void dataLoaded(ResponseData data) {
								String json = data.getJson();
								if (json != null && !json.equals("")) {
									try {
										JSONObject obj = new JSONObject(json);
										String status = obj
												.getString("status");
										String message = obj
												.getString("message");
										if (status.equals("1")) {
											Toast.makeText(
													DriverOrderDetailActivity.this,
													"订单已完成,去评价",
													Toast.LENGTH_SHORT).show();
											orderStatus = "4";
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
			}
		};
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// Shown before the request and dismissed at the end of the callback, after the JSON
		// handling.
		myProcessDialog.show();
		myApp = (MyApp) getApplication();
		 String url = "http://api.example:8080/lvxingyongche/companyorder/comOrderById.json";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderIdString);
		RemoteDataHandler.asyncPost(url, params,
				DriverOrderDetailActivity.this, true,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						String json = data.getJson();
						// Empty or null bodies skip parsing entirely but still reach the dismiss
						// below.
						if (json != null && !json.equals("")) {
							try {
								JSONObject obj = new JSONObject(json);
								String status = obj.getString("status");
								String message = obj.getString("message");
								// Status is compared as a string, and only "1" fills the views.
								if (status.equals("1")) {
									JSONObject jsons = obj
											.getJSONObject("data");
									// 获取服务器订单状态
									orderStatus = jsons
											.getString("orderstatus");
									// 获取创建订单时间
									long orderDate = jsons
											.getLong("ordercreatetime");
									// 订单出行时间
									long travelDate = jsons
											.getLong("ordertraveltime");
									// getLong throws JSONException if orderenddate is missing,
									// which skips the rest of this block.
									jsons.getLong("orderenddate");

									double rentalcost = jsons
											.getDouble("rentalcost");
									double ordertipping = jsons
											.getDouble("ordertipping");
									// Total is rental cost plus tip with two decimals: 300 and
									// 20.5 give 总价:¥320.50, and the "#0.00" pattern keeps a
									// leading zero, so 0.5 shows as 0.50.
									totalPrice.setText("总价:¥"
											+ new DecimalFormat("#0.00").format(rentalcost + ordertipping));

									// 若没有过期更新时间
									if (travelDate > System.currentTimeMillis()) {
										// 距离行程剩余的时间
										remainTime = travelDate
												- System.currentTimeMillis();
										// 显示更新的日期与时间
										getShowDay();
									}

									// Both timestamps are epoch milliseconds formatted as dates in
									// the device locale, so the time of day is dropped.
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd", Locale.getDefault());
									Date date1 = new Date(orderDate);
									Date date2 = new Date(travelDate);

									// 获取订单类型
									ordertype = jsons.getInt("ordertype");
									// 获取出行时间
									String orderDateString = sdf.format(date1);
									mTravelDateString = sdf.format(date2);

									// 判断订单状态
									if (orderStatus.equals("2")) {// 已接单
										// Status "2" (accepted): the button reads 等待出行 and is
										// unclickable until travel time has passed, after which a
										// press calls orderComplete.
										mOrderStatusTextView.setText("已接单");
										// 显示司机信息
										mDriverInfoLayout
												.setVisibility(View.VISIBLE);
										mPayButton.setVisibility(View.VISIBLE);
										mPayButton.setText("等待出行");

										// 出行时间到达前不可点击
										if (travelDate > System
												.currentTimeMillis()) {

											mPayButton.setClickable(false);
										} else {
											mPayButton.setClickable(true);
										}

										// Once travel time is past, the status becomes 正在旅行 and
										// the hint becomes the in-trip greeting; otherwise the
										// countdown text from getShowDay stays.
										if (travelDate < System
												.currentTimeMillis()) {
											mHintTimeTextView.setText("旅途中,祝您一路平安!");
											mOrderStatusTextView.setText("正在旅行");
										}

									}
									if (orderStatus.equals("3")) {// 已取消
										// Status "3" (cancelled) overwrites any countdown hint
										// with 已取消 and disables the button.
										mOrderStatusTextView.setText("已取消");
										// 显示司机信息
										mDriverInfoLayout
												.setVisibility(View.VISIBLE);
										mHintTimeTextView.setText("已取消");
										mPayButton.setVisibility(View.VISIBLE);
										mPayButton.setText("订单已取消");

										mPayButton.setClickable(false);
									}

									// 完成
									if (orderStatus.equals("4")) {
										// Status "4" (complete) picks the hint from
										// passengerisreview and the status text from
										// driverisreview, with "0" giving 待评价 and 对方未评价. A status
										// other than "2", "3" or "4" runs none of these branches,
										// so the layout defaults remain.
										mDriverInfoLayout
												.setVisibility(View.VISIBLE);
										mPayButton.setVisibility(View.VISIBLE);
										mPayButton.setText("已完成");
										mPayButton.setClickable(false);
										if (passengerisreview != null
												&& passengerisreview
														.equals("0")) {
											mHintTimeTextView.setText("待评价");

										} else {
											mHintTimeTextView.setText("订单已完成");

										}
										if (driverisreview != null
												&& driverisreview.equals("0")) {
											mOrderStatusTextView
													.setText("对方未评价");

										} else {

											mOrderStatusTextView.setText("已完成");
										}

									}
									// 预约人数
									mPersonNumberString = jsons
											.getString("orderpeoplenum");
									String peopleNum = "";
									// For a JSON null, getString returns the text "null", so that
									// text is filtered out and the head count stays empty.
									if (mPersonNumberString != null
											&& !mPersonNumberString
													.equals("null")) {
										peopleNum = mPersonNumberString;
									}
									// 线路名称
									mTitleString = jsons.getString("ordername");
									// Type 1 prefixes the title with 包车 and shows no head count.
									// Any other type prefixes 拼车 and shows the count, for example
									// 拼车：人数4.
									if (ordertype == 1) {

										mTravelTitleTextView.setText("包车-"
												+ mTitleString);
										mPersonNumTextView.setText("包车");

									} else {
										mTravelTitleTextView.setText("拼车-"
												+ mTitleString);
										mPersonNumTextView
												.setText("拼车：人数" + peopleNum);
									}

									mOrderDateTextView.setText("订单日期: "
											+ orderDateString);
									// 订单编号
									mOrderNumberTextView.setText("订单编号: "
											+ jsons.getString("ordernum"));

									// Kept for orderComplete, which posts this server id rather
									// than the one from the intent.
									orderid = jsons.getString("orderid");
									// 出行时间
									mTravelDateTextView.setText("日期: "
											+ mTravelDateString);
									// 车辆类型
									mCarTypeString = jsons
											.getString("cartypename");
									mCarTypeTextView.setText("车辆: "
											+ mCarTypeString);

									DecimalFormat df = new DecimalFormat(
											"#0.00");
									mPriceString = jsons.getString("orderprice");
									// orderprice arrives as a string and is parsed here; a
									// non-numeric value throws NumberFormatException, which the
									// JSONException catch does not cover.
									mTravelPriceTextView.setText("价格:¥"
											+ df.format(Double
													.parseDouble(mPriceString)));
									// Forwarded to PathParticulars when the line-info block is
									// clicked.
									routeidString = jsons.getString("routeid");

									mTippingString = jsons
											.getString("ordertipping");

								} else {
									// Other statuses are parsed as integers, and only 602 is
									// handled: the message gets the reported ip plus 安卓 for
									// apptype 1 or 苹果 otherwise. Other codes show nothing here,
									// unlike initUserData, which toasts them.
									if (Integer.valueOf(status) == 602) {
										ConflictUtil con = new ConflictUtil();
										JSONObject jso = obj
												.getJSONObject("data");
										String ip = jso.getString("currentip");
										int apptype = jso.getInt("apptype");
										String deviceName = "安卓";
										if (apptype == 1) {
											deviceName = "安卓";
										} else {
											deviceName = "苹果";
										}
										message += " ip:" + ip + ",设备：" + deviceName;
										con.show(
												DriverOrderDetailActivity.this,
												message);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Reached after any JSON handling that did not throw an unchecked
						// exception, including empty bodies and error statuses.
						myProcessDialog.dismiss();
					}
				});
	}

	/**
	 * 确定时间
	 */
	private void getShowDay() {

		// Splits remainTime into whole days, then hours and minutes of the leftover. For example,
		// 97,200,000 ms (1 day 3 h) gives remainDay 1 and 还剩1天; 3 h 20 min gives 还剩3小时; 40 min
		// gives 即将出发.
		int remainDay = (int) (remainTime / DateUtils.DAY_IN_MILLIS);
		// remainTime itself shrinks to the part below one day, so a second call would lose the day
		// count.
		remainTime = remainTime % DateUtils.DAY_IN_MILLIS;
		long hour = remainTime / DateUtils.HOUR_IN_MILLIS;
		long time = remainTime % DateUtils.HOUR_IN_MILLIS;
		long min = time / DateUtils.MINUTE_IN_MILLIS;

		if (remainDay > 0) {
			mHintTimeTextView.setText("距离出发时间还剩" + remainDay + "天!");
		} else if (remainDay == 0 && hour > 0) {
			mHintTimeTextView.setText("距离出发时间还剩" + hour + "小时!");
		} else if (hour == 0 && min > 0) {
			mHintTimeTextView.setText("即将出发!");
		} else {
			// With under a minute left the hint is hidden with GONE, and the later setText calls
			// in initData do not make it visible again.
			mHintTimeTextView.setVisibility(View.GONE);
		}

	}

	/**
	 * Fetches the user tied to the order using only the order id. It shows the nickname, stores
	 * userid and the mobile, and loads the avatar asynchronously.
	 */
	private void initUserData() {

		
		String url = "http://api.example:8080/lvxingyongche/ucdriverorder/userOrderInfo.json";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderIdString);
		RemoteDataHandler.asyncPost(url, params,
				DriverOrderDetailActivity.this, false,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						String json = data.getJson();
						if (json != null && !json.equals("")) {
							try {
								JSONObject obj = new JSONObject(json);
								String status = obj.getString("status");
								String message = obj.getString("message");
								if (status.equals("1")) {
									JSONObject jsons = obj
											.getJSONObject("data");
									userid = jsons
											.getString("userid");
									mDriverMobile = jsons
											.getString("usermobile");

									String  drivername =
											jsons
											.getString("usernick");
									mDriverNameTextView
											.setText(drivername);

								String	userpic =
											jsons
											.getString("userpic");
									// The avatar is loaded only for a value that is non-empty and
									// not the text "null"; otherwise the view keeps its layout
									// image.
									if (userpic != null
											&& !userpic.equals("")
											&& !userpic
													.equals("null")) {
										ImageLoader
												.getInstance()
												.asyncLoadBitmap(
														userpic,
														new ImageLoader.ImageCallback() {
															public void imageLoaded(
																	Bitmap bmp,
																	String path) {
																mDriverHeadImg
																		.setImageBitmap(bmp);
															}
														});

									}

								} else {
									if (Integer.valueOf(status) == 602) {
										ConflictUtil con = new ConflictUtil();
										JSONObject jso = obj
												.getJSONObject("data");
										String ip = jso.getString("currentip");
										int apptype = jso.getInt("apptype");
										String deviceName = "安卓";
										if (apptype == 1) {
											deviceName = "安卓";
										} else {
											deviceName = "苹果";
										}
										message += " ip:" + ip + ",设备：" + deviceName;
										con.show(
												DriverOrderDetailActivity.this,
												message);
									} else {
										// Unlike initData and openChat, any non-602 error message
										// is toasted here.
										Toast.makeText(
												DriverOrderDetailActivity.this,
												message, Toast.LENGTH_SHORT)
												.show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 设置点击事件
	 */
	private void initOnClick() {
		// These views all route to the single onClick switch below, which dispatches by view id.
		gBackLinearLayout.setOnClickListener(this);
		mLineInfoLayout.setOnClickListener(this);
		mPayButton.setOnClickListener(this);
		mCustomServiceButton.setOnClickListener(this);
		mDriverPhoneLayout.setOnClickListener(this);
		mDriverChatLayout.setOnClickListener(this);
		mComplainTextView.setOnClickListener(this);
		kefu.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Ids without a case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.activity_guest_order_detail_back_layout:
			finish();
			break;
		case R.id.activity_guest_order_detail_chat_layout:
			openChat();
			break;
		case R.id.activity_guest_order_detail_phone_layout:
			// A new dialog is built on each click and stored in the field so that the button
			// listeners can dismiss it.
			dialog = new CustomAlertDialog(this);
			dialog.setTitle("联系他");
			dialog.setMessage(mDriverMobile);
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// ACTION_CALL dials at once instead of opening the dialer, and it needs the
					// CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + mDriverMobile));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			break;

		// 线路信息
		case R.id.activity_guest_order_detail_lineinfo_layout:

			// ordertype is sent twice, as an int under "ordertype" and as a string under
			// "charterFlag", with "order" fixed to "0".
			intent = new Intent(this, PathParticulars.class);
			intent.putExtra("routeid", routeidString);
			intent.putExtra("ordertype", ordertype);
			intent.putExtra("charterFlag", ordertype + "");
			intent.putExtra("order", "0");
			startActivity(intent);
			break;

		case R.id.activity_guest_order_detail_customservice_btn:
			// 拨打客服电话
			dialog = new CustomAlertDialog(this);
			dialog.setTitle("联系客服");
			dialog.setMessage("010-55501234");
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:010-55501234"));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 关闭dialog
					dialog.dismiss();

				}
			});
			break;

		// 订单完成
		case R.id.activity_guest_order_detail_pay_btn:
			orderComplete();
			break;
		default:
			break;
		}

	}

	/**
	 * 完成订单向服务器申请确认
	 */
	private void orderComplete() {

		// Posts the token, the server order id and userType "1". Status is read as an int here,
		// and only 1 and 602 produce a visible change.
		String url = "http://api.example:8080/lvxingyongche/order/updateStatus.json";
		HashMap<String, String> params = new HashMap<String, String>();

		String token = ((MyApp) getApplication()).getUserTicket();

		params.put("token", token);
		params.put("orderId", orderid);
		params.put("userType", "1");
		RemoteDataHandler.asyncPost(url, params,
				DriverOrderDetailActivity.this, false,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						String json = data.getJson();
						// Empty or null bodies are ignored without any feedback.
						if (json == null || "".equals(json)) {
						} else {
							try {
								JSONObject jso = new JSONObject(json);

								int status = jso.getInt("status");
								String message = jso.getString("message");

								if (status == 1) {
									// 订单已完成
									mPayButton.setText("已完成");
									mPayButton.setClickable(false);
								} else if (status == 602) {
									ConflictUtil con = new ConflictUtil();
									JSONObject jsons = jso
											.getJSONObject("data");
									String ip = jsons.getString("currentip");
									int apptype = jsons.getInt("apptype");
									String deviceName = "安卓";
									if (apptype == 1) {
										deviceName = "安卓";
									} else {
										deviceName = "苹果";
									}
									message += " ip:" + ip + ",设备：" + deviceName;
									con.show(DriverOrderDetailActivity.this,
											message);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	/**
	 * 打开与客人的聊天界面
	 */
	private void openChat() {
		// Requests company info with the token and opens the chat only on status "1"; the returned
		// company data itself is not read.
		String url = "http://api.example:8080/lvxingyongche/company/companyInfo.json";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", ((MyApp) getApplication()).getUserTicket());
		// 发送请求
		RemoteDataHandler.asyncPost(url, params,
				DriverOrderDetailActivity.this, true,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						String json = data.getJson();
						// Also rejects the literal body "null" before parsing.
						if (json != null && !"".equals(json)
								&& !"null".equals(json)) {
							try {
								JSONObject jso = new JSONObject(json);
								String status = jso.getString("status");
								String message = jso.getString("message");
								if ("1".equals(status)) {

									// The chat id is "lxyc" followed by the mobile from
									// initUserData; before that response arrives, it becomes
									// "lxycnull".
									String chatUserId = "lxyc" + mDriverMobile;
									// The chat intent comes from the IM kit held statically by
									// UMengLogin and is keyed by the app key string resource.
									Intent i = UMengLogin.mIMKit
											.getChattingActivityIntent(
													chatUserId,
													getResources()
															.getString(
																	R.string.extra_app_key));
									startActivity(i);
								} else {
									if (Integer.valueOf(status) == 602) {
										ConflictUtil con = new ConflictUtil();
										JSONObject jsons = jso
												.getJSONObject("data");
										String ip = jsons.getString("currentip");
										int apptype = jsons.getInt("apptype");
										String deviceName = "安卓";
										if (apptype == 1) {
											deviceName = "安卓";
										} else {
											deviceName = "苹果";
										}
										message += " ip:" + ip + ",设备：" + deviceName;
										con.show(DriverOrderDetailActivity.this,
												message);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});

	}

}
