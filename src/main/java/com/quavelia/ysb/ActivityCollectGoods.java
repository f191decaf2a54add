/*
 * Shows the user's collected goods as a paged list and opens a goods detail screen on tap. Each
 * trigger sets page, reflashing and type, then calls requestData or loadRequestData. Those call
 * getCollectGoodses, which asks CSInterfaceLayer.testCollections for one page and fills the
 * adapter in its callbacks. Swipe refresh and the first load request page 1, while scrolling to
 * the end requests the next page until allpage is reached. The onreash flag lets only one request
 * run at a time, and both callbacks set it back to true when they finish.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quavelia.oss.image.url.ProductImageUrl;
import com.quavelia.ysb.adapter.CollectAdapter;
import com.quavelia.ysb.bean.GoodsInfoHome;
import com.quavelia.ysb.bean.Goodslist;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.JsonParseToObject;
import com.quavelia.ysb.utlis.MoviePreferences;
import com.quavelia.ysb.view.ListViewAddMore;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollectGoods extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_backward;
	private ListViewAddMore list_home;
	/**
	 * Holds every page loaded so far and is cleared on refresh or on page 1; the item click reads
	 * the shop number from it by position.
	 */
	public List<Goodslist> list;
	/**
	 * Holds only the goods of the latest successful response, which are then appended to the
	 * adapter's list.
	 */
	private List<Goodslist> listTemporary;
	private CollectAdapter collectAdapter;
	private SwipeRefreshLayout srf;
	private Context mContext;
	/**
	 * Holds the page count from the last successful response and starts at 0, so a load-more
	 * before any success shows the no-more-data toast.
	 */
	private int allpage; 
	private ProgressBar progressBar;
	/**
	 * The 1-based page to request; load-more raises it before the call and the callbacks lower it
	 * again when that load fails.
	 */
	private int page=1;
	/**
	 * True only during a swipe refresh: the progress bar stays hidden because the swipe spinner is
	 * showing, and a success clears list.
	 */
	private boolean reflashing=false;
	/**
	 * True when no request is pending; requestData and loadRequestData do nothing while it is
	 * false.
	 */
	private boolean onreash=true;
	/**
	 * Set to 2 for a request of the current page and to 1 for a load-more; only 1 makes the
	 * callbacks undo the page increment.
	 */
	private int type = 2;
	private static String goodsImageUrl;
	private int screenWidth;
	public static boolean isGoodsDoTrade = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_me_collect_goods);
		mContext=this;
		Drawable drawable = getResources().getDrawable(R.drawable.progressbar_imageloading);
		// The progress bar must exist before initData, because getCollectGoodses shows it on the
		// first request.
		progressBar = YsbApplication.createProgressBar(this,
				drawable);
		// Read before initView because the adapter is built with this width.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		initView();
		initData();
	}
	// 透明化状态栏
	private void setTranslucentStatus() {
		// 只有在安卓4.4及以上版本才可以使用
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			// The OR adds the translucent-status flag and keeps the window's other flags.
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}
	// 初始化界面控件
	private void initView() {
		// Both lists are created before the adapter, which is handed listTemporary.
		list=new ArrayList<Goodslist>();
		listTemporary=new ArrayList<Goodslist>();
		iv_backward=(ImageView)findViewById(R.id.iv_backward);
		list_home=(ListViewAddMore)findViewById(R.id.list_home);
		srf = (SwipeRefreshLayout)findViewById(R.id.swipeLayout1);
		collectAdapter=new CollectAdapter(this,listTemporary,screenWidth);
		list_home.setAdapter(collectAdapter);
		iv_backward.setOnClickListener(this);
		srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// While a request is pending the refresh is dropped, so page and reflashing stay
				// as that request needs them.
				if(onreash) {
					page=1;
					reflashing = true;
				}
				requestData();
			}
		});
		list_home.setInterface(new ListViewAddMore.ILoadListener() {

			@Override
			public void onLoad() {
				// 加载数据
				if (page < allpage) {
					// A load-more is not a swipe, so the progress bar shows and a success on a
					// page above 1 appends instead of clearing.
					reflashing = false;
					loadRequestData();
				} else {
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}

			}

		});
		list_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String goodsId=collectAdapter.list.get(position).getId();
				goodsImageUrl = new ProductImageUrl().getOssImageUrl(mContext, goodsId, "default");
				// The thread saves this tap's URL, even if a quick second tap replaces the static.
				final String imageUrl = goodsImageUrl;
				// The image is saved on a separate thread so the click handler can go straight on
				// to open the detail screen.
				new Thread(new Runnable(){
					@Override
					public void run() {
						new ShareProduct().saveImage(mContext, imageUrl);
					}
				}).start();
				Intent intent = new Intent(mContext,ActivityDetailGoods.class);
				String userName = MoviePreferences.getPreferences().loadLoginInfoUserName();
				// A nine-character name that does not start with "8888" is cut to six characters,
				// e.g. "123456789" becomes "123456", before it is compared with the shop number.
				if (userName.length() == 9 && !userName.startsWith("8888")) {
					userName = userName.substring(0, 6);
				}
				// A match sends type "1"; any other user gets type "2" and an extra "from" value.
				// Both send launch "collect".
				if(userName.equals(list.get(position).getShopNumber())) {
					intent.putExtra("type", "1");
					intent.putExtra("launch", "collect");
				} else {
					intent.putExtra("type", "2");
					intent.putExtra("from","cht_goods");
					intent.putExtra("launch", "collect");
				}
				// putExtra takes the goods object itself, so Goodslist has to be Serializable or
				// Parcelable for this call to compile.
				intent.putExtra("goodslist", collectAdapter.list.get(position));
				startActivity(intent);
			}
		});
	}
	// 初始化数据
	private void initData() {
		// Page 1 with reflashing false loads the first page behind the progress bar.
		page=1;
		reflashing = false;
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static flag is set outside this class. When it is set, the first page is reloaded
		// once on resume and the flag is cleared. While a request is pending the flag stays set
		// for a later resume.
		if(isGoodsDoTrade && onreash) {
			page = 1;
			reflashing = false;
			requestData();
			isGoodsDoTrade = false;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backward:
			finish();
			break;
		default:
			break;
		}
	}
	/**刷新请求当前页数据*/
	public void requestData() {
		// Leaves page unchanged, so the caller must set it first.
		if(onreash) {
			onreash = false;
			type = 2;
			getCollectGoodses();
		}
	}
	/**上拉加载下一页数据*/
	public void loadRequestData() {
		if(onreash) {
			onreash = false;
			// Example: page 2 becomes 3 before the call, and a failed or refused reply puts it
			// back to 2.
			page = page +1;
			type = 1;
			getCollectGoodses();
		}
	}
	private void getCollectGoodses() {
		if(!reflashing) {
			progressBar.setVisibility(View.VISIBLE);
		}
		CSInterfaceLayer csi=new CSInterfaceLayer(mContext);
		csi.testCollections(page+"","10",new HttpGetFromXutils.RequestComplete() {
			
			@Override
			public void Success(String get) {
				if(!reflashing) {
					progressBar.setVisibility(View.GONE);
				}
				// The JSON reply is turned into a GoodsInfoHome, with the class given by its full
				// name.
				GoodsInfoHome g=(GoodsInfoHome) new JsonParseToObject().AllJsonParseToObject(get, "com.quavelia.ysb.bean.GoodsInfoHome");
				System.out.println(g.toString());
				if(g.getErrCode().equals("0")) {
					// The page count is read again on each success, so load-more follows the
					// server's latest count.
					allpage=Integer.parseInt(g.getData().getPageCount());
					//如果是下拉刷新或者当前第一页时需要清空list数据集
					if(reflashing||page==1) {
						if(list!=null&&list.size()!=0) {
							list.clear();
						}										
					}
					list.addAll(g.getData().getGoodsList());
					if(listTemporary!=null&&listTemporary.size()!=0) {
						listTemporary.clear();
					}
					listTemporary.addAll(g.getData().getGoodsList());
					// Page 1 replaces the adapter's rows and later pages append to them. Example:
					// 10 rows from page 1 plus 10 from page 2 give 20.
					if(page==1&&collectAdapter.list.size()!=0) {
						collectAdapter.list.clear();
					}
					collectAdapter.list.addAll(listTemporary);
					collectAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, "更新了"+g.getData().getGoodsList().size()+"条数据", Toast.LENGTH_SHORT).show();
				}else if(g.getErrCode().equals("-1")){
					// Error code "-1" opens OutTimeLogin and leaves the shown rows unchanged.
					mContext.startActivity(new Intent(mContext,OutTimeLogin.class));
				}else {
					Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show();
				}
				// A refused load-more is asked for again by the next one.
				if(!g.getErrCode().equals("0") && type==1) {
					page=page-1;
				}
				// The flags are reset last, and onreash goes back to true, so the next refresh or
				// load can start.
				srf.setRefreshing(false);
				reflashing = false;
				onreash = true;
			}
			
			@Override
			public void Failure(String getError) {
				if(!reflashing) {
					progressBar.setVisibility(View.GONE);
				}
				// Example: a failed load of page 3 sets page back to 2; a failed request of the
				// current page leaves page unchanged.
				if(type==1) {
					//如果当前请求和数据请求失败了,那么将page恢复为原来的，避免出现请求页错误
					page=page-1;
				}
				Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
				srf.setRefreshing(false);
				reflashing = false;
				onreash = true;
			}
		});
	}
}
