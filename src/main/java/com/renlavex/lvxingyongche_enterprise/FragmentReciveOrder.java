/*
 * Shows a paged, pull-to-refresh list of pushed orders that the user can claim. initView builds
 * the views, the adapter and the shared list. initData then posts a page request, and its callback
 * parses each order into that list and switches between the list and the empty-state views.
 * Pull-to-refresh, load-more, the retry text and a five-minute handler tick all reset or advance
 * currentPage and call initData again. Refresh, load-more and the tick check isLoading and
 * isRefreshing before starting, and endLoading clears both when no page arrives. Tapping an item's
 * claim button posts a claim request and reloads page one on success or when the order was already
 * taken.
 */
package com.renlavex.lvxingyongche_enterprise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.lvxingyongche_enterprise.common.MyApp;
import com.renlavex.lvxingyongche_enterprise.handler.RemoteDataHandler;
import com.renlavex.lvxingyongche_enterprise.modle.OrderModle;
import com.renlavex.lvxingyongche_enterprise.modle.ResponseData;
import com.renlavex.lvxingyongche_enterprise.widget.MyListView;
import com.renlavex.lvxingyongche_enterprise.widget.MyProcessDialog;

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

public class FragmentReciveOrder extends Fragment{

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * True while a load-more request is in flight; set in onLoadMore before the page number is
	 * raised, and cleared by the success branch or by endLoading.
	 */
	private boolean isLoading=false;
	/**
	 * True while a page-one reload started by pull-to-refresh or the timer is in flight.
	 */
	private boolean isRefreshing=false;
	private Handler handler=new Handler();
	private MyListView mListView;
	/**
	 * 1-based page number sent to the server; load-more raises it before the request, and
	 * endLoading lowers it again when that request brings no page.
	 */
	private int currentPage=1;
	/**
	 * A response with fewer rows than this marks the list as having no further pages.
	 */
	private int pageSize = 10;
	private ReciveLvAdapter adapter;
	/**
	 * Static, so the field is shared by every instance of the fragment; initView assigns a fresh
	 * list and passes that same object to the adapter, so changes show only after
	 * notifyDataSetChanged.
	 */
	static ArrayList<OrderModle> list;
	private String token;
	private Activity context;
	private MyProcessDialog myProcessDialog;
	/**
	 * Makes the progress dialog appear only for the first request and again after a retry tap.
	 */
	private boolean isFirstIn=true;
	
	/**
	 * Gates the five-minute timer; set when the view is created and cleared in onDestroy.
	 */
	boolean isAlive = false;
	private ImageView mNoData;
	private ImageView mDivCss;
	private TextView mClickRetry;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the token lookup, the dialog, the requests and the toasts; onCreateView depends
		// on it, and onAttach runs before it.
		this.context=activity;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.fragment_recive_order, container,false);
		// The token must be read before initData, because the request sends it; initView must also
		// run first, because initData shows the dialog that initView creates.
		token = ((MyApp)context.getApplication()).getUserTicket();
		initView(view);
		initData();
		return view;
	}
	
	@Override
	public void onViewCreated(View view,
	                          @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		  // Drops any pending tick before scheduling a new one, so recreating the view does not
		  // stack two timers.
		  mHandler.removeCallbacksAndMessages(null);
          isAlive =true;
          // 5*60*1000 = 300000 ms, that is, five minutes until the first tick.
          mHandler.sendEmptyMessageDelayed(1, 5*60*1000);
	}
	
	// Reloads the first page every five minutes while the fragment is alive, unless a refresh or page load is under way
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(isAlive){
					if(!isLoading&&!isRefreshing){
						// Marking the reload as a refresh makes the callback clear the list first
						// and later stop the refresh spinner.
						isRefreshing = true;
						currentPage = 1;
						initData();
					}
					// Rescheduled even when the fragment was busy, so a skipped tick just waits
					// for the next one.
					mHandler.sendEmptyMessageDelayed(1, 5*60*1000);
				}
				break;

			default:
				break;
			}
		};
	};

	private void initData() {
		if(isFirstIn){
			 myProcessDialog.show();
			 isFirstIn = false;
		}
		
		String url = "http://api.example:8080/lvxingyongche/comPrepush/getList.json";

		HashMap<String, String> params = new HashMap<>();
		params.put("token",token);
		params.put("currentPage",currentPage+"");
		params.put("pageSize",""+pageSize);
		
		
		// Errors never reach the UI here; every outcome is decided inside dataLoaded from the
		// returned JSON string.
		RemoteDataHandler.asyncPost(url,params, context,true, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				final String json = data.getJson();
				// An empty response counts as a failed request: the dialog closes and endLoading
				// undoes a load-more page increment.
				if (json == null||"".equals(json)) {
					myProcessDialog.dismiss();
					endLoading();
					return;
				}
				try {
					JSONObject jso = new JSONObject(json);
					int status = jso.getInt("status");
					String message = jso.getString("message");
					if(status == 1){
						// Any request that is not a load-more (first load, refresh, retry, tick,
						// after a claim) replaces the rows; hasMore is reset so a short page can
						// turn it off again. Load-more appends instead.
						if(!isLoading){
							list.clear();
							mListView.setHasMore(true);
						}
						JSONArray jsonArray = jso.getJSONArray("data");
						int len = jsonArray.length();
						// Every element must carry every key; a missing one makes the get call
						// throw JSONException, which skips the rest of the parsing, but rows added
						// before it stay in the list.
						for(int i=0;i<len;i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							OrderModle modle = new OrderModle();
							String ordertype = jsonObject.getString("ordertype");
							long pushtime = jsonObject.getLong("pushtime");
							String routetitle = jsonObject.getString("routetitle");
							int routeid = jsonObject.getInt("routeid");
							long ordertraveltime = jsonObject.getLong("ordertraveltime");
							String orderpeoplenum = jsonObject.getString("orderpeoplenum");
							double orderprice = jsonObject.getDouble("orderprice");
							double ordertipping = jsonObject.getDouble("ordertipping");
							int orderid = jsonObject.getInt("orderid");
							int orderstatus = jsonObject.getInt("orderstatus");
							String cartypename = jsonObject.getString("cartypename");
							int cartypeid = jsonObject.getInt("cartypeid");
							double rentalcost = jsonObject.getDouble("rentalcost");
							
							modle.setOrdertype(ordertype);
							modle.setPushtime(pushtime);
							modle.setRoutetitle(routetitle);
							modle.setRouteid(routeid);
							modle.setOrdertraveltime(ordertraveltime);
							modle.setOrderpeoplenum(orderpeoplenum);
							// Price and tip are narrowed to float for the model, while rentalcost
							// stays a double.
							modle.setOrderprice((float) orderprice);
							modle.setOrdertipping((float) ordertipping);
							modle.setOrderid(orderid);
							modle.setOrderstatus(orderstatus);
							modle.setCartypename(cartypename);
							modle.setCartypeid(cartypeid);
							modle.setRentalcost(rentalcost);
							
							list.add(modle);
							
						}
						
						int size = list.size();
						// An empty result hides the list and shows the no-data image and the retry
						// text instead.
						if(size==0){
							swipeRefreshLayout.setVisibility(View.GONE);
	                        mNoData.setVisibility(View.VISIBLE);
	                        mDivCss.setVisibility(View.GONE);
	                        mClickRetry.setVisibility(View.VISIBLE);
						}else{
							swipeRefreshLayout.setVisibility(View.VISIBLE);
	                        mNoData.setVisibility(View.GONE);
	                        mDivCss.setVisibility(View.GONE);
	                        mClickRetry.setVisibility(View.GONE);
						}
						
						// The flags are cleared here so that the endLoading call after the try
						// block finds them false and keeps the page number that just loaded.
						if(isRefreshing){
							isRefreshing = false;
							swipeRefreshLayout.setRefreshing(false);
						}
						if(isLoading){
							isLoading = false;
							mListView.onLoadComplete(true);
						}
						// With pageSize 10, a page of 7 rows stops load-more; a full page of 10
						// keeps it on, and an empty next page then turns it off.
						if(len<pageSize){
							mListView.setHasMore(false);
						}
						adapter.notifyDataSetChanged();
					}else if(status == 602){
						ConflictUtil con = new ConflictUtil();
						JSONObject jsons = jso.getJSONObject("data");
						String ip = jsons.getString("currentip");
						int apptype = jsons.getInt("apptype");
						String deviceName;
					    if(apptype==1){
							deviceName = "安卓";
						}else{
							deviceName = "苹果";
						}
						message+=" ip:"+ip+",设备："+deviceName;
						con.show(context, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after success, after any other status and after a parse failure; only
				// the non-success paths still have a flag set, so only they are rolled back.
				myProcessDialog.dismiss();
				endLoading();
			}
		});
	}

	// 请求未带回一页时结束刷新或加载更多，加载更多失败则页码退回，下次重新加载这一页
	private void endLoading() {
		if(isRefreshing){
			isRefreshing = false;
			swipeRefreshLayout.setRefreshing(false);
		}
		if(isLoading){
			isLoading = false;
			currentPage--;
			mListView.onLoadComplete(true);
		}
	}

	private void initView(View v) {
		 myProcessDialog = new MyProcessDialog(context);
		 
		 mNoData = (ImageView)v.findViewById(R.id.common_no_data_iv);
		 mDivCss = (ImageView)v.findViewById(R.id.common_div_css_iv);
		 mClickRetry = (TextView)v.findViewById(R.id.common_click_retry_tv);
		 // Retry resets isFirstIn so the dialog shows again and reloads page one; it does not
		 // check the busy flags.
		 mClickRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstIn = true;
				currentPage = 1;
				initData();
			}
		});
		 
		 
		mListView = (MyListView)v.findViewById(R.id.common_listview);
		// A new list each time the view is built; the adapter below holds this same instance.
		list = new ArrayList<>();
		adapter = new ReciveLvAdapter(list, context);
		mListView.setAdapter(adapter);
		
		swipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.common_swiperefresh);
		swipeRefreshLayout.setColorSchemeResources(R.color.bg_color_title);
		mListView.setLoadDataListener(new MyListView.LoadDataListener() {
			
			@Override
			public void onLoadMore() {
				// The page is raised before the request so initData sends the next page; the
				// request starts one second later through the plain handler.
				if(!isLoading&&!isRefreshing){
					isLoading = true;
					currentPage++;
					handler.postDelayed(new Runnable(){

						@Override
						public void run() {
							initData();
						}
						
					}, 1000);
				}
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull made while a load is in flight starts nothing.
				if(!isLoading&&!isRefreshing){
					isRefreshing = true;
					currentPage = 1;
					initData();
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		  super.onDestroy();
		  isAlive = false;
		  // Stops the five-minute timer along with the isAlive flag.
		  mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Binds each order to a list row and owns the claim request that the row's button starts.
	 */
	class ReciveLvAdapter extends BaseAdapter{
		
		List<OrderModle> data;
		Context context;

		public ReciveLvAdapter(List<OrderModle> data, Context context) {
			super();
			this.data = data;
			this.context = context;
			// Travel dates are shown as year-month-day in the device locale.
			sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
		SimpleDateFormat sdf;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A holder is created only when a row is first inflated and is reused through the view
			// tag when the row is recycled.
			if (convertView==null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recive_order_list_item, parent,false);
				ViewHolder viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			OrderModle orderModle = data.get(position);
			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			
			// ordertraveltime is passed to Date as epoch milliseconds.
			String format = sdf.format(new Date(orderModle.getOrdertraveltime()));

		    viewHolder.startdate_tv.setText("出行日期: "+format);
		    viewHolder.cartype_tv.setText("预定车辆: "+orderModle.getCartypename());
	    	viewHolder.appraise_tv.setText("定金:  ¥"+orderModle.getOrderprice());
	    	// The total is rentalcost plus ordertipping as a double; for example 300.0 + 20.0f
	    	// shows as 320.0.
	    	viewHolder.totalPrice.setText("总价:  ¥"+(orderModle.getRentalcost()+orderModle.getOrdertipping()));
		    
		    final int orderid = orderModle.getOrderid();
		    final Button btn = viewHolder.qiangdan;
		    // The listener is replaced on every bind, so a recycled row claims the order it
		    // currently shows.
		    viewHolder.qiangdan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					robOrder(orderid,btn);
					// The button stays unclickable until the claim callback makes it clickable
					// again.
					btn.setClickable(false);
				}
			});

			String ordertype = orderModle.getOrdertype();
			// Type "1" hides the passenger count and "2" shows it; any other type leaves the title
			// and visibility that the recycled row already had.
			if("1".equals(ordertype)){
				viewHolder.peopNum.setVisibility(View.GONE);
				viewHolder.traveltitle_tv.setText("包车-"+orderModle.getRoutetitle());
			}else if("2".equals(ordertype)){
				viewHolder.peopNum.setVisibility(View.VISIBLE);
				viewHolder.peopNum.setText("拼车人数："+orderModle.getOrderpeoplenum());
				viewHolder.traveltitle_tv.setText("拼车-"+orderModle.getRoutetitle());
			}
			
			return convertView;
		}
		
		/**
		 * Posts a claim for one order id with the user token; btn is the row button, made
		 * clickable again when the request returns.
		 */
		void robOrder(int id, final Button btn) {

			String url = "http://api.example:8080/lvxingyongche/comPrepush/toRush.json";

			HashMap<String, String> params = new HashMap<>();
			params.put("token",token);
			params.put("orderid",id+"");

			RemoteDataHandler.asyncPost(url,params, context,false, new RemoteDataHandler.Callback() {
				
				@Override
				public void dataLoaded(ResponseData data) {
					final String json = data.getJson();
					// An empty response only re-enables the button.
					if (json == null||"".equals(json)) {
						btn.setClickable(true);
						return;
					}
					try {
						JSONObject jso = new JSONObject(json);
						int status = jso.getInt("status");
						String message = jso.getString("message");
						
						if(status == 1){
							Toast.makeText(context, "接单成功", Toast.LENGTH_SHORT).show();
							
							// After a successful claim, page one is reloaded into the list, and
							// the string "a" is posted on the "rbush_refresh" event tag for
							// subscribers of that tag.
							currentPage = 1;
							initData();
							notifyDataSetChanged();
							EventBus.getDefault().post("a", "rbush_refresh");
						}else if(status == 601){
							Toast.makeText(context, "你手速不够快，该单已被别人抢走了", Toast.LENGTH_SHORT).show();
							currentPage = 1;
							initData();
							notifyDataSetChanged();
						}else if(status == 602){
							ConflictUtil con = new ConflictUtil();
							JSONObject jsons = jso.getJSONObject("data");
							String ip = jsons.getString("currentip");
							int apptype = jsons.getInt("apptype");
							String deviceName;
						    if(apptype==1){
								deviceName = "安卓";
							}else{
								deviceName = "苹果";
							}
							message+=" ip:"+ip+",设备："+deviceName;
							con.show(context, message);
						}else{
							Toast.makeText(context, "接单失败", Toast.LENGTH_SHORT).show();
						}
						btn.setClickable(true);
					} catch (JSONException e) {
						e.printStackTrace();
						btn.setClickable(true);
					}
				}
			});
		}
	}
	
	/**
	 * Looks up a row's child views once per inflated row so getView can reuse them.
	 */
	static class ViewHolder{
		View v;
		TextView traveltitle_tv;
		TextView startdate_tv;
		TextView cartype_tv;
		TextView appraise_tv;
		Button qiangdan;
		LinearLayout ll;
		TextView totalPrice;
		TextView peopNum;
		
		public ViewHolder(View v) {
			this.v = v;
			this.traveltitle_tv = (TextView) v.findViewById(R.id.recive_orders_item_traveltitle_tv);
			this.startdate_tv = (TextView) v.findViewById(R.id.recive_orders_item_startdate_tv);
			this.cartype_tv = (TextView)v.findViewById(R.id.recive_orders_item_cartype_tv);
			this.appraise_tv = (TextView) v.findViewById(R.id.recive_orders_item_appraise_tv);
			this.qiangdan = (Button)v.findViewById(R.id.recive_order_item_qiangdan);
			this.ll = (LinearLayout) v.findViewById(R.id.recive_orders_item_todetial);
			this.totalPrice= (TextView) v.findViewById(R.id.recive_orders_item_price);
			this.peopNum= (TextView) v.findViewById(R.id.recive_orders_item_cartype_people);
		}
	}
}
