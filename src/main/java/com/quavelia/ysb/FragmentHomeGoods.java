/*
 * Shows the shop's goods in a paged grid with a sort bar, swipe-to-refresh, load-more on scroll
 * and a back-to-top button. Filter and sort choices sit in the static requestInfo array, and
 * setMap copies them into map. Then requestData or loadRequestData sets page and type and calls
 * getGoodsesInThisShop. Its callback fills list, listTemporary and the adapter's list, then
 * releases the onreash guard. The fields page, type, allpage, reflashing and onreash are shared
 * between the request senders and that callback.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.JsonParseToObject;
import com.quavelia.ysb.view.GridViewAddMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentHomeGoods extends Fragment
{
	private Context mContext;
	private GridViewAddMore list_home;
	private SwipeRefreshLayout srf;
	private ImageButton btnBackTop;
	private boolean onreash=true;
	/**
	 * True only during a swipe refresh, so the centre progress bar stays hidden and Success clears
	 * list even though the page is not tested alone.
	 */
	private boolean reflashing=false;
	/**
	 * One-based page sent with the request; loadRequestData raises it before sending, and the
	 * callbacks lower it again when a load-more is refused or fails.
	 */
	private int page=1;
	/**
	 * Request parameters, refilled by setMap from requestInfo and the ActivityMain search fields.
	 */
	Map<String, String> map=new HashMap<String, String>();
	/**
	 * 2 for a first-page or repeat request, 1 for load-more; the callbacks read it to undo the
	 * page step.
	 */
	private int type=2;
	/**
	 * Page count from the last successful answer; it stays 0 until then, so a load-more before the
	 * first answer only shows the no-more toast.
	 */
	private int allpage;
	private GoodsListAdapter goodsListAdapter;
	/**
	 * Every goods item shown so far, grown page by page; item clicks look up their position here.
	 */
	private List<Goodslist> list;
	/**
	 * Only the goods from the most recent answer.
	 */
	private List<Goodslist> listTemporary;

	private LinearLayout l;
	private RelativeLayout sort,date,price;
	private TextView sort_text,date_text,price_text;

	private ProgressBar progressBar;
	private int screenWidth;
	public static boolean label_share_bool=true;
	/**
	 * Slot 0 is the goods state (also given to the adapter), slots 1 to 6 are the filters in
	 * setMap's key order, and slot 7 is the sort key.
	 */
	public static String[] requestInfo=new String[8];
	/**
	 * Read and cleared by onResume to trigger a reload.
	 */
	public static boolean isGoodsDoTrade =false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		View v=inflater.inflate(R.layout.fragment_home_goods, null);
		mContext=getActivity();
		Drawable drawable=getResources().getDrawable(R.drawable.progressbar_imageloading);
		progressBar=YsbApplication.createProgressBar(getActivity(), drawable);
		screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The filters are reset here on every view creation, before initView, because initView
		// calls setMap, which reads these slots.
		requestInfo[0]="在库";
		requestInfo[1]="";
		requestInfo[2]="";
		requestInfo[3]="";
		requestInfo[4]="";
		requestInfo[5]="";
		requestInfo[6]="";
		requestInfo[7]="sort_tall_down";

		// initSCL must run before setSCLonClick, whose listeners use the header views it finds;
		// initData sends the first request last.
		initView(v);
		initSCL(v);
		setSCLonClick();
		initData();

		return v;
	}
	private void initSCL(View v){
		l=(LinearLayout) v.findViewById(R.id.l);
		sort=(RelativeLayout) v.findViewById(R.id.sort);
		date=(RelativeLayout) v.findViewById(R.id.date);
		price=(RelativeLayout) v.findViewById(R.id.price);
		sort_text=(TextView) v.findViewById(R.id.sort_text);
		date_text=(TextView) v.findViewById(R.id.date_text);
		price_text=(TextView) v.findViewById(R.id.price_text);
	}

	/**
	 * When a flag is true, the next tap on that header picks the down icon and the *_tall_down
	 * key. Because sort_ starts false, the first tap on sort picks the up icon and sort_down_tall.
	 */
	private boolean sort_=false,price_=true,date_=true;
	/**
	 * Scratch field reused by every header handler and by remove_sort_date_Price.
	 */
	private Drawable drawable=null;
	/**
	 * Each header tap resets the other two headers, highlights itself, flips its direction, writes
	 * requestInfo[7] and reloads through startReash.
	 */
	private void setSCLonClick(){
		sort.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// Its own header is passed as false so its flag survives and the toggle below
					// can flip it.
					remove_sort_date_Price(false, true, true);
					sort_text.setTextColor(getResources().getColor(R.color.price));
					if(sort_){
						drawable = getResources().getDrawable(R.drawable.down);//前面是文字  后面是图片
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						sort_text.setCompoundDrawables(null, null, drawable, null);
						sort_=false;
						requestInfo[7]="sort_tall_down";
					}else{
						drawable = getResources().getDrawable(R.drawable.up);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						sort_text.setCompoundDrawables(null, null, drawable, null);
						sort_=true;
						requestInfo[7]="sort_down_tall";
					}
					startReash();
				}
			});
		date.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					remove_sort_date_Price(true, false, true);
					date_text.setTextColor(getResources().getColor(R.color.price));
					if(date_){
						drawable = getResources().getDrawable(R.drawable.down);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						date_text.setCompoundDrawables(null, null, drawable, null);
						date_=false;
						requestInfo[7]="date_tall_down";
					}else{
						drawable = getResources().getDrawable(R.drawable.up);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						date_text.setCompoundDrawables(null, null, drawable, null);
						date_=true;
						requestInfo[7]="date_down_tall";
					}
					startReash();
				}
			});
		price.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					remove_sort_date_Price(true, true, false);
					price_text.setTextColor(getResources().getColor(R.color.price));
					if(price_){
						drawable = getResources().getDrawable(R.drawable.down);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						price_text.setCompoundDrawables(null, null, drawable, null);
						price_=false;
						requestInfo[7]="price_tall_down";
					}else{
						drawable = getResources().getDrawable(R.drawable.up);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						price_text.setCompoundDrawables(null, null, drawable, null);
						price_=true;
						requestInfo[7]="price_down_tall";
					}
					startReash();
				}
			});
	}

	/**
	 * For each true argument, turns that header black, gives it the neutral down_ icon and sets
	 * its flag back to true, so returning to it starts with the down order.
	 */
	private void remove_sort_date_Price(boolean sort_boo,boolean date_boo,boolean price_boo){
		if(sort_boo){
			sort_text.setTextColor(getResources().getColor(R.color.black));
			drawable = getResources().getDrawable(R.drawable.down_);//前面是文字  后面是图片
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sort_text.setCompoundDrawables(null, null, drawable, null);
			sort_=true;
		}
		if(date_boo){
			date_text.setTextColor(getResources().getColor(R.color.black));
			drawable = getResources().getDrawable(R.drawable.down_);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			date_text.setCompoundDrawables(null, null, drawable, null);
			date_=true;
		}
		if(price_boo){
			price_text.setTextColor(getResources().getColor(R.color.black));
			drawable = getResources().getDrawable(R.drawable.down_);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			price_text.setCompoundDrawables(null, null, drawable, null);
			price_=true;
		}
	}

	/**
	 * reflashing is false so the centre progress bar shows, not the swipe spinner. While a
	 * request is pending nothing changes.
	 */
	private void startReash(){
		// While busy, the requestData call below is dropped too, so a tap changes only the header
		// look and requestInfo[7]; the new key reaches map at the next setMap.
		if(onreash){
			setMap();
			page=1;
			reflashing=false;
		}
		requestData();
	}
	private void initData(){
		// A view made anew starts again from the first page.
		page=1;
		requestData();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Reload only when the static flag was raised, then clear it so later resumes do not
		// reload. While a request is pending the flag stays set for a later resume.
		if(isGoodsDoTrade && onreash){
			reflashing=false;
			page=1;
			requestData();
			isGoodsDoTrade=false;
		}

	}
	/**
	 * Rebuilds map, which also picks up ActivityMain's current ring and content fields, then asks
	 * for page 1 and hides ActivityMain.downpullline.
	 */
	public void search(){
		if(onreash){
			page=1;
			setMap();
		}
		requestData();
		ActivityMain.downpullline.setVisibility(View.GONE);
	}
	private void initView(View v)
	{
		// Fills map before initData sends the first request.
		setMap();
		list = new ArrayList<Goodslist>();
		listTemporary = new ArrayList<Goodslist>();
		list_home = (GridViewAddMore) v.findViewById(R.id.list_home);
		srf = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout1);
		btnBackTop=(ImageButton) v.findViewById(R.id.btnBackTop);
		btnBackTop.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// Jumps to the first item and hides the button until the touch check shows it
					// again.
					list_home.setSelection(0);
					btnBackTop.setVisibility(View.INVISIBLE);
				}
			});
		// Success fills the adapter's list field directly and then calls notifyDataSetChanged.
		goodsListAdapter = new GoodsListAdapter(getActivity(), GoodsState.Avialiable, listTemporary,screenWidth,true);
		list_home.setAdapter(goodsListAdapter);

		//刷新
		srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					ActivityMain.downpullline.setVisibility(View.GONE);
					// During a pending request, the page is left alone and requestData is dropped,
					// but the spinner still starts; the pending request's callback stops it.
					if (onreash)
					{
						page = 1;
						reflashing = true;
					}
					srf.setRefreshing(true);
					requestData();
				}
			});
		//加载更多
		list_home.setInterface(new GridViewAddMore.ILoadListener()
			{
				@Override
				public void onLoad()
				{
					ActivityMain.downpullline.setVisibility(View.GONE);
					// With allpage 3, page 2 loads page 3, and page 3 gets the toast instead.
					if (page < allpage)
					{
						reflashing = false;
						loadRequestData();
					}
					else
					{
						Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
				}
			});
		list_home.setIScroll(new GridViewAddMore.IScroll(){

				@Override
				public void onScroll(boolean flag)
				{
					// True shows the filter bar with the open animation; false starts the close
					// animation, then hides the bar.
					if(flag){
						l.setVisibility(View.VISIBLE);
						l.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.open));
					}else{
						l.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.close));
						l.setVisibility(View.GONE);
					}
				}
			});

		//item
		list_home.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
				{
					// Looks the click position up in list, which Success extends each time it
					// extends the adapter's list.
					String goodsId=list.get(position).getId();
					// The thread gets this click's copy of goodsImageUrl, so a quick second click
					// does not change what it saves. The save runs off the main thread.
					goodsImageUrl=new ProductImageUrl().getOssImageUrl(mContext,goodsId,"default");
					final String imageUrl=goodsImageUrl;
					new Thread(new Runnable(){
							@Override
							public void run()
							{
								// The image save runs on its own thread, and its outcome is not
								// reported back here.
								new ShareProduct().saveImage(mContext,imageUrl);
							}
						}).start();
					Intent i = new Intent(getActivity(), ActivityDetailGoods.class);
					Goodslist goodslist = list.get(position);
					i.putExtra("goodslist", goodslist);
					i.putExtra("type","1");
					i.putExtra("launch","self_shop");
					getActivity().startActivity(i);
				}
			});
		list_home.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// The button appears once an item past index 12 is visible. Returning false
					// lets the grid still handle the touch and scroll.
					if (list_home.getLastVisiblePosition() > 12)
					{
						btnBackTop.setVisibility(View.VISIBLE);
					}
					else
					{
						btnBackTop.setVisibility(View.INVISIBLE);
					}
					return false;
				}
			});


	}
	private void setMap()
	{
		// Keys follow requestInfo order 0 to 7, with ring and key taken from ActivityMain, so any
		// new filter needs a slot in both places.
		map.put("state", requestInfo[0]);
		map.put("material", requestInfo[1]);
		map.put("style", requestInfo[2]);
		map.put("theme", requestInfo[3]);
		map.put("cutGrade", requestInfo[4]);
		map.put("gemNeatness", requestInfo[5]);
		map.put("price", requestInfo[6]);
		map.put("ring", ActivityMain.str_ring);
		map.put("key", ActivityMain.str_content);
		map.put("sort",requestInfo[7]);
	}
	/**
	 * Single-flight guard: onreash is false while a request is out, so a refresh, sort tap or
	 * search made meanwhile is dropped, not queued, and leaves page and map as they are. Success
	 * and Failure both set it back to true.
	 */
	public void requestData()
	{
		if (onreash)
		{
			onreash = false;
			type = 2;
			getGoodsesInThisShop(getActivity());
		}

	}
	/**
	 * Raises page before sending and marks type 1 so the callbacks can step back if the load
	 * fails.
	 */
	public void loadRequestData()
	{
		if (onreash)
		{
			onreash = false;
			page++;
			type = 1;
			getGoodsesInThisShop(getActivity());
		}
	}
	private static String goodsImageUrl;
	public void getGoodsesInThisShop(Context ctx)
	{
		// Shows the centre progress bar except during a swipe refresh, which already has the swipe
		// spinner.
		if(!reflashing){
			progressBar.setVisibility(View.VISIBLE);
		}
		CSInterfaceLayer csInterface=new CSInterfaceLayer(ctx);
		csInterface.testGoodsesInThisShop(page, map,label_share_bool, new HttpGetFromXutils.RequestComplete()
			{
				@Override
				public void Success(String get)
				{
					if(!reflashing){
						progressBar.setVisibility(View.GONE);
					}
					JsonParseToObject jsonParseToObject=new JsonParseToObject();
					GoodsInfoHome g= (GoodsInfoHome) jsonParseToObject.AllJsonParseToObject(get, GoodsInfoHome.class.getName());
					if (g.getErrCode().equals("0"))
					{
						allpage = Integer.parseInt(g.getData().getPageCount());
						// A refresh or page 1 replaces the shown goods; a later page appends, so
						// page 2 follows page 1 in list.
						if (reflashing || page == 1)
						{
							if (list != null && list.size() != 0)
							{
								list.clear();
							}
						}
						list.addAll(g.getData().getGoodsList());

						if (listTemporary != null && listTemporary.size() != 0)
						{
							listTemporary.clear();
						}
						listTemporary.addAll(g.getData().getGoodsList());

						// The adapter's list is emptied only for page 1, then gets this answer's
						// goods appended.
						if (page == 1 && goodsListAdapter.list.size() != 0)
						{
							goodsListAdapter.list.clear();
						}
						goodsListAdapter.list.addAll(listTemporary);
						// The adapter receives requestInfo[0] as the goods state.
						goodsListAdapter.setGoodsState(requestInfo[0]);
						goodsListAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, "更新了" + g.getData().getGoodsList().size() + "条数据", Toast.LENGTH_SHORT).show();
					}
					else if (g.getErrCode().equals("-1"))
					{
						// Error code -1 opens OutTimeLogin; any other code other than 0 only shows
						// a toast.
						mContext.startActivity(new Intent(mContext,OutTimeLogin.class));
					}else{
						Toast.makeText(mContext, "没有请求到数据", Toast.LENGTH_SHORT).show();
					}
					// A refused load-more is asked for again by the next one.
					if (!g.getErrCode().equals("0") && type == 1)
					{
						page--;
					}
					// Stops the swipe spinner and clears reflashing so the next request uses the
					// centre progress bar unless another swipe sets it.
					srf.setRefreshing(false);
					reflashing = false;
					onreash = true;
				}

				@Override
				public void Failure(String getError)
				{
					if(!reflashing){
						progressBar.setVisibility(View.GONE);
					}
					// Undoes loadRequestData's increment: page 2 becomes 3 for the request, then
					// goes back to 2, so the next load-more asks for 3 again.
					if (type == 1)
					{
						page--;
					}
					Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
					srf.setRefreshing(false);
					reflashing = false;
					onreash = true;
				}
			});
	}
}
