/*
 * Shows a paged grid of goods for the keyword, material and style passed in the launching Intent,
 * with a sort bar, pull-to-refresh and load-more. search(), the refresh listener and the grid's
 * load-more callback all end in requestData or loadRequestData. These share the onreash flag, so
 * only one request is in flight at a time, while page, map, reflashing and type describe that
 * request. getGoodsShopListShop sends page and map, and its Success and Failure callbacks merge
 * the results into list and the adapter's list, roll back page where needed and reset the flags.
 * onCreate must find the views and attach the adapter before getBundle starts the first search.
 */
package com.quavelia.ysb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelia.oss.image.url.ProductImageUrl;
import com.quavelia.ysb.adapter.GoodsListAdapter;
import com.quavelia.ysb.bean.GoodsInfoHome;
import com.quavelia.ysb.bean.Goodslist;
import com.quavelia.ysb.constants.GoodsState;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.JsonParseToObject;
import com.quavelia.ysb.view.GridViewAddMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsShopList extends Activity implements View.OnClickListener {
	private ImageView shop_list_backward,shop_list_deleteFilterText;
	private ImageButton btnBackTop;
	private TextView shop_list_filter;
	private ProgressBar progressBar;
	private int screenWidth;
	private EditText shop_list_filterText;
	private Context mContext;
	/**
	 * onreash is true while no request is pending; it is cleared when a request is sent and set
	 * again at the end of both Success and Failure. reflashing marks a pull-to-refresh, which
	 * keeps the progress bar hidden and makes Success clear every list.
	 */
	private boolean onreash = true, reflashing = false;

	/**
	 * page is the page last requested, counted from 1. allpage is the page count from the last
	 * successful response; it starts at 0, so load-more only shows a toast until the first
	 * success.
	 */
	private int page = 1, allpage;

	/**
	 * Holds the material, style, key and sort parameters; only search() rewrites it, so sort
	 * clicks and keyword edits reach the server only through search().
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private GridViewAddMore list_home;
	/**
	 * Accumulates every loaded page in order, and item clicks index into it by grid position, so
	 * it must stay in step with the adapter's items.
	 */
	private List<Goodslist> list;
	/**
	 * Holds only the most recently loaded page; it is also the list given to the adapter's
	 * constructor.
	 */
	private List<Goodslist> listTemporary;
	private SwipeRefreshLayout srf;
	private GoodsListAdapter goodsListAdapter;
	private LinearLayout l;
	
	/**
	 * The default sortWay matches sort_ starting false, so the first click on the 综合 header
	 * switches to sort_down_tall.
	 */
	private String filteStr = "", material = "", style = "",
			sortWay = "sort_tall_down";
	private int type = 2; // 请求联网的类型，1是加载更多，2是数据一般请求
	
	private RelativeLayout sort,date,price;//综合，日期，价格布局
	private TextView sort_text,date_text,price_text;//综合、日期和价格的显示文本框
	
	/**
	 * For each header, true means its next click selects the descending order (the tall_down
	 * value) with the down arrow, and false means the ascending order with the up arrow.
	 */
	private boolean sort_ = false,price_ = true,date_ = true;
	/**
	 * Shared scratch field reused by every header icon update; onCreate declares a local of the
	 * same name, which shadows it.
	 */
	private Drawable drawable = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_goods_shop_list);
		mContext = this;
		
		Drawable drawable = getResources().getDrawable(R.drawable.progressbar_imageloading);  
		progressBar = YsbApplication.createProgressBar(this, drawable);
		
		// screenWidth must be set before setOnClick, because the adapter is constructed with it
		// there.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		// init and initSCL find the views that the two listener methods use; getBundle runs last
		// because search needs the progress bar, the adapter and the listeners.
		init();
		setOnClick();
		initSCL();
		setSCLonClick();
		getBundle();
	}
	
	
	
	private void getBundle(){
		Bundle bundle = this.getIntent().getExtras();
		// Requires extras on the launching Intent; getString returns null for any absent key, and
		// that null then goes into map.
		this.filteStr = bundle.getString("filteStr");
		// Setting the text fires afterTextChanged, so the delete icon appears when the passed
		// keyword is non-empty.
		this.shop_list_filterText.setText(this.filteStr);
		this.material = bundle.getString("material");
		this.style = bundle.getString("style");
		search();
	}
	/**
	 * 按当前条件从第一页重新搜索
	 */
	public void search() {
		// Lists are not cleared here. Success clears them when page is 1. While a request is
		// pending the search is dropped, and page and map stay as that request needs them.
		if (onreash) {
			page = 1;
			// Example: after two clicks on the price header, the map holds sort=price_down_tall
			// and page is 1.
			map.put("material", this.material);
			map.put("style", this.style);
			map.put("key", this.filteStr);
			map.put("sort", this.sortWay);
		}
		requestData();
	}
	/**
	 * 实现透明状态栏
	 */
	private void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 状态栏无背景
	}

	private void init() {
		this.shop_list_backward = (ImageView) findViewById(R.id.shop_list_backward);
		this.shop_list_filter = (TextView) findViewById(R.id.shop_list_filter);
		this.shop_list_deleteFilterText = (ImageView)findViewById(R.id.shop_list_delete_filter_text);
		this.shop_list_filterText = (EditText)findViewById(R.id.shop_list_filter_text);
		
		this.list = new ArrayList<Goodslist>();
		this.listTemporary = new ArrayList<Goodslist>();
		this.list_home = (GridViewAddMore) findViewById(R.id.shop_list_gridview);
		this.srf = (SwipeRefreshLayout) findViewById(R.id.shop_list_swipeLayout);
		btnBackTop = (ImageButton) findViewById(R.id.btnBackTop);
	}
	
	 
	private void initSCL(){
		this. l = (LinearLayout) findViewById(R.id.l);
		sort = (RelativeLayout) findViewById(R.id.sort);//综合
		date = (RelativeLayout) findViewById(R.id.date);//日期
		price = (RelativeLayout) findViewById(R.id.price);//价格
		
		this.sort_text = (TextView) findViewById(R.id.sort_text);
		this.date_text = (TextView) findViewById(R.id.date_text);
		this.price_text = (TextView) findViewById(R.id.price_text);
	}
	
	
	private void setSCLonClick(){
		sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the other two headers to black with the down_ icon and sets their flags
				// to true, so switching to another header always begins with its descending order.
				remove_sort_date_Price(false, true, true);//移除不必要选中状态
				sort_text.setTextColor(getResources().getColor(R.color.price));//改变点击状态
				// Example: sort_ starts false, so the first click gives the up arrow and
				// sort_down_tall; the second click gives the down arrow and sort_tall_down.
				if (sort_) {
					drawable = getResources().getDrawable(R.drawable.down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					sort_text.setCompoundDrawables(null, null,drawable,null);
					sort_ = false;
					sortWay = "sort_tall_down";
				}else{
					drawable = getResources().getDrawable(R.drawable.up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					sort_text.setCompoundDrawables(null, null,drawable,null);
					sort_ = true;
					sortWay = "sort_down_tall";
				}
				
				search();
			}
		});
		date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove_sort_date_Price(true, false, true);//移除不必要选中状态
				date_text.setTextColor(getResources().getColor(R.color.price));
				if (date_) {
					drawable = getResources().getDrawable(R.drawable.down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					date_text.setCompoundDrawables(null, null,drawable,null);
					date_ = false;
					sortWay = "date_tall_down";
				}else{
					drawable = getResources().getDrawable(R.drawable.up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					date_text.setCompoundDrawables(null, null,drawable,null);
					date_ = true;
					sortWay = "date_down_tall";
				}
				search();
			}
		});
		price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove_sort_date_Price(true, true, false);//移除不必要选中状态
				price_text.setTextColor(getResources().getColor(R.color.price));
				if (price_) {
					drawable = getResources().getDrawable(R.drawable.down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					price_text.setCompoundDrawables(null, null,drawable,null);
					price_ = false;
					sortWay = "price_tall_down";
				}else{
					drawable = getResources().getDrawable(R.drawable.up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					price_text.setCompoundDrawables(null, null,drawable,null);
					price_ = true;
					sortWay = "price_down_tall";
				}
				search();
			}
		});
	}
	
	/**
	 * Each true argument resets that header to black text, the down_ icon and a flag of true; a
	 * false argument leaves that header untouched so its click handler can restyle it.
	 */
	private void remove_sort_date_Price(boolean sort_boo,boolean date_boo,boolean price_boo){
		//移除综合状态字体颜色
		if (sort_boo) {
			sort_text.setTextColor(getResources().getColor(R.color.black));
			drawable = getResources().getDrawable(R.drawable.down_);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sort_text.setCompoundDrawables(null, null,drawable,null);
			sort_ = true;
		}
		//日期
		if (date_boo) {
			date_text.setTextColor(getResources().getColor(R.color.black));
			drawable = getResources().getDrawable(R.drawable.down_);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			date_text.setCompoundDrawables(null, null,drawable,null);
			date_ = true;
		}
		//价格
		if (price_boo) {
			price_text.setTextColor(getResources().getColor(R.color.black));
			drawable = getResources().getDrawable(R.drawable.down_);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			price_text.setCompoundDrawables(null, null,drawable,null);
			price_ = true;
		}
	}
	
	private void setOnClick() {
		this.shop_list_backward.setOnClickListener(this);
		this.shop_list_filter.setOnClickListener(this);
		
		//查询框有变化
		this.shop_list_filterText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon is visible only while the field has text.
				if (s.length() == 0) {
					shop_list_deleteFilterText.setVisibility(View.GONE);
				}else{
					shop_list_deleteFilterText.setVisibility(View.VISIBLE);
				}
			}
		});
		
		this.shop_list_deleteFilterText.setOnClickListener(this);
		
		this.btnBackTop.setOnClickListener(this);
		
		
		// The adapter is constructed with listTemporary, but Success fills the adapter's own list
		// field directly before notifying it.
		goodsListAdapter = new GoodsListAdapter(mContext,
				GoodsState.Avialiable, listTemporary, 
				screenWidth, true);
		list_home.setAdapter(goodsListAdapter);
		srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The swipe spinner replaces the progress bar, and reflashing also stops
				// getGoodsShopListShop from showing the bar.
				progressBar.setVisibility(View.GONE);
				// Pull-to-refresh restarts from page 1 with the current map. reflashing makes
				// Success clear every list. A pending request keeps page and reflashing.
				if (onreash) {
					page = 1;
					reflashing = true;
				}
				// The spinner is turned on even when the request is dropped; it stops only when
				// the pending request's Success or Failure runs.
				srf.setRefreshing(true);
				requestData();
			}
		});
		list_home.setInterface(new GridViewAddMore.ILoadListener() {

			@Override
			public void onLoad() {
				progressBar.setVisibility(View.GONE);
				// Example: with allpage 3 and page 3 only the toast is shown; before any success
				// allpage is 0, so the toast is shown too.
				if (page < allpage) {
					// A load-more appends to the lists and shows the progress bar, so any refresh
					// mark is cleared first.
					reflashing = false;
					loadRequestData();
				} else {
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		list_home.setIScroll(new GridViewAddMore.IScroll() {

			@Override
			public void onScroll(boolean flag) {
				if (flag) {
					l.setVisibility(View.VISIBLE);
					l.startAnimation(AnimationUtils.loadAnimation(mContext,
							R.anim.open));
				} else {
					l.startAnimation(AnimationUtils.loadAnimation(mContext,
							R.anim.close));
					l.setVisibility(View.GONE);
				}
			}
		});

		list_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String goodsId =  list.get(position).getId();
				// The URL goes into a static field that the background thread below reads.
				goodsImageUrl = new ProductImageUrl().getOssImageUrl(mContext, goodsId, "default");
				
				
				//后台保存一份图片

				new Thread(new Runnable() {
					@Override
					public void run() {
						new ShareProduct().saveImage(mContext,goodsImageUrl);
					}
				}).start();

				Intent i = new Intent(mContext, ActivityDetailGoods.class);
				Goodslist goodslist = list.get(position);
				i.putExtra("goodslist", goodslist);
				i.putExtra("type", "1");
				i.putExtra("launch", "self_shop");
				//启动activity
				mContext.startActivity(i);
			}
		});
		list_home.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The button is shown once the last visible position passes 12, and this is
				// checked on every touch; returning false lets the grid still scroll.
				if (list_home.getLastVisiblePosition() > 12) {
					btnBackTop.setVisibility(View.VISIBLE);
				} else {
					btnBackTop.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_list_backward:
			this.finish();
			break;
		case R.id.shop_list_filter://筛选按钮
			// The trimmed keyword is sent only if no request is pending when search() runs.
			filteStr = shop_list_filterText.getText().toString().trim();//查询字段
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(shop_list_filterText.getWindowToken(), 0); 
			search();
			break;
		case R.id.shop_list_delete_filter_text:
			// No search is started; the empty keyword reaches the server at the next search(),
			// whether it comes from the filter button or from a sort header.
			this.filteStr = "";
			this.shop_list_filterText.setText("");
			break;
		
		case R.id.btnBackTop:
			list_home.setSelection(0);
			btnBackTop.setVisibility(View.INVISIBLE);
			break;

		}
	}

	/**
	 * 数据请求
	 */
	public void requestData() {
		// A call made while another request is pending is dropped, not queued; its callers leave
		// page as it is then.
		if (onreash) {// 没有正在进行的请求
			onreash = false;
			// A type of 2 tells both callbacks not to roll back page.
			type = 2;
			getGoodsShopListShop(this);
		}
	}

	/**
	 * 加载更多数据
	 */
	public void loadRequestData() {
		if (onreash) {
			onreash = false;
			// page is advanced before sending; a Failure, or a Success with a non-zero errCode,
			// subtracts it again. Example: page 2 becomes 3, the request fails, and page is back
			// to 2.
			page = page + 1;
			type = 1;
			getGoodsShopListShop(this);
		}
	}
	
	/**
	 * 调用数据清单接口
	 */
	public void getGoodsShopListShop(Context ctx) {
		// The progress bar is shown for every request except a pull-to-refresh.
		if (!reflashing) {// 如果不是下拉刷新，则显示进度条
			progressBar.setVisibility(View.VISIBLE);
		}
		new CSInterfaceLayer(ctx).GoodsShopList(page, map,
				new HttpGetFromXutils.RequestComplete() {

					@Override
					public void Success(String get) {
						if (!reflashing) {// 如果不是下拉刷新，则隐藏进度条
							progressBar.setVisibility(View.GONE);
						}
						GoodsInfoHome g = (GoodsInfoHome) new JsonParseToObject()
								.AllJsonParseToObject(get, "com.quavelia.ysb.bean.GoodsInfoHome");
						if (g.getErrCode().equals("0")) {
							// allpage is refreshed on each success, so load-more stops at the
							// server's current page count.
							allpage = Integer.parseInt(g.getData().getPageCount());
							// A refresh or a first page replaces the accumulated items; otherwise
							// they are appended. Example: page 1 with 20 items, then page 2 with
							// 20 more, leaves 40 in list.
							if (reflashing || page == 1) {// 如果是刷新或者第一页
								if (list != null && list.size() != 0) {
									list.clear();
								}
							}
							list.addAll(g.getData().getGoodsList());
							// listTemporary is emptied on every success, so it never holds more
							// than the latest page.
							if (listTemporary != null && listTemporary.size() != 0) {
								listTemporary.clear();
							}
							listTemporary.addAll(g.getData().getGoodsList());
							// The adapter's list follows the same clear-or-append rule as list,
							// which keeps grid positions matching list indexes for item clicks.
							if (reflashing
									|| (page == 1 && goodsListAdapter.list
											.size() != 0)) {
								goodsListAdapter.list.clear();
							}

							goodsListAdapter.list.addAll(listTemporary);
							goodsListAdapter.notifyDataSetChanged();
							// The count shown is the size of this page only, not the total loaded.
							Toast.makeText(GoodsShopList.this, "更新了"+g.getData().getGoodsList().size()+"条数据",
									Toast.LENGTH_SHORT).show();
						} else if (g.getErrCode().equals("-1")) {// token过期
							mContext.startActivity(new Intent(mContext,
									OutTimeLogin.class));
						} else {
							Toast.makeText(GoodsShopList.this, "没有请求到数据",
									Toast.LENGTH_SHORT).show();
						}
						// A refused load-more is asked for again by the next one.
						if (!g.getErrCode().equals("0") && type == 1) {
							page = page - 1;
						}
						// These resets run after every Success, whatever the errCode, so the next
						// request can go out.
						srf.setRefreshing(false);
						reflashing = false;
						onreash = true;
					}

					@Override
					public void Failure(String getError) {
						if (!reflashing) {// 如果不是下拉刷新，则隐藏进度条
							progressBar.setVisibility(View.GONE);
						}
						// Only load-more advances page before sending, so only it is rolled back.
						if (type == 1) {
							page = page - 1;
						}
						Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
						srf.setRefreshing(false);
						reflashing = false;
						onreash = true;
					}

				});
	}

	// 获取路径
	private static String goodsImageUrl;

}
