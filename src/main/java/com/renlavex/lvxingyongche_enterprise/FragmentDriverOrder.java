/*
 * Shows the driver's company orders as a paged list with pull-to-refresh and load-more. Both
 * gestures, the retry tap and the "rbush_refresh" event all end in initData. initData posts the
 * token, the filters and the page to the order list endpoint, and its callback turns the JSON
 * array into OrderModle rows for DriverOrdersAdapter. The isLoading and isRefreshing flags stop
 * either gesture from starting while the other runs, and they decide whether a reply replaces the
 * list or extends it. Tapping a row opens that order's detail screen.
 */
package com.renlavex.lvxingyongche_enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlavex.lvxingyongche_enterprise.common.MyApp;
import com.renlavex.lvxingyongche_enterprise.handler.RemoteDataHandler;
import com.renlavex.lvxingyongche_enterprise.modle.OrderModle;
import com.renlavex.lvxingyongche_enterprise.modle.ResponseData;
import com.renlavex.lvxingyongche_enterprise.widget.MyListView;
import com.renlavex.lvxingyongche_enterprise.widget.MyProcessDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentDriverOrder extends Fragment {

	Activity context;
	@ViewInject(R.id.myListView)
	MyListView listView;
	@ViewInject(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	DriverOrdersAdapter adapter;
	List<OrderModle> list;
	String orderStatus = "-2";
	String orderType = "-2";
	/**
	 * True from a load-more gesture until its reply is handled; while set, both gestures are
	 * ignored, and it keeps a successful reply from clearing the list.
	 */
	boolean isLoading = false;

	/**
	 * True from a pull-to-refresh until its reply is handled; while set, both gestures are
	 * ignored.
	 */
	boolean isRefreshing = false;

	/**
	 * One-based page posted with each request: reset to 1 by refresh and retry, and raised by one
	 * for each load-more.
	 */
	int currentPage = 1;
	/**
	 * Rows per page; a reply with fewer rows than this marks the list as having no more pages.
	 */
	int pageSize = 10;

	/**
	 * Created on the fragment's creating thread and used only to delay load-more requests.
	 */
	private Handler handler = new Handler();
	private SwipeRefreshLayout.OnRefreshListener refreshListener;

	@ViewInject(R.id.common_click_retry_tv)
	TextView mClickRetry;
	@ViewInject(R.id.common_no_data_iv)
	ImageView mNoData;
	@ViewInject(R.id.common_div_css_iv)
	ImageView mDivCss;
	private MyProcessDialog myProcessDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets rbush_refresh receive events; the matching unregister in onDestroy
		// stops delivery to a destroyed fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_driver_order, container, false);
		// Must run before initView, because initView uses the list and refresh views this fills
		// in.
		ViewUtils.inject(this, view);
		initView();
		initData();
		return view;
	}

	/**
	 * Goes through the same listener as a pull gesture, so the flag guard applies and an event
	 * that arrives during a request is dropped; refreshListener is assigned in initView.
	 */
	@Subscriber(tag = "rbush_refresh")
	public void rbush_refresh(String message){
		Log.d("aaa","s:"+message);
		refreshListener.onRefresh();
	}

	private void initView() {
		myProcessDialog=new MyProcessDialog(context);
		list = new ArrayList<OrderModle>();
		adapter = new DriverOrdersAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setLoadDataListener(new MyListView.LoadDataListener() {
			@Override
			public void onLoadMore() {
				if (isLoading || isRefreshing) {
					return;
				}
				// The flag and the page are set before the 700 ms delay, so further scroll
				// triggers during the wait are ignored; e.g. page 1 becomes 2 and page 2 is
				// requested.
				isLoading = true;
				currentPage++;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				}, 700);
			}
		});

		// 设置下拉刷新
		swipeRefreshLayout.setColorSchemeResources(R.color.bg_color_title);
		// Kept in a field so the event subscriber can run the same refresh.
		refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (isLoading || isRefreshing) {
					return;
				}
				isRefreshing = true;
				// Starting again at page 1 with isLoading false means a successful reply replaces
				// the list.
				currentPage = 1;
				initData();
			}
		};
		swipeRefreshLayout.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderModle orderModle = (OrderModle) parent.getAdapter().getItem(position);
				int orderid = orderModle.getOrderid();
				Intent intent = new Intent(context, DriverOrderDetailActivity.class);
				// The order id is passed to the detail screen as a string extra.
				intent.putExtra("orderid", orderid+"");
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// The progress dialog shows only when isFirstIn is set, which happens only on a retry tap;
		// it is cleared here so later loads run without the dialog.
		if(isFirstIn){
			myProcessDialog.show();
			isFirstIn=false;
		}
		String url = "http://api.example:8080/lvxingyongche/companyorder/getList.json";
		HashMap<String, String> params = new HashMap<String, String>();
		// The token comes from the app-wide user ticket in MyApp.
		params.put("token", ((MyApp)context.getApplication()).getUserTicket());
		params.put("orderStatus", orderStatus);
		params.put("orderType", orderStatus);
		params.put("currentPage", currentPage + "");
		params.put("pageSize", pageSize + "");
		RemoteDataHandler.asyncPost(url, params, context,true, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {

				// 1.判空
				// 2.判状态
				// 3.数组转模型
				// 4.下拉刷新时，list.clear
				// 5.判断是否要显示无数据
				// 设置adapter刷新

				String json = data.getJson();

				if (null != json && !"".equals(json)) {
					try {
						JSONObject jso = new JSONObject(json);
						int status = jso.getInt("status");// 状态
						String message = jso.getString("message");// 提示信息

						if (status == 1) {
							// 请求成功
							// 判断是否为刷新 如果为刷新则清除数据
							if (!isLoading) {
								// A refresh, the first load and a retry all have isLoading false,
								// so they replace the rows; setHasMore(true) turns load-more back
								// on after an earlier last page.
								list.clear();
								listView.setHasMore(true);
							}
							JSONArray jsonArray = jso.getJSONArray("data");
							int len = jsonArray.length();
							for (int i = 0; i < len; i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);

								// Each getInt, getLong or getString throws JSONException on a
								// missing or mistyped key, which skips the remaining handling of
								// this reply, including the view updates below.
								int orderid = jsonObject.getInt("orderid");//订单id

								long rushtime = jsonObject.getLong("rushtime");//时间
								long travelstarttime = jsonObject.getLong("travelstarttime");//出行开始时间
								long travelendtime = jsonObject.getLong("travelendtime");//预计到达时间
								String cartypename = jsonObject.getString("cartypename");
								String ordername = jsonObject.getString("ordername");
								long ordernum = jsonObject.getLong("ordernum");
								int orderstatus = jsonObject.getInt("orderstatus");
								String ordertype = jsonObject.getString("ordertype");
								int userid = jsonObject.getInt("userid");

								OrderModle modle = new OrderModle();
								modle.setOrderid(orderid);
								modle.setRushtime(rushtime);
								modle.setTravelstarttime(travelstarttime);
								modle.setTravelendtime(travelendtime);
								modle.setCartypename(cartypename);
								modle.setOrdername(ordername);
								modle.setOrdernum(ordernum);
								modle.setOrderstatus(orderstatus);
								modle.setOrdertype(ordertype);
								modle.setUserid(userid);

								list.add(modle);
							}

							int size = list.size();
							// The empty state checks the whole list, not just this page, so an
							// empty load-more page keeps the rows already shown.
							if (size == 0) {
								swipeRefreshLayout.setVisibility(View.GONE);
								mNoData.setVisibility(View.VISIBLE);
								mDivCss.setVisibility(View.GONE);
								mClickRetry.setVisibility(View.VISIBLE);
							} else {
								swipeRefreshLayout.setVisibility(View.VISIBLE);
								mNoData.setVisibility(View.GONE);
								mDivCss.setVisibility(View.GONE);
								mClickRetry.setVisibility(View.GONE);
							}
							// Clearing the flags here means endLoading does nothing after a
							// success and does not roll the page back.
							if (isRefreshing) {
								isRefreshing = false;
								swipeRefreshLayout.setRefreshing(false);
							}
							if (isLoading) {
								isLoading = false;
								listView.onLoadComplete(true);
							}
							// E.g. with pageSize 10, a page of 7 rows ends load-more; a page of
							// exactly 10 keeps it on even if the next page turns out empty.
							if (len < pageSize) {
								listView.setHasMore(false);
							}
							adapter.notifyDataSetChanged();
						}else if (status==602){
							// 账号在其他设备登录
							ConflictUtil con=new ConflictUtil();
							// For status 602 the reply's data carries the other login's currentip
							// and apptype.
							JSONObject jsons=jso.getJSONObject("data");
							String ip=jsons.getString("currentip");
							int apptype=jsons.getInt("apptype");
							// apptype 1 gets the Android label and any other value gets the Apple
							// label; both are appended to the server message before the dialog is
							// built.
							String deviceName=apptype==1?"安卓":"苹果";
							message=message+" ip:"+ip+",设备："+deviceName;
							con.show(context,message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached for any non-empty body, whatever the status and whether or not
					// parsing failed.
					myProcessDialog.dismiss();
				}else{
					myProcessDialog.dismiss();
				}
				// Runs after every reply; it only has work to do after an empty, non-1 or
				// unparsable reply, because a successful one has already cleared the flags.
				endLoading();
			}

		});
	}

	// 请求未带回一页时结束刷新或加载更多，加载更多失败则页码退回，下次重新加载这一页
	private void endLoading() {
		if (isRefreshing) {
			isRefreshing = false;
			swipeRefreshLayout.setRefreshing(false);
		}
		if (isLoading) {
			isLoading = false;
			// E.g. load-more raised the page from 2 to 3; a failed reply puts it back to 2, so the
			// next scroll asks for page 3 again.
			currentPage--;
			listView.onLoadComplete(true);
		}
	}

	/**
	 * Reads the fragment's own list instance, so clears and adds appear after
	 * notifyDataSetChanged.
	 */
	static class DriverOrdersAdapter extends BaseAdapter {
		private Context context;
		private List<OrderModle> array;

		public DriverOrdersAdapter(Context context, List<OrderModle> array) {
			this.context = context;
			this.array = array;
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public OrderModle getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row inflates its views once and caches them in a ViewHolder tag; a recycled
			// row reuses that holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_driver_orders_item, parent, false);
				viewHolder.travelTitle = (TextView) convertView.findViewById(R.id.activity_driver_orders_item_traveltitle_tv);
				viewHolder.carType = (TextView) convertView.findViewById(R.id.activity_driver_orders_item_cartype_tv);
				viewHolder.appraise = (TextView) convertView.findViewById(R.id.activity_driver_orders_item_appraise_tv);
				viewHolder.startDate = (TextView) convertView.findViewById(R.id.activity_driver_orders_item_startdate_tv);
				viewHolder.orderDate = (TextView) convertView.findViewById(R.id.activity_driver_orders_item_orderdate_tv);
				viewHolder.item_layout= (LinearLayout) convertView.findViewById(R.id.activity_driver_orders_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			OrderModle modle=array.get(position);
			String orderName=modle.getOrdername();
			long travelstarttime=modle.getTravelstarttime();
			// Both timestamps are treated as epoch milliseconds and shown as yyyy-MM-dd in the
			// device's default locale and time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String startDate = format.format(new Date(travelstarttime));

			long rushtime=modle.getRushtime();
			String rushDate = format.format(new Date(rushtime));

			String cartypename=modle.getCartypename();
			int orderstatus=modle.getOrderstatus();
			String ordertype=modle.getOrdertype();

			// Order type "1" gets the charter prefix and "2" the carpool prefix in front of the
			// order name.
			if ("1".equals(ordertype)) {
				viewHolder.travelTitle.setText("包车-"+orderName);
			} else if ("2".equals(ordertype)) {
				viewHolder.travelTitle.setText("拼车-"+orderName);
			}

			viewHolder.startDate.setText("出行日期: "+startDate);
			// A null car type name, or the literal text "null", shows as blank.
			if(null==cartypename||"null".equals(cartypename)){
				cartypename="";
			}
			viewHolder.carType.setText("预定车辆: "+cartypename);
			// Status 3 shows cancelled, 4 shows completed, and any other value shows accepted.
			String orderStatusString="已接单";
			if(orderstatus==3){
				orderStatusString="已取消";
			}else if(orderstatus==4){
				orderStatusString="已完成";
			}
			viewHolder.appraise.setText(orderStatusString);
			viewHolder.orderDate.setText(rushDate);

			return convertView;
		}
	}

	/**
	 * Caches one row's views so getView looks them up only when a row is inflated.
	 */
	static class ViewHolder {
		TextView travelTitle;  //行程名称
		TextView carType;    //车辆类型
		TextView appraise;   //订单状态
		TextView startDate;  //出发日期
		TextView orderDate;  //下单日期
		LinearLayout item_layout;  //整个条目
	}

	@OnClick({R.id.common_click_retry_tv})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_click_retry_tv:
				// A retry shows the progress dialog and reloads from page 1; it does not check the
				// loading flags, and with isLoading false a successful reply replaces the list.
				isFirstIn=true;
				currentPage = 1;
				initData();
				break;
		}
	}

	/**
	 * Starts false, so the load from onCreateView runs without the progress dialog.
	 */
	boolean isFirstIn=false;

}
