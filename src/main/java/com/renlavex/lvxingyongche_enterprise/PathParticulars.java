/*
 * Shows the details of one travel route. onCreate binds the views, reads the route id, typeid,
 * charterFlag and order from the launching Intent, and only when charterFlag is present fetches
 * the route from the server and wires up the buttons. The response callback fills the title and
 * price, writes six HTML fragments to cache files that six WebViews load, and passes the route
 * pictures to an endlessly paging ViewPager. The ViewPager's indicator dots follow the selected
 * page, and a Handler advances it every four seconds. Five header rows act as an accordion over
 * webview1 to webview5, and onDestroy stops the scroll loop and clears the static instance
 * reference.
 */
package com.renlavex.lvxingyongche_enterprise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.lib.model.contact.Contact;
import com.renlavex.lvxingyongche_enterprise.common.Constants;
import com.renlavex.lvxingyongche_enterprise.common.MyApp;
import com.renlavex.lvxingyongche_enterprise.handler.RemoteDataHandler;
import com.renlavex.lvxingyongche_enterprise.modle.ResponseData;
import com.renlavex.lvxingyongche_enterprise.utils.FileUtil;
import com.renlavex.lvxingyongche_enterprise.widget.CustomAlertDialog;
import com.renlavex.lvxingyongche_enterprise.widget.MyExplandableListView;
import com.renlavex.lvxingyongche_enterprise.widget.MyProcessDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/***
 * 路线详情
 */
public class PathParticulars extends Activity{
	
	/**
	 * Progress dialog created in initView and shown when the request starts. The callback
	 * dismisses it on an empty response, and again after parsing whether parsing succeeded or
	 * threw JSONException.
	 */
	MyProcessDialog dialog;
	/**
	 * Points at the live activity from the end of onCreate until onDestroy sets it back to null,
	 * so other code can reach the current screen through the class.
	 */
	public static PathParticulars pathParticulars;

	private LinearLayout account_linearLayoutBack,all_butt;
    /***路线详情****/
    private TextView route_title,//路线标题
                     route_money,//路线价格
                     journey_title,//路程标题
                     journey_context,
				     driver_evaluate,
				     driver_evaluate1;

	private String routestartcity;

	private ImageView lxyc_share;
	private String routebookqty;
	private int routeduration;
	/**
	 * Route id taken from the "routeid" Intent extra and sent as the routeId request parameter.
	 */
	private String mRouteIdString;
	private CustomAlertDialog mCustomDialog;


	String[][] str_child_items = {{"路线详情：内容"},{"费用明细：内容"},{"费用包含不包含：内容"},{"退改规定：内容"},{"注意事项：内容"}};

	/**
	 * Group titles. Index i here matches row i of str_child_items and icon i of sublogos.
	 */
	String[] str_group_items = { "路线详情", "费用明细", "费用包含不包含", "退改规定", "注意事项" };
	/**
	 * Icon per group, read by getGroupView at the same index as the title.
	 */
	public int[] sublogos = {R.drawable.path_particulars,R.drawable.money_particulars,R.drawable.money_particulars_for,
			                R.drawable.retreat,
			                R.drawable.attention};

	MyExplandableListView id_expandablelist;
	ExpandableListView list;
	private MyApp myApp;
	ExpandInfoAdapter adapter;

	/**广告*/
	private LinearLayout container;// 动态加载小圆点
	private ViewPager viewPager;// 用来放置图片的控件
	/**
	 * Holds the raw pager position, not a picture index. onPageSelected reduces it modulo the
	 * picture count to pick a dot, and the Handler adds one to it on each auto-scroll tick.
	 */
	private int currentIndex;// 定义一个变量，用于记录当前被选中的小圆点，初始值为第一个圆点被选中
    /**
     * Controls whether the Handler posts the next scroll tick. It is true only after a response
     * with at least two pictures, and onDestroy clears it.
     */
    private boolean isRunning=false;
	/**
	 * Static because the static nested MyAdapter reads it when loading each page image. It is
	 * rebuilt by init() on every onCreate.
	 */
	private static DisplayImageOptions options;
	/**
	 * One listener shared by every page image, so the fade-in bookkeeping is shared across all of
	 * them.
	 */
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Static picture list, replaced with an empty list by init() and then filled from the
	 * response. MyAdapter keeps the same list reference, so the adapter and this field see the
	 * same entries.
	 */
	private static List<JSONObject> pics;

	private LinearLayout group;
	private int []ids;									//小点的id

	protected static final String TAG = null;

	/**路线详情*/
	private WebView  webview;
	private WebSettings webSettings;
	private WebView webview1;
	private WebView  webview2;
	private WebView  webview3;
	private WebView webview4;
	private WebView webview5;

	private LinearLayout charter,carpooling,gift;
	private RelativeLayout path_style1,path_style2,path_style3
			,path_style4,path_style5;
	/**
	 * Visibility flags for webview1 to webview5. webview1 starts marked shown and the rest hidden.
	 * Each row click updates all five flags together so they stay in step with the views.
	 */
	private boolean webview1Hidden=false,
			         webview2Hidden=true,
			         webview3Hidden=true,
			         webview4Hidden=true,
			         webview5Hidden=true;
	private Context context;

	/**
	 * Price text shown in route_money. Which response field fills it depends on typeid and
	 * charterFlag.
	 */
	private String charteredper=null;
	private int typeid;
	private String charterFlag;
	private String order;
	private String routedriverqty;
	private String routeisrefund;

	/**
	 * Html.fromHtml calls this for each tag it does not handle itself, and this handler just shows
	 * the tag name in a toast.
	 */
	@SuppressLint("ShowToast")
	Html.TagHandler tagHandler = new Html.TagHandler() {
		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			Toast.makeText(PathParticulars.this, tag, 2000).show();
		}
	};

	/**
	 * Any non-null image source in the HTML is rendered as the launcher icon with 100 by 100
	 * bounds. A null source yields a null drawable.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			BitmapDrawable drawable;
			if (source != null) {
				drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_launchers);
				drawable.setBounds(0, 0, 100, 100);
			} else {
				drawable = null;
			}
			return drawable;
		}
	};

	@SuppressLint({ "InlinedApi", "StringFormatMatches" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. initView must run first because initData and initOnClick use the
		// dialog and the views it binds. init must run before initData so that pics and options
		// exist when the response arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_path_particulars);

		initView();
		Intent intent = getIntent();
		mRouteIdString = intent.getStringExtra("routeid");
		// typeid defaults to 0 when the extra is absent, which selects the charter and carpool
		// button layout.
		typeid = intent.getIntExtra("typeid", 0);
		charterFlag = intent.getStringExtra("charterFlag");
		order = intent.getStringExtra("order");
        init();
		// charterFlag is dereferenced with equals in initOnClick (when typeid is not 0) and in the
		// response callback (when typeid is not 1). Without it, no data is requested and no click
		// handlers, including the back row, are attached.
		if (charterFlag!=null) {
			initData();
			initOnClick();
		}
		pathParticulars = PathParticulars.this;
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}
    
    private void init(){
		// Image options: nothing is shown while a picture loads, a fallback drawable appears for
		// an empty URI or a failed load, results are cached in memory and on disk, and EXIF
		// orientation is honoured.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)
		.showImageForEmptyUri(R.drawable.travel_bg_fail)
		.showImageOnFail(R.drawable.travel_bg_fail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)					
		.build();
		// A fresh list on every creation. Because the field is static, this also replaces whatever
		// list an earlier instance had filled.
		pics = new ArrayList<JSONObject>();

    }

	/***
	 * 点击事件
	 */
	private OnClickListener charterCar,carpoolClickListener,serviceClickListener,englishOrderClickListener;
	@SuppressLint("ShowToast")
	private void initOnClick() {
		lxyc_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		account_linearLayoutBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PathParticulars.this.finish();
			}
		});


		charterCar = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		};
		carpoolClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		};
		serviceClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		};
		
		englishOrderClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		};

		// With typeid 0 the two buttons read "charter a car" and "carpool". Otherwise the first
		// button's label depends on charterFlag ("0" gives carpool, any other value gives
		// charter), and the second button becomes "contact customer service".
		if (typeid==0) {
			driver_evaluate.setText("我要包车");
			driver_evaluate.setOnClickListener(charterCar);
			driver_evaluate1.setText("我要拼车");
			driver_evaluate1.setOnClickListener(carpoolClickListener);
		}else {
			if (charterFlag.equals("0")) {
				driver_evaluate.setText("我要拼车");
			}else{
				driver_evaluate.setText("我要包车");
			}
			driver_evaluate.setOnClickListener(englishOrderClickListener);
			driver_evaluate1.setText("联系客服");
			driver_evaluate1.setOnClickListener(serviceClickListener);
		}


		// Each of the five rows toggles its own WebView and forces the other four to GONE with
		// their flags set to hidden. For example, with webview1 open, tapping row 3 shows webview3
		// and hides webview1, and tapping row 3 again hides webview3 too.
		path_style1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag records the state before the tap: true means the view is hidden, so it
				// is shown and the flag cleared.
				if (webview1Hidden) {
					webview1.setVisibility(View.VISIBLE);
					webview1Hidden= false;
				}else{
					webview1.setVisibility(View.GONE);
					webview1Hidden = true;
				}
				webview2Hidden = true;
				webview3Hidden = true;
				webview4Hidden = true;
				webview5Hidden = true;
				webview2.setVisibility(View.GONE);
				webview3.setVisibility(View.GONE);
				webview4.setVisibility(View.GONE);
				webview5.setVisibility(View.GONE);

			}
		});
		path_style2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview2Hidden) {
					webview2.setVisibility(View.VISIBLE);
					webview2Hidden= false;
				}else{
					webview2.setVisibility(View.GONE);
					webview2Hidden = true;
				}
				webview1Hidden = true;
				webview3Hidden = true;
				webview4Hidden = true;
				webview5Hidden = true;
				webview1.setVisibility(View.GONE);
				webview3.setVisibility(View.GONE);
				webview4.setVisibility(View.GONE);
				webview5.setVisibility(View.GONE);
			}
		});
		path_style3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview3Hidden) {
					webview3.setVisibility(View.VISIBLE);
					webview3Hidden= false;
				}else{
					webview3.setVisibility(View.GONE);
					webview3Hidden = true;
				}
				webview1Hidden = true;
				webview2Hidden = true;
				webview4Hidden = true;
				webview5Hidden = true;
				webview1.setVisibility(View.GONE);
				webview2.setVisibility(View.GONE);
				webview4.setVisibility(View.GONE);
				webview5.setVisibility(View.GONE);
			}
		});
		path_style4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview4Hidden) {
					webview4.setVisibility(View.VISIBLE);
					webview4Hidden= false;
				}else{
					webview4.setVisibility(View.GONE);
					webview4Hidden = true;
				}
				webview1Hidden = true;
				webview2Hidden = true;
				webview3Hidden = true;
				webview5Hidden = true;
				webview1.setVisibility(View.GONE);
				webview2.setVisibility(View.GONE);
				webview3.setVisibility(View.GONE);
				webview5.setVisibility(View.GONE);
			}
		});
		path_style5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview5Hidden) {
					webview5.setVisibility(View.VISIBLE);
					webview5Hidden= false;
				}else{
					webview5.setVisibility(View.GONE);
					webview5Hidden = true;
				}
				webview1Hidden = true;
				webview2Hidden = true;
				webview3Hidden = true;
				webview4Hidden = true;
				webview1.setVisibility(View.GONE);
				webview2.setVisibility(View.GONE);
				webview3.setVisibility(View.GONE);
				webview4.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 获取路线详情数据
	 */
	private void initData() {
		// Shown before the asynchronous post, so the user sees progress until the callback
		// dismisses it.
		dialog.show();

		// 1.创建请求地址
		String url = "http://travel.example:8080/lvxingyongche/UcRoute/getRoute.json";

		// 2.请求参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("routeId", mRouteIdString);

		// 3.异步请求数据
				RemoteDataHandler.asyncPost(url, params, this, true, new RemoteDataHandler.Callback() {
			@SuppressLint("SetTextI18n")
			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();

				// An empty or missing body ends the load with no field or view changed, apart from
				// dismissing the dialog.
				if (json == null || json.equals("")) {
					dialog.dismiss();
					return;
				}
				try {
					JSONObject obj = new JSONObject(json);
					// getString throws JSONException when a key is absent. The catch below then
					// skips the rest of the parsing, and the dialog is still dismissed afterwards.
					String status = obj.getString("status");
					String message = obj.getString("message");
					// Success is the string "1". Any other status shows the server's message as a
					// toast instead.
					if (status.equals("1")) {

						// getString returns the JSON text even when "data" is a nested object, and
						// that text is parsed again here.
						JSONObject route = new JSONObject(obj.getString("data"));

						routedriverqty =route.getString("routedriverqty");
						routeduration = route.getInt("routeduration");
						routebookqty = route.getString("routebookqty");

						// typeid 1 takes the price from routeabearnest and also reads
						// routeisrefund. Any other typeid takes carpoolper when charterFlag is "0"
						// and charteredper otherwise.
						if (typeid==1) {
							charteredper =route.getString("routeabearnest");
							routeisrefund = route.getString("routeisrefund");
						}
						else{
							if (charterFlag.equals("0")) {
								charteredper =route.getString("carpoolper");
							}else{
								charteredper =route.getString("charteredper");
							}
						}


                        // org.json's getString returns the text "null" for a JSON null, so that
                        // literal is rejected as well as a Java null.
                        if (null != charteredper&&!charteredper.equals("null")) {
                        	route_money.setText(charteredper);
						}
						String routetitle = route.getString("routetitle");
						if (routetitle!=null&&!routetitle.equals("null")) {
							route_title.setText(routetitle);
						}
						String routeidentity = route.getString("routeidentity");
						/**
						 * 将字符串写入style.html
						 */
						File file = new File(Constants.ENVIROMENT_DIR_CACHE+"style.html");
						FileUtil.writeFile(file, routeidentity);
						webview.getSettings().setDefaultTextEncodingName("UTF-8");
						webview.getSettings().setJavaScriptEnabled(true);
						webview.loadUrl("file://"+file.getPath());
						// Exposes a Contact object built from the same file URL to the page's
						// scripts under the name "contact".
						webview.addJavascriptInterface(new Contact("file://"+file.getPath()), "contact");

						if (routetitle != null  && !routetitle.equals("null")) {
						}
						/********路线详情************************************************************/
						String routedesc = route.getString("routedesc");
						/**
						 * 将字符串写入 stylea.html
						 */
						File filea = new File(Constants.ENVIROMENT_DIR_CACHE+"stylea.html");
						// webview1 to webview5 receive the description, cost details, inclusions,
						// refund rules and notes. This is the same order as str_group_items, so
						// each accordion row shows the matching section.
						FileUtil.writeFile(filea, routedesc);
						webview1.loadUrl("file://"+filea.getPath());
						webview1.addJavascriptInterface(new Contact("file://"+filea.getPath()), "contact");
						/********费用明细***********************************************************/
						String routecostdetail = route.getString("routecostdetail");
						/**
						 * 将字符串写入 styleb.html
						 */
						File fileb = new File(Constants.ENVIROMENT_DIR_CACHE+"styleb.html");
						FileUtil.writeFile(fileb, routecostdetail);
						webview2.loadUrl("file://"+fileb.getPath());
						webview2.addJavascriptInterface(new Contact("file://"+fileb.getPath()), "contact");

						/********费用包含不包含************************************************************/
						String routeiscontain = route.getString("routeiscontain");
						/**
						 * 将字符串写入 stylec.html
						 */
						File filec = new File(Constants.ENVIROMENT_DIR_CACHE+"stylec.html");
						FileUtil.writeFile(filec, routeiscontain);
						webview3.loadUrl("file://"+filec.getPath());
						webview3.addJavascriptInterface(new Contact("file://"+filec.getPath()), "contact");
						/********退改规定*************************************************************/
						String routebackprovision = route.getString("routebackprovision");
						/**
						 *  将字符串写入 styled.html
						 */
						File filed = new File(Constants.ENVIROMENT_DIR_CACHE+"styled.html");
						FileUtil.writeFile(filed, routebackprovision);
						webview4.loadUrl("file://"+filed.getPath());
						webview4.addJavascriptInterface(new Contact("file://"+filed.getPath()), "contact");
						/********注意事项************************************************************/
						String routenote = route.getString("routenote");
						/**
						 *  将字符串写入 stylef.html
						 */
						File filef = new File(Constants.ENVIROMENT_DIR_CACHE+"stylef.html");
						FileUtil.writeFile(filef, routenote);
						webview5.loadUrl("file://"+filef.getPath());

						webview5.addJavascriptInterface(new Contact("file://"+filef.getPath()), "contact");

						routestartcity = route.getString("routestartcity");
						/**滚动广告图片****************************************************************/
						JSONArray jsonArray = route.getJSONArray("pics");
						// Each picture object is appended as is. MyAdapter later reads its
						// routepicurl and routepicid keys.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							pics.add(jsonObject);
						}
						// With zero or one picture there is nothing to cycle, so any pending tick
						// is removed. With two or more, the first tick is posted 4000 ms from now.
						if (pics.size()<2) {//如果广告图只有一张不适用自动循环
							isRunning=false;
							handler.removeMessages(0);
						}else{
							isRunning=true;
							handler.sendEmptyMessageDelayed(0, 4000);
						}
						displayViewPager(pics);
						// Points the expandable list rows at the same five cached files the
						// WebViews load.
						str_child_items = new String [][]{{"file://"+filea.getPath()},{"file://"+fileb.getPath()},{"file://"+filec.getPath()},{"file://"+filed.getPath()},{"file://"+filef.getPath()}};

					}else{
						Toast.makeText(PathParticulars.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}

		});
	}

    /**
     * Static pass-through to Html.fromHtml that forwards the given image getter and tag handler.
     */
    public static Spanned fromHtml (String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source, imageGetter, tagHandler);
    }

    
	@Override
	protected void onDestroy() {
		// Clearing isRunning stops a tick already being handled from reposting, and removeMessages
		// drops the one still queued, so the Handler stops touching the pager.
		super.onDestroy();
		isRunning = false;
		handler.removeMessages(0);
		pathParticulars = null;
	}


	/*********************************************首页广告*********************************************************/
	private void displayViewPager(List<JSONObject> pics) {
		// With no pictures, the previous dots and adapter are left untouched.
		if (pics.size()==0) {
			return ;
		} else {
			// Old dots are removed first. Then one 15 by 15 dot is added per picture, with a
			// 10-pixel left margin, and only the first dot is focused.
			container.removeAllViews();
			final int size = pics.size();
			final ImageView[] imageViews = new ImageView[size];
			for (int i = 0; i < size; i++) {
				// 有多少个图片就有多少个相应的小圆点
				LinearLayout.LayoutParams params2= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.setMargins(10, 0, 0, 0);
				ImageView imageView = new ImageView(this); // 实例化圆点
				imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
				imageViews[i] = imageView; // 给每个小圆点赋值，并且定义了大小，用于在内存中运行
				if (i == 0) { // 第一个圆点默认选中
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				container.addView(imageViews[i], params2); // 给container布局添加小圆点
			}
			viewPager.setAdapter(new MyAdapter(pics, PathParticulars.this));
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				// Unfocuses the dot for the old position and focuses the one for the new position,
				// both modulo size. With three pictures, moving from position 18 to 19 switches
				// dot 0 off and dot 1 on.
				@Override
				public void onPageSelected(int position) {
					// 设置小点的背景变化
					imageViews[currentIndex % size]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
					imageViews[position % size]
							.setBackgroundResource(R.drawable.page_indicator_focused);
					currentIndex = position;
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// Rounds 20 down to a multiple of size, so the first page shows picture 0 while
			// leaving pages to swipe back into. For example, size 3 gives 20 - 2 = 18 (18 % 3 =
			// 0), and size 7 gives 14.
			currentIndex = 20-20 % size;//实现最开始页就是第一页
			viewPager.setCurrentItem(currentIndex);
		}
	}

	/**
	 * 首次显示的图片淡入
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so every listener in the process shares one record of which
		 * URIs have already faded in.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is ignored. A URI fades in over 500 ms only the first time it is
			// shown, and later displays of the same URI appear at once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	static class MyAdapter extends PagerAdapter {
		List<JSONObject> data;
		Context context;

		public MyAdapter(List<JSONObject> data, Context context) {
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the view and its key object are the
			// same instance.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// The layout is inflated with attachToRoot false and then added manually by addView
			// only after the JSON reads succeed.
			ImageView view = (ImageView) LayoutInflater.from(context).inflate(R.layout.guest_viewpager_item, container, false);
			// Reduces the unbounded position to a list index. For example, position 20 with three
			// pictures gives index 2.
			JSONObject jso = data.get(data.size()==0?0:position % data.size());
			try {
				String url = jso.getString("routepicurl");
				// The value is discarded, but the call still requires routepicid to be a readable
				// int. If it or routepicurl fails, JSONException skips displayImage and addView.
				jso.getInt("routepicid");
			    // Loads the URL with the shared static options, and the fade listener handles the
			    // first display of each URI.
			    ImageLoader.getInstance().displayImage(url, view, options, animateFirstListener);
			    view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			    container.addView(view);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}
		/**
		 * 请求广告点击量
		 */
		@SuppressWarnings("unused")
		private void ad_click(int id) {
			// 1.创建请求地址
			String url = "http://travel.example:8080/lvxingyongche/sysAd/click.json";
			// 2.请求参数
			HashMap<String, String> params = new HashMap<String, String>();
			// The ad id is sent as its decimal string under "adid", and the request is posted with
			// the adapter's stored context.
			params.put("adid", id+"");
			// 3.异步请求数据
			RemoteDataHandler.asyncPost(url, params, context, false, new RemoteDataHandler.Callback() {
						@Override
						public void dataLoaded(ResponseData data) {
							String json = data.getJson();
							// An empty reply is dropped silently. Unlike initData, status is read
							// as an int here, and only 1 logs and toasts success.
							if (json == null || "".equals(json)) {
								return;
							} else {
								try {
									JSONObject obj = new JSONObject(json);
									int status = obj.getInt("status");
									if (status == 1) {
										Log.d("aaa", "操作成功");
										Toast.makeText(context, "点击广告 成功", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

		}
	}
    /**
     * 每4秒钟隔滚动一次图片
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Each tick moves one page past currentIndex with animation. onPageSelected then stores
        // the new position, so the next tick advances one further.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentIndex + 1, true);
                }
                // 循环发送MSG
                if (isRunning)
                    handler.sendEmptyMessageDelayed(0, 4000);
                break;
            default:
                break;
            }
        };
    };
	@SuppressLint("CutPasteId")
	private void initView() {
		// The dialog and application object are created here before any view lookups, because
		// initData relies on the dialog.
		dialog=new MyProcessDialog(this);
		myApp = (MyApp) getApplication();

		/**返回*/
		account_linearLayoutBack = (LinearLayout) findViewById(R.id.account_linearLayoutBack);
		
		/**图片广告**/
		viewPager = (ViewPager) findViewById(R.id.guest_viewPager);

		/**小点*/
	    group = (LinearLayout) findViewById(R.id.guest_iv_image);
		route_title = (TextView) findViewById(R.id.route_title);
		route_money = (TextView) findViewById(R.id.route_money);
		journey_title = (TextView) findViewById(R.id.journey_title);
		driver_evaluate = (TextView) findViewById(R.id.driver_evaluate);
		driver_evaluate1 = (TextView) findViewById(R.id.driver_evaluate1);

		lxyc_share = (ImageView) findViewById(R.id.lxyc_share);
		// container and group are looked up by the same id, so both refer to the dot row that
		// displayViewPager fills.
		container = (LinearLayout) findViewById(R.id.guest_iv_image);

		final ScrollView view=(ScrollView) findViewById(R.id.scrollview);
		// Scrolls the page back to the top before the content loads.
		view.smoothScrollTo(0, 0);
		path_style1 = (RelativeLayout) findViewById(R.id.activity_path_style1);
		path_style2 = (RelativeLayout) findViewById(R.id.activity_path_style2);
		path_style3 = (RelativeLayout) findViewById(R.id.activity_path_style3);
		path_style4 = (RelativeLayout) findViewById(R.id.activity_path_style4);
		path_style5 = (RelativeLayout) findViewById(R.id.activity_path_style5);
		all_butt = (LinearLayout) findViewById(R.id.all_arLayout);
		webview = (WebView) findViewById(R.id.webview);

		webview1 = (WebView) findViewById(R.id.webview1);
		// Each of webview1 to webview5 gets UTF-8 as its default text encoding and JavaScript
		// enabled before initData loads the cached files into them.
		webview1.getSettings().setDefaultTextEncodingName("UTF-8");
		webview1.getSettings().setJavaScriptEnabled(true);
		webview2 = (WebView) findViewById(R.id.webview2);
		webview2.getSettings().setDefaultTextEncodingName("UTF-8");
		webview2.getSettings().setJavaScriptEnabled(true);
		webview3 = (WebView) findViewById(R.id.webview3);
		webview3.getSettings().setDefaultTextEncodingName("UTF-8");
		webview3.getSettings().setJavaScriptEnabled(true);
		webview4 = (WebView) findViewById(R.id.webview4);
		webview4.getSettings().setDefaultTextEncodingName("UTF-8");
		webview4.getSettings().setJavaScriptEnabled(true);
		webview5 = (WebView) findViewById(R.id.webview5);
		webview5.getSettings().setDefaultTextEncodingName("UTF-8");
		webview5.getSettings().setJavaScriptEnabled(true);

		// Both callbacks defer to the default WebChromeClient behaviour.
		webview2.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}
			});

		// webview1 alone is further set to use no wide viewport and no overview mode, to prefer
		// cached content over the network, and to lay text out in a single column.
		WebSettings settings = webview1.getSettings();
		settings.setUseWideViewPort(false);
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(false);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存


		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

	}

	/**
	 * 展开效果
	 */
	@SuppressLint("SetJavaScriptEnabled")
	void initExpandable(){
		// Hides the default group arrow, the scrollbar, dividers and the selection highlight, so
		// rows show only the adapter's own icon and text.
		list.setGroupIndicator(null);
		list.setVerticalScrollBarEnabled(false);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setDividerHeight(0);
		list.setGroupIndicator(null);

		// 同一时间只展开一组
		list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group except the one just expanded. With five groups and group 2
				// opened, groups 0, 1, 3 and 4 are collapsed.
				int count = list.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					if (groupPosition != i) {
						list.collapseGroup(i);
					}
				}
			}
		});

		list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter=new ExpandInfoAdapter();
		list.setAdapter(adapter);
		
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	@SuppressWarnings("unused")
	
	/***
	 * list适配器
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {

		// Fields overwritten on each getChildView call, so they refer only to the most recently
		// bound child.
		LinearLayout mGroupLayout;
		WebView txt_child;

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Every group has a single child, whose value is the URL stored in str_child_items for
			// that group.
			return str_child_items[groupPosition][childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return str_child_items[groupPosition].length;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The view is inflated without a parent and reused when the list passes one back.
				convertView = LayoutInflater.from(PathParticulars.this).inflate( R.layout.child_item, null);
			}

			txt_child = (WebView) convertView.findViewById(R.id.id_child_txt);

//加载需要显示的网页
			txt_child.getSettings().setDefaultTextEncodingName("UTF-8");
			txt_child.getSettings().setJavaScriptEnabled(true);
			// Binds the child's WebView to its group's URL and exposes a Contact for that URL as
			// "contact". The no-cache mode is set after loadUrl and reload, so it applies to later
			// loads on this WebView, such as when the row is recycled.
			txt_child.addJavascriptInterface(new Contact(str_child_items[groupPosition][childPosition]), "contact");
			txt_child.loadUrl(str_child_items[groupPosition][childPosition]);

			txt_child.reload();
			txt_child.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			
			return str_group_items[groupPosition];
		}

		@Override
		public int getGroupCount() {
			
			return str_group_items.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,

		View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PathParticulars.this).inflate(R.layout.group_item, null);
			}
			TextView txt_group = (TextView)convertView.findViewById(R.id.id_group_txt);
			ImageView id_group_img = (ImageView)convertView.findViewById(R.id.id_group_img);
			// The icon and title come from the same group index, so both arrays must stay the same
			// length as str_child_items.
			id_group_img.setImageResource(sublogos[groupPosition]);
			txt_group.setText(str_group_items[groupPosition]);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			// Group and child ids are just positions, so they are reported as not stable.
			return false;
		}
	}

}
