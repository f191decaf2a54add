/*
 * Shows a paged grid of goods from one of three sources picked by the "from" extra ("friendlist",
 * "cht_goods", "news"), narrowed by radio-group filters, three sort headers, a ring number and
 * search text. Filter and sort choices are written into requestInfo slots. requestData or
 * loadRequestData sends those slots with the page number and the share-price flag through
 * CSInterfaceLayer, and one of two RequestComplete callbacks merges the parsed page into list and
 * into the adapter's list. Shared fields tie this together. onreash allows one request at a time,
 * type tells a callback whether the request was a load-more, and reflashing decides between the
 * progress bar and the swipe indicator. Callers set page to 1 before requestData, while
 * loadRequestData advances page itself.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelia.oss.image.url.ProductImageUrl;
import com.quavelia.ysb.adapter.GoodsListAdapter;
import com.quavelia.ysb.bean.GoodsInfoHome;
import com.quavelia.ysb.bean.Goodslist;
import com.quavelia.ysb.bean.ShopInfo;
import com.quavelia.ysb.constants.GoodsState;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.JsonParseToObject;
import com.quavelia.ysb.view.GridViewAddMore;
import com.quavelia.ysb.view.GridViewAddMore.ILoadListener;
import com.quavelia.ysb.view.GridViewAddMore.IScroll;

import java.util.ArrayList;
import java.util.List;

public class ActivityLeagueGoods extends BaseActivity  implements OnClickListener {

	/**
	 * 1-based page sent with each request as a string. Refresh paths set it to 1, loadRequestData
	 * adds one, and a failed or refused load-more takes that step back.
	 */
	private int page = 1;
	/**
	 * True while no list request is pending. requestData and loadRequestData set it false, and
	 * each callback sets it true again as its last step.
	 */
	private boolean onreash = true;
	/**
	 * True only for a request started by pull-to-refresh. Every callback resets it to false.
	 */
	private boolean reflashing = false;
	private ProgressBar progressBar;
	/**
	 * Sent with every request. It is true while the label reads 标价 and false while it reads 共享价. A
	 * click on the label flips it but fetches nothing.
	 */
	private boolean label_share_bool = true;
	private TextView label_share;
	private TextView tv_title;

	private Intent intent;
	private ShopInfo shopInfo;
	/**
	 * Page count from the last successful response. Load-more runs only while page < allpage. It
	 * starts at 0, so a scroll to the end before the first success shows the no-more toast.
	 */
	private int allpage;
	private Button submit;
	private EditText et_ring;
	/**
	 * Every goods item loaded so far, in grid order. The item click indexes it by position, so it
	 * must grow and clear in step with the adapter's list.
	 */
	private List<Goodslist> list;
	/**
	 * Holds only the most recent page. Each success clears it, fills it and appends it to the
	 * adapter's list.
	 */
	private List<Goodslist> listTemporary;
	private GoodsListAdapter goodsListAdapter;
	private QrCodeScan qrCodeScan;
	private ImageView iv_addfriend;
	private ImageView iv_backward;
	private ImageView iv_saoyisao;

	private GridViewAddMore list_home;

	private ImageButton btnBackTop;

	private Context mContext;

	public LinearLayout downpullline;

	private RelativeLayout date;

	private RelativeLayout notButton;
	private TextView notButton1;

	private TextView notButton2;

	private TextView notButton3;

	private TextView notButton4;

	private TextView notButton5;

	private TextView notButton6;

	private TextView notButton7;
	private RadioGroup linel2;

	private RadioGroup linel3;

	private RadioGroup linel4;

	private RadioGroup linel5;

	private RadioGroup linel6;

	private RadioGroup linel7;

	private LinearLayout linel8;

	private LinearLayout linel9;

	private RelativeLayout linel10;

	private LinearLayout qiegong;

	private LinearLayout jingdu;

	// 下拉刷新控件
	private SwipeRefreshLayout srf;

	private String from;
	/**
	 * Slot 1 is the material filter, slot 2 the style, slots 3 to 5 the other radio groups, slot 6
	 * a price range such as "1000-5000", and slot 7 the sort key. An empty string means no filter.
	 */
	private String[] requestInfo = new String[8];// 请求商品信息

	/**
	 * Read into the request only when submit is clicked. A style change also clears it.
	 */
	private String str_ring = "";// 戒圈号
	private String str_content = "";// 输入的搜索内容
	/**
	 * Single entry that backs the search box's drop-down adapter.
	 */
	private String[] autoText = { "" };
	private AutoCompleteTextView et_content;

	private static String goodsImageUrl;

	/**
	 * 2 for a request starting at page 1 and 1 for a load-more. The callbacks step page back only
	 * when it is 1.
	 */
	private int type = 2;
	private LinearLayout l;
	private RelativeLayout price;
	private RelativeLayout sort;
	private TextView price_text;
	private TextView sort_text;
	private TextView date_text;

	/**
	 * Direction flags for the three sort headers. When a flag is true, the next click on that
	 * header sends "..._tall_down" and shows the down arrow. When it is false, the next click
	 * sends "..._down_tall" with the up arrow. The sort key starts as sort_tall_down, so sort_
	 * starts false and its first click reverses to sort_down_tall.
	 */
	private boolean sort_ = false;
	private boolean price_ = true;
	private boolean date_ = true;
	/**
	 * Shared by the header handlers and remove_sort_date_Price. In onCreate a local variable of
	 * the same name is used instead.
	 */
	private Drawable drawable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of steps matters. "from" is read before initView, which branches on it.
		// initSCL must run before setSCLonClick and before the cht_goods block touches sort_text
		// and date_text. initData runs last so the first request already carries the date sort
		// key.
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_league_goods);
		mContext = this;
		Drawable drawable = getResources().getDrawable(
				R.drawable.progressbar_imageloading);
		progressBar = YsbApplication.createProgressBar(this, drawable);
		// Slot 0 is filled here, but the request calls in this class pass only slots 1 to 7.
		requestInfo[0] = "在库";
		requestInfo[1] = "";
		requestInfo[2] = "";
		requestInfo[3] = "";
		requestInfo[4] = "";
		requestInfo[5] = "";
		requestInfo[6] = "";
		requestInfo[7]="sort_tall_down";
		intent = getIntent();
		// The intent must carry extras, and "from" must be non-null, because equals is called on
		// it throughout. shopInfo is read for the title and the shop number only when from is
		// "friendlist".
		shopInfo = (ShopInfo) intent.getExtras().get("shopInfo");
		from = intent.getExtras().getString("from");
		initView();
		initSCL();
		setSCLonClick();
		// The goods-desk source opens sorted by date_tall_down with the date header highlighted.
		// sort_ is set true here, so a later sort click sends sort_tall_down. date_ is set false,
		// so the first date click sends date_down_tall.
		if (from.equals("cht_goods")) {
			requestInfo[7]="date_tall_down";
			sort_=true;
			sort_text.setTextColor(getResources().getColor(R.color.black));
			drawable = getResources().getDrawable(R.drawable.down_);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			sort_text.setCompoundDrawables(null, null, drawable, null);
			
	         
			date_=false;
			date_text.setTextColor(getResources().getColor(R.color.price));
			drawable = getResources().getDrawable(R.drawable.down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			date_text.setCompoundDrawables(null, null, drawable, null);
		}
		initData();
	}

	/**
	 * 设置透明状态栏
	 */
	private void setTranslucentStatus() {
		// The translucent-status flag is set only on KitKat and later. The tint manager is created
		// on every version and given resource 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);

	}

	/**
	 * First load. page is still 1 and reflashing is false, so the progress bar shows and the
	 * success path fills an empty grid.
	 */
	private void initData() {
		requestData();
	}

	private void initSCL() {
		l = (LinearLayout) findViewById(R.id.l);

		sort = (RelativeLayout) findViewById(R.id.sort);
		date = (RelativeLayout) findViewById(R.id.date);
		price = (RelativeLayout) findViewById(R.id.price);

		sort_text = (TextView) findViewById(R.id.sort_text);
		date_text = (TextView) findViewById(R.id.date_text);
		price_text = (TextView) findViewById(R.id.price_text);

	}

	/**
	 * Each header click resets the other two headers, colors its own label, flips its direction
	 * and writes the key to slot 7, then starts again from page 1. For example, price_ starts
	 * true, so price clicks send price_tall_down, then price_down_tall, then price_tall_down
	 * again. Clicking another header in between sets price_ back to true.
	 */
	private void setSCLonClick() {
		sort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				remove_sort_date_Price(false,true,true);
				sort_text.setTextColor(getResources().getColor(R.color.price));
				if (sort_) {

					drawable = getResources().getDrawable(R.drawable.down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					sort_text.setCompoundDrawables(null, null, drawable, null);
					sort_ = false;
					requestInfo[7]="sort_tall_down";
				} else {

					drawable = getResources().getDrawable(R.drawable.up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					sort_text.setCompoundDrawables(null, null, drawable, null);
					sort_ = true;
					requestInfo[7]="sort_down_tall";
				}

				startReash();
			}

			

		});

		date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				remove_sort_date_Price(true,false,true);
				date_text.setTextColor(getResources().getColor(R.color.price));
				if (date_) {

					drawable = getResources().getDrawable(R.drawable.down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					date_text.setCompoundDrawables(null, null, drawable, null);
					date_ = false;
					requestInfo[7]="date_tall_down";
				} else {

					drawable = getResources().getDrawable(R.drawable.up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					date_text.setCompoundDrawables(null, null, drawable, null);
					date_ = true;
					requestInfo[7]="date_down_tall";
				}
				startReash();
			}

		

		});

		price.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				remove_sort_date_Price(true,true,false);
				price_text.setTextColor(getResources().getColor(R.color.price));
				if (price_) {

					drawable = getResources().getDrawable(R.drawable.down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					price_text.setCompoundDrawables(null, null, drawable, null);
					price_ = false;
					requestInfo[7]="price_tall_down";
				} else {
					drawable = getResources().getDrawable(R.drawable.up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					price_text.setCompoundDrawables(null, null, drawable, null);
					price_ = true;
					requestInfo[7]="price_down_tall";
				}
				startReash();
			}

		

		});
	}

	/**
	 * This starts from page 1 with reflashing false. The progress bar shows, and the success path
	 * replaces the grid contents. While a request is pending nothing changes.
	 */
	private void startReash() {
		if (onreash) {
			page = 1;
			reflashing = false;
		}
		requestData();

	}

	/**
	 * Each true argument turns that header's text black, gives it the neutral down_ icon and sets
	 * its flag true, so its next click begins with "..._tall_down". Callers pass false for the
	 * header being clicked, so that header's direction keeps alternating.
	 */
	private void remove_sort_date_Price(boolean sort_boo,boolean date_boo,boolean price_boo) {
		if (sort_boo) {
			
	
		sort_text.setTextColor(getResources().getColor(R.color.black));
		drawable = getResources().getDrawable(R.drawable.down_);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		sort_text.setCompoundDrawables(null, null, drawable, null);
		 
		sort_=true;}
		if (date_boo) {
		
		date_text.setTextColor(getResources().getColor(R.color.black));
		drawable = getResources().getDrawable(R.drawable.down_);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		date_text.setCompoundDrawables(null, null, drawable, null);
		date_=true;}
		if (price_boo) {
		
		price_text.setTextColor(getResources().getColor(R.color.black));
		drawable = getResources().getDrawable(R.drawable.down_);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		price_text.setCompoundDrawables(null, null, drawable, null);
		price_=true;}
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// Both lists are created before the adapter, which is built over listTemporary.
		list = new ArrayList<Goodslist>();
		listTemporary = new ArrayList<Goodslist>();
		iv_addfriend = (ImageView) findViewById(R.id.iv_addfriend);
		iv_saoyisao = (ImageView) findViewById(R.id.iv_saoyisao);
		iv_backward = (ImageView) findViewById(R.id.iv_backward);
		tv_title = (TextView) findViewById(R.id.tv_title);
		downpullline = (LinearLayout) findViewById(R.id.downpullline);
		submit = (Button) findViewById(R.id.submit);
		et_content = (AutoCompleteTextView) findViewById(R.id.et_content);
		ArrayAdapter<String> autoTextAdapt = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, autoText);
		et_content.setAdapter(autoTextAdapt);
		et_ring = (EditText) findViewById(R.id.et_ring);
		list_home = (GridViewAddMore) findViewById(R.id.list_home);
		btnBackTop = (ImageButton) findViewById(R.id.btnBackTop);
		// Jumps the grid to its first item and hides the button. The grid's touch listener shows
		// it again once the last visible position passes 12.
		btnBackTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				list_home.setSelection(0);
				btnBackTop.setVisibility(View.INVISIBLE);
			}
		});
		srf = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
		// Sets the title by source. For any other value the title and panel are left as the layout
		// has them.
		if (from.equals("friendlist")) {
			tv_title.setText(shopInfo.getName());
		} else if (from.equals("cht_goods")) {
			tv_title.setText("查货台");
			// The filter panel starts open for these two sources.
			downpullline.setVisibility(View.VISIBLE);
		} else if (from.equals("news")) {
			tv_title.setText("上市新品");
			downpullline.setVisibility(View.VISIBLE);
		}
		notButton = (RelativeLayout) findViewById(R.id.notButton);
		notButton1 = (TextView) findViewById(R.id.notButton1);
		notButton2 = (TextView) findViewById(R.id.notButton2);
		notButton3 = (TextView) findViewById(R.id.notButton3);
		notButton4 = (TextView) findViewById(R.id.notButton4);
		notButton5 = (TextView) findViewById(R.id.notButton5);
		notButton6 = (TextView) findViewById(R.id.notButton6);
		notButton7 = (TextView) findViewById(R.id.notButton7);
		notButton.setOnClickListener(this);
		notButton1.setOnClickListener(this);
		notButton2.setOnClickListener(this);
		notButton3.setOnClickListener(this);
		notButton4.setOnClickListener(this);
		notButton5.setOnClickListener(this);
		notButton6.setOnClickListener(this);
		notButton7.setOnClickListener(this);

		linel2 = (RadioGroup) findViewById(R.id.linel2);

		linel3 = (RadioGroup) findViewById(R.id.linel3);
		linel4 = (RadioGroup) findViewById(R.id.linel4);
		linel5 = (RadioGroup) findViewById(R.id.linel5);
		linel6 = (RadioGroup) findViewById(R.id.linel6);
		linel7 = (RadioGroup) findViewById(R.id.linel7);
		linel8 = (LinearLayout) findViewById(R.id.linel8);
		linel9 = (LinearLayout) findViewById(R.id.linel9);
		linel10 = (RelativeLayout) findViewById(R.id.linel10);
		qiegong = (LinearLayout) findViewById(R.id.qiegong);

		jingdu = (LinearLayout) findViewById(R.id.jingdu);

		iv_backward.setOnClickListener(this);
		iv_addfriend.setOnClickListener(this);
		iv_saoyisao.setOnClickListener(this);
		submit.setOnClickListener(this);
		// The screen width in pixels is passed to the adapter along with the available-goods
		// state.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		goodsListAdapter = new GoodsListAdapter(this, GoodsState.Avialiable,
				listTemporary, width, false);

		list_home.setAdapter(goodsListAdapter);

	
		// Material filter. It fills slot 1, and 彩宝 shows the qiegong and jingdu rows and relabels
		// two style buttons. Any other material hides those rows and restores the labels, and
		// shows tv_3_6 to tv_3_8 only for 全部. Radio changes only edit requestInfo. Nothing is
		// fetched until submit, a sort header, pull-to-refresh or load-more.
		linel2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);

				// 更新文本内容，以符合选中项

				System.out.println(rb.getText().toString() + "");
				if (rb.getText().toString().equals("全部")) {
					requestInfo[1] = "";
				} else {
					requestInfo[1] = rb.getText().toString();
				}
				if (rb.getText().toString().equals("彩宝")) {
					qiegong.setVisibility(View.VISIBLE);
					jingdu.setVisibility(View.VISIBLE);
					RadioButton tv_3_1 = (RadioButton) findViewById(R.id.tv_3_1);
					tv_3_1.setText("项链");
					RadioButton tv_3_5 = (RadioButton) findViewById(R.id.tv_3_5);
					tv_3_5.setText("手串链");
					RadioButton tv_3_6 = (RadioButton) findViewById(R.id.tv_3_6);
					tv_3_6.setVisibility(View.VISIBLE);
					RadioButton tv_3_7 = (RadioButton) findViewById(R.id.tv_3_7);
					tv_3_7.setVisibility(View.VISIBLE);
					RadioButton tv_3_8 = (RadioButton) findViewById(R.id.tv_3_8);
					tv_3_8.setVisibility(View.VISIBLE);

				} else {
					qiegong.setVisibility(View.GONE);
					jingdu.setVisibility(View.GONE);
					RadioButton tv_3_1 = (RadioButton) findViewById(R.id.tv_3_1);
					tv_3_1.setText("挂件");
					RadioButton tv_3_5 = (RadioButton) findViewById(R.id.tv_3_5);
					tv_3_5.setText("珠串");

					RadioButton tv_3_6 = (RadioButton) findViewById(R.id.tv_3_6);
					RadioButton tv_3_7 = (RadioButton) findViewById(R.id.tv_3_7);
					RadioButton tv_3_8 = (RadioButton) findViewById(R.id.tv_3_8);
					if (rb.getText().toString().equals("全部")) {
						tv_3_6.setVisibility(View.VISIBLE);
						tv_3_7.setVisibility(View.VISIBLE);
						tv_3_8.setVisibility(View.VISIBLE);

					} else {
						tv_3_6.setVisibility(View.GONE);
						tv_3_7.setVisibility(View.GONE);
						tv_3_8.setVisibility(View.GONE);

					}
				}
				// The dependent groups are reset to their 全部 buttons, and slots 3 to 5 are cleared
				// directly. setChecked on a button that is already checked raises no change event,
				// so those slots would otherwise keep old values.
				RadioButton rbAll = (RadioButton) findViewById(R.id.line_all3);
				rbAll.setChecked(true);
				requestInfo[3] = "";
				rbAll = (RadioButton) findViewById(R.id.line_all5);
				rbAll.setChecked(true);
				requestInfo[4] = "";

				rbAll = (RadioButton) findViewById(R.id.line_all6);
				rbAll.setChecked(true);
				requestInfo[5] = "";

			}
		});
		// Style filter. It fills slot 2, then limits which subject buttons (tv_4_1 to tv_4_20) can
		// be chosen. 手镯 allows 7 to 12, 戒指 allows 13 and 14, 雕刻 allows 15 to 19, and 挂件 allows 1
		// to 6. 全部 allows all of them, and every branch keeps tv_4_20. Any other style leaves only
		// tv_4_20.
		linel3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);

				// 更新文本内容，以符合选中项
				System.out.println(rb.getText().toString() + "");
				if (rb.getText().toString().equals("全部")) {
					requestInfo[2] = "";
				} else {
					requestInfo[2] = rb.getText().toString();
				}
				// The ring number box and its filter are cleared on every style change, and the box
				// is shown only for 手镯 and 戒指.
				et_ring.setText("");
				str_ring = "";
				// 手镯和戒指才显示圈号输入
				if (rb.getText().toString().equals("手镯")
						|| rb.getText().toString().equals("戒指")) {
					linel9.setVisibility(View.VISIBLE);
				} else {
					linel9.setVisibility(View.GONE);
				}
				if (rb.getText().toString().equals("全部")
						|| rb.getText().toString().equals("挂件")
						|| rb.getText().toString().equals("手镯")
						|| rb.getText().toString().equals("戒指")
						|| rb.getText().toString().equals("雕刻")) {

					switch (rb.getText().toString()) {
					case "手镯":
						enableSubjectByStyle(R.id.tv_4_1, false);
						enableSubjectByStyle(R.id.tv_4_2, false);
						enableSubjectByStyle(R.id.tv_4_3, false);
						enableSubjectByStyle(R.id.tv_4_4, false);
						enableSubjectByStyle(R.id.tv_4_5, false);
						enableSubjectByStyle(R.id.tv_4_6, false);
						enableSubjectByStyle(R.id.tv_4_7, true);
						enableSubjectByStyle(R.id.tv_4_8, true);
						enableSubjectByStyle(R.id.tv_4_9, true);
						enableSubjectByStyle(R.id.tv_4_10, true);
						enableSubjectByStyle(R.id.tv_4_11, true);
						enableSubjectByStyle(R.id.tv_4_12, true);
						enableSubjectByStyle(R.id.tv_4_13, false);
						enableSubjectByStyle(R.id.tv_4_14, false);
						enableSubjectByStyle(R.id.tv_4_15, false);
						enableSubjectByStyle(R.id.tv_4_16, false);
						enableSubjectByStyle(R.id.tv_4_17, false);
						enableSubjectByStyle(R.id.tv_4_18, false);
						enableSubjectByStyle(R.id.tv_4_19, false);
						enableSubjectByStyle(R.id.tv_4_20, true);

						break;
					case "戒指":

						enableSubjectByStyle(R.id.tv_4_1, false);
						enableSubjectByStyle(R.id.tv_4_2, false);
						enableSubjectByStyle(R.id.tv_4_3, false);
						enableSubjectByStyle(R.id.tv_4_4, false);
						enableSubjectByStyle(R.id.tv_4_5, false);
						enableSubjectByStyle(R.id.tv_4_6, false);
						enableSubjectByStyle(R.id.tv_4_7, false);
						enableSubjectByStyle(R.id.tv_4_8, false);
						enableSubjectByStyle(R.id.tv_4_9, false);
						enableSubjectByStyle(R.id.tv_4_10, false);
						enableSubjectByStyle(R.id.tv_4_11, false);
						enableSubjectByStyle(R.id.tv_4_12, false);
						enableSubjectByStyle(R.id.tv_4_13, true);
						enableSubjectByStyle(R.id.tv_4_14, true);
						enableSubjectByStyle(R.id.tv_4_15, false);
						enableSubjectByStyle(R.id.tv_4_16, false);
						enableSubjectByStyle(R.id.tv_4_17, false);
						enableSubjectByStyle(R.id.tv_4_18, false);
						enableSubjectByStyle(R.id.tv_4_19, false);
						enableSubjectByStyle(R.id.tv_4_20, true);
						break;
					case "雕刻":
						enableSubjectByStyle(R.id.tv_4_1, false);
						enableSubjectByStyle(R.id.tv_4_2, false);
						enableSubjectByStyle(R.id.tv_4_3, false);
						enableSubjectByStyle(R.id.tv_4_4, false);
						enableSubjectByStyle(R.id.tv_4_5, false);
						enableSubjectByStyle(R.id.tv_4_6, false);
						enableSubjectByStyle(R.id.tv_4_7, false);
						enableSubjectByStyle(R.id.tv_4_8, false);
						enableSubjectByStyle(R.id.tv_4_9, false);
						enableSubjectByStyle(R.id.tv_4_10, false);
						enableSubjectByStyle(R.id.tv_4_11, false);
						enableSubjectByStyle(R.id.tv_4_12, false);
						enableSubjectByStyle(R.id.tv_4_13, false);
						enableSubjectByStyle(R.id.tv_4_14, false);
						enableSubjectByStyle(R.id.tv_4_15, true);
						enableSubjectByStyle(R.id.tv_4_16, true);
						enableSubjectByStyle(R.id.tv_4_17, true);
						enableSubjectByStyle(R.id.tv_4_18, true);
						enableSubjectByStyle(R.id.tv_4_19, true);
						enableSubjectByStyle(R.id.tv_4_20, true);
						break;
					case "挂件":
						enableSubjectByStyle(R.id.tv_4_1, true);
						enableSubjectByStyle(R.id.tv_4_2, true);
						enableSubjectByStyle(R.id.tv_4_3, true);
						enableSubjectByStyle(R.id.tv_4_4, true);
						enableSubjectByStyle(R.id.tv_4_5, true);
						enableSubjectByStyle(R.id.tv_4_6, true);
						enableSubjectByStyle(R.id.tv_4_7, false);
						enableSubjectByStyle(R.id.tv_4_8, false);
						enableSubjectByStyle(R.id.tv_4_9, false);
						enableSubjectByStyle(R.id.tv_4_10, false);
						enableSubjectByStyle(R.id.tv_4_11, false);
						enableSubjectByStyle(R.id.tv_4_12, false);
						enableSubjectByStyle(R.id.tv_4_13, false);
						enableSubjectByStyle(R.id.tv_4_14, false);
						enableSubjectByStyle(R.id.tv_4_15, false);
						enableSubjectByStyle(R.id.tv_4_16, false);
						enableSubjectByStyle(R.id.tv_4_17, false);
						enableSubjectByStyle(R.id.tv_4_18, false);
						enableSubjectByStyle(R.id.tv_4_19, false);
						enableSubjectByStyle(R.id.tv_4_20, true);

						break;
					default:
						enableSubjectByStyle(R.id.tv_4_1, true);
						enableSubjectByStyle(R.id.tv_4_2, true);
						enableSubjectByStyle(R.id.tv_4_3, true);
						enableSubjectByStyle(R.id.tv_4_4, true);
						enableSubjectByStyle(R.id.tv_4_5, true);
						enableSubjectByStyle(R.id.tv_4_6, true);
						enableSubjectByStyle(R.id.tv_4_7, true);
						enableSubjectByStyle(R.id.tv_4_8, true);
						enableSubjectByStyle(R.id.tv_4_9, true);
						enableSubjectByStyle(R.id.tv_4_10, true);
						enableSubjectByStyle(R.id.tv_4_11, true);
						enableSubjectByStyle(R.id.tv_4_12, true);
						enableSubjectByStyle(R.id.tv_4_13, true);
						enableSubjectByStyle(R.id.tv_4_14, true);
						enableSubjectByStyle(R.id.tv_4_15, true);
						enableSubjectByStyle(R.id.tv_4_16, true);
						enableSubjectByStyle(R.id.tv_4_17, true);
						enableSubjectByStyle(R.id.tv_4_18, true);
						enableSubjectByStyle(R.id.tv_4_19, true);
						enableSubjectByStyle(R.id.tv_4_20, true);
						break;
					}
				} else {
					enableSubjectByStyle(R.id.tv_4_1, false);
					enableSubjectByStyle(R.id.tv_4_2, false);
					enableSubjectByStyle(R.id.tv_4_3, false);
					enableSubjectByStyle(R.id.tv_4_4, false);
					enableSubjectByStyle(R.id.tv_4_5, false);
					enableSubjectByStyle(R.id.tv_4_6, false);
					enableSubjectByStyle(R.id.tv_4_7, false);
					enableSubjectByStyle(R.id.tv_4_8, false);
					enableSubjectByStyle(R.id.tv_4_9, false);
					enableSubjectByStyle(R.id.tv_4_10, false);
					enableSubjectByStyle(R.id.tv_4_11, false);
					enableSubjectByStyle(R.id.tv_4_12, false);
					enableSubjectByStyle(R.id.tv_4_13, false);
					enableSubjectByStyle(R.id.tv_4_14, false);
					enableSubjectByStyle(R.id.tv_4_15, false);
					enableSubjectByStyle(R.id.tv_4_16, false);
					enableSubjectByStyle(R.id.tv_4_17, false);
					enableSubjectByStyle(R.id.tv_4_18, false);
					enableSubjectByStyle(R.id.tv_4_19, false);
					enableSubjectByStyle(R.id.tv_4_20, true);
				}

				// After the subject buttons change, the 全部 button named line_all4 is checked.
				RadioButton rbAll = (RadioButton) findViewById(R.id.line_all4);
				rbAll.setChecked(true);

			}

			// Visibility and clickability are set together, so a hidden subject cannot be picked.
			private void enableSubjectByStyle(int id, boolean b) {
				RadioButton rb1 = (RadioButton) findViewById(id);
				if (b) {
					rb1.setVisibility(View.VISIBLE);
				} else {
					rb1.setVisibility(View.GONE);
				}
				rb1.setClickable(b);

			}
		});
		// Fills slot 3, with 全部 giving an empty string.
		linel4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);

				// 更新文本内容，以符合选中项
				System.out.println(rb.getText().toString() + "");
				if (rb.getText().toString().equals("全部")) {
					requestInfo[3] = "";
				} else {
					requestInfo[3] = rb.getText().toString();
				}
			}
		});
		// Fills slot 4 the same way.
		linel5.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);

				// 更新文本内容，以符合选中项
				System.out.println(rb.getText().toString() + "");
				if (rb.getText().toString().equals("全部")) {
					requestInfo[4] = "";
				} else {
					requestInfo[4] = rb.getText().toString();
				}
			}
		});
		// Fills slot 5 the same way.
		linel6.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);

				// 更新文本内容，以符合选中项
				System.out.println(rb.getText().toString() + "");
				if (rb.getText().toString().equals("全部")) {
					requestInfo[5] = "";
				} else {
					requestInfo[5] = rb.getText().toString();
				}

			}
		});
		label_share = (TextView) findViewById(R.id.label_share);
		// Only flips the label text and the flag. The next request sends the new flag value.
		label_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (label_share_bool) {
					label_share.setText("共享价");
					label_share_bool = false;
				} else {
					label_share.setText("标价");
					label_share_bool = true;
				}

			}
		});
		// Maps the range label to a "min-max" string for slot 6. For example, "5K-1W" becomes
		// "5000-10000", and 10W以上 gets the upper bound 999999999. A label outside this list leaves
		// slot 6 unchanged.
		linel7.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);

				// 更新文本内容，以符合选中项
				System.out.println(rb.getText().toString() + "");
				if (rb.getText().toString().equals("全部")) {
					requestInfo[6] = "";
				} else if (rb.getText().toString().equals("0-1K")) {
					requestInfo[6] = "0-1000";
				} else if (rb.getText().toString().equals("1K-5K")) {
					requestInfo[6] = "1000-5000";
				} else if (rb.getText().toString().equals("5K-1W")) {
					requestInfo[6] = "5000-10000";
				} else if (rb.getText().toString().equals("1W-5W")) {
					requestInfo[6] = "10000-50000";
				} else if (rb.getText().toString().equals("5W-10W")) {
					requestInfo[6] = "50000-100000";
				} else if (rb.getText().toString().equals("10W以上")) {
					requestInfo[6] = "100000-999999999";
				}

			}
		});
		// 下拉刷新
		srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Closes the filter panel before reloading.
				downpullline.setVisibility(View.GONE);
				// reflashing marks a pull-to-refresh. The progress bar stays hidden because the
				// swipe indicator is already showing, and the callbacks clear it with
				// setRefreshing(false). A pending request keeps page and reflashing.
				if (onreash) {
					page = 1;
					reflashing = true;
				}
				requestData();


				}
		});
	
			
 
		// 列表加载更多
		list_home.setInterface(new ILoadListener() {

			@Override
			public void onLoad() {

				// Load-more runs only while pages remain. For example, with page 3 and allpage 3
				// the toast shows instead. reflashing is cleared so the progress bar is used. If a
				// request is pending, loadRequestData sends nothing.
				downpullline.setVisibility(View.GONE);
				if (page < allpage) {
					reflashing = false;
					loadRequestData();
				} else
					Toast.makeText(ActivityLeagueGoods.this,
							"没有更多数据了",
							Toast.LENGTH_SHORT).show();
			}
		});

		// flag true shows the bar l with the open animation. flag false plays the close animation
		// and hides the bar at once.
		list_home.setIScroll(new IScroll() {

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

		// 列表项点击事件
		list_home.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list holds every loaded page in the same order as the grid, so position picks
				// the tapped item.
				String goodsId = list.get(position).getId();
				// The image URL goes into a static field, and the worker thread gets this tap's
				// copy of it. Saving runs off the UI thread, so it does not delay opening the
				// detail screen.
				goodsImageUrl = new ProductImageUrl().getOssImageUrl(mContext,
						goodsId, "default");
				final String imageUrl = goodsImageUrl;
				new Thread(new Runnable() {
					public void run() {
						ShareProduct sp = new ShareProduct();
						sp.saveImage(mContext, imageUrl);
					}
				}).start();
				Intent intent = new Intent(ActivityLeagueGoods.this,
						ActivityDetailGoods.class);
				intent.putExtra("goodslist", list.get(position));
				intent.putExtra("shopInfo", shopInfo);
				intent.putExtra("type", "2");
				// The detail screen is told "friendlist" only for friend goods. News items are
				// passed on as "cht_goods".
				if (from.equals("friendlist")) {
					intent.putExtra("from", "friendlist");
				} else {
					intent.putExtra("from", "cht_goods");
				}
				startActivity(intent);

			}
		});

		// Returns false so the grid still scrolls and handles taps normally.
		list_home.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (list_home.getLastVisiblePosition() > 12) {
					btnBackTop.setVisibility(View.VISIBLE);
				} else {
					btnBackTop.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
	}

	/**
	 * 按当前筛选条件请求商品列表
	 */
	private void requestData() {
		// Only one list request runs at a time: onreash goes false here and back to true at the
		// end of every Success or Failure callback. A call made while a request is pending sends
		// nothing, so a sort click or submit during loading changes requestInfo but fetches
		// nothing new.
		if (onreash) {
			onreash = false;
			// type 2 means a failure here leaves page as it is, because page was set by the caller
			// rather than advanced.
			type = 2;// 刷新
			if (!reflashing) {
				progressBar.setVisibility(View.VISIBLE);
			}
			// A new interface object is made for each request. Page size "15" and the page number
			// go as strings.
			CSInterfaceLayer csi = new CSInterfaceLayer(getApplicationContext());
			
			
			System.out.println("iffo"+requestInfo[1]+requestInfo[2]+requestInfo[3]+requestInfo[4]+requestInfo[5]+requestInfo[6]
		     +requestInfo[7]);
			
			// Friend goods also send the shop's number and report to requestCompleteFromFriend.
			// Goods-desk and new-goods requests both report to requestCompleteFromCht.
			if (from.equals("friendlist")) {
				csi.testGetFriendProducts("15", page + "", shopInfo.getNumber(),
						requestInfo[1], requestInfo[2], requestInfo[3],
						label_share_bool, requestInfo[4], requestInfo[5],
						requestInfo[6], requestInfo[7],str_ring,str_content, requestCompleteFromFriend);
			} else if (from.equals("cht_goods")) {
				csi.testGetSharedProducts("15", page + "", requestInfo[1],
						requestInfo[2], requestInfo[3], label_share_bool,
						requestInfo[4], requestInfo[5], requestInfo[6], requestInfo[7],str_ring,str_content,
						requestCompleteFromCht);
			} else if (from.equals("news")) {
				csi.testGetNewProducts("15", page + "", requestInfo[1],
						requestInfo[2], requestInfo[3], label_share_bool,
						requestInfo[4], requestInfo[5], requestInfo[6], requestInfo[7],str_ring,str_content,
						requestCompleteFromCht);
			}
		}
	}

	/**
	 * 上拉加载 数据
	 */
	private void loadRequestData() {
		// Unlike requestData, this advances page itself before sending. With type 1, a failure
		// puts it back. For example, page 2 sends page 3, and a failure returns page to 2, so the
		// next scroll asks for page 3 again.
		if (onreash) {
			onreash = false;
			page++;
			type = 1;
			if (!reflashing) {
				progressBar.setVisibility(View.VISIBLE);
			}

			CSInterfaceLayer csi = new CSInterfaceLayer(getApplicationContext());
			
			System.out.println("iffo"+requestInfo[1]+requestInfo[2]+requestInfo[3]+requestInfo[4]+requestInfo[5]+requestInfo[6]
				     +requestInfo[7]);
			
			if (from.equals("friendlist")) {
				csi.testGetFriendProducts("15", page + "", shopInfo.getNumber(),
						requestInfo[1], requestInfo[2], requestInfo[3],
						label_share_bool, requestInfo[4], requestInfo[5],
						requestInfo[6], requestInfo[7],str_ring,str_content,requestCompleteFromFriend);
			} else if (from.equals("cht_goods")) {
				csi.testGetSharedProducts("15", page + "", requestInfo[1],
						requestInfo[2], requestInfo[3], label_share_bool,
						requestInfo[4], requestInfo[5], requestInfo[6], requestInfo[7],str_ring,str_content,
						requestCompleteFromCht);
			} else if (from.equals("news")) {
				csi.testGetNewProducts("15", page + "", requestInfo[1],
						requestInfo[2], requestInfo[3], label_share_bool,
						requestInfo[4], requestInfo[5], requestInfo[6], requestInfo[7],str_ring,str_content,
						requestCompleteFromCht);

			}
		}
	}

	/**
	 * Handles friend-goods responses. The body is parsed into GoodsInfoHome and errCode decides
	 * the branch. "0" merges the page into the grid, "-1" opens OutTimeLogin, and anything else
	 * shows a no-data toast. The shared flags are reset at the end in every branch.
	 */
	HttpGetFromXutils.RequestComplete requestCompleteFromFriend = new HttpGetFromXutils.RequestComplete() {

		@Override
		public void Success(String get) {
			// 非下拉刷新时隐藏进度条
			if (!reflashing) {
				progressBar.setVisibility(View.GONE);
			}
			JsonParseToObject jpo = new JsonParseToObject();
			GoodsInfoHome g = (GoodsInfoHome) jpo.AllJsonParseToObject(get,
					"com.quavelia.ysb.bean.GoodsInfoHome");
			System.out.println(g.toString());
			if (g.getErrCode().equals("0")) {
				// 解析塞到listview的数据集合 里面再加到list里面去，刷新gridview
				allpage = Integer.parseInt(g.getData().getPageCount());
				// A first page or a pull replaces the grid, and a later page is appended. For
				// example, a 15-item page 1 leaves list and the adapter with 15 items, and a
				// 15-item page 2 brings both to 30.
				if (reflashing || page == 1) {
					
					if (list != null && list.size() != 0) {
						
						list.clear();
					}
				}

				list.addAll(g.getData().getGoodsList());
				if (listTemporary != null && listTemporary.size() != 0) {
					listTemporary.clear();
				}
				listTemporary.addAll(g.getData().getGoodsList());

				if (reflashing || page == 1) {
					if (goodsListAdapter.list.size() != 0) {
						goodsListAdapter.list.clear();
					}
				}
				goodsListAdapter.list.addAll(listTemporary);

				goodsListAdapter.notifyDataSetChanged();
				ToastIt("更新了" + g.getData().getGoodsList().size() + "条数据");

			} else if (g.getErrCode().equals("-1")) {

				mContext.startActivity(new Intent(mContext,
						OutTimeLogin.class));

			} else {

				Toast.makeText(ActivityLeagueGoods.this,
						"没有请求到数据", Toast.LENGTH_SHORT)
						.show();
			}
			// A refused load-more is asked for again by the next one.
			if (!g.getErrCode().equals("0") && type == 1) {
				page--;
			}

			// The request ends here. The swipe indicator and reflashing are cleared first, then
			// onreash is set true so the next request can start.
			srf.setRefreshing(false);
			reflashing = false;
			onreash = true;
		}

		@Override
		public void Failure(String e) {
			// 非下拉刷新时隐藏进度条
			if (!reflashing) {
				progressBar.setVisibility(View.GONE);
			}
			// Only a load-more advanced page, so only then is it stepped back.
			if (type == 1) {
				page--;
			}
			Toast.makeText(mContext, R.string.network_error_request,
					Toast.LENGTH_SHORT).show();
			srf.setRefreshing(false);
			reflashing = false;
			onreash = true;
		}
	};

	/**
	 * Handles goods-desk and new-goods responses. It follows the same steps as the friend
	 * callback, except that an unexpected errCode shows the service-error string resource.
	 */
	HttpGetFromXutils.RequestComplete requestCompleteFromCht = new HttpGetFromXutils.RequestComplete() {

		@Override
		public void Success(String get) {
			// 非下拉刷新时隐藏进度条
			if (!reflashing) {
				progressBar.setVisibility(View.GONE);
			}

			JsonParseToObject jpo = new JsonParseToObject();
			GoodsInfoHome g = (GoodsInfoHome) jpo.AllJsonParseToObject(get,
					"com.quavelia.ysb.bean.GoodsInfoHome");
			System.out.println(g.toString());
			if (g.getErrCode().equals("0")) {
				allpage = Integer.parseInt(g.getData().getPageCount());
				// 解析塞到listview的数据集合 里面再加到list里面去，刷新gridview
				if (reflashing || page == 1) {
					if (list != null && list.size() != 0) {

						list.clear();
					}
				}
				list.addAll(g.getData().getGoodsList());

				if (listTemporary != null && listTemporary.size() != 0) {
					listTemporary.clear();
				}
				listTemporary.addAll(g.getData().getGoodsList());

				if (reflashing || page == 1) {
					if (goodsListAdapter.list.size() != 0) {
						goodsListAdapter.list.clear();
					}
				}
				goodsListAdapter.list.addAll(listTemporary);

				goodsListAdapter.notifyDataSetChanged();
				ToastIt("更新了" + g.getData().getGoodsList().size() + "条数据");

			} else if (g.getErrCode().equals("-1")) {
				mContext.startActivity(new Intent(mContext,
						OutTimeLogin.class));
			} else {
				Toast.makeText(mContext, R.string.service_error_request,
						Toast.LENGTH_SHORT).show();
			}
			if (!g.getErrCode().equals("0") && type == 1) {
				page--;
			}

			srf.setRefreshing(false);
			reflashing = false;
			onreash = true;
		}

		@Override
		public void Failure(String e) {
			// 非下拉刷新时隐藏进度条
			if (!reflashing) {
				progressBar.setVisibility(View.GONE);
			}
			if (type == 1) {
				page--;
			}
			Toast.makeText(mContext, R.string.network_error_request,
					Toast.LENGTH_SHORT).show();
			srf.setRefreshing(false);
			reflashing = false;
			onreash = true;
		}
	};

	// 点击事件
	@Override
	public void onClick(View v) {
		// Dispatches clicks from the header icons, the filter-close area and the submit button.
		switch (v.getId()) {
		case R.id.iv_saoyisao:
			// A new scanner helper is kept in qrCodeScan so onActivityResult can hand it the
			// result.
			qrCodeScan = new QrCodeScan();
			qrCodeScan.startActivity(this, this);
			break;
		case R.id.iv_backward:
			finish();
			break;
		case R.id.iv_addfriend:// 筛选菜单的显示与隐藏
			// Any state other than GONE, INVISIBLE included, is treated as open and hidden.
			if (downpullline.getVisibility() == View.GONE) {
				downpullline.setVisibility(View.VISIBLE);
			} else {
				downpullline.setVisibility(View.GONE);
			}
			break;
		case R.id.submit:
			// A search starts again from page 1 with the trimmed ring number and text, unless a
			// request is pending.
			if (onreash) {
				page=1;
				reflashing = false;
			}
			str_ring = et_ring.getText().toString().trim();
			str_content = et_content.getText().toString().trim();
			// The keyboard is hidden and the filter panel closed before the search is sent.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(et_content.getWindowToken() , 0); 
			downpullline.setVisibility(View.GONE);
			requestData();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only an OK result for the scanner's request code goes to qrCodeScan. That field is set when
	// the scan icon is clicked, or here when the screen was made anew while the scanner was open.
	if (resultCode==RESULT_OK&&requestCode==QrCodeScan.SCANNIN_GREQUEST_CODE) {
				if (qrCodeScan == null)
					qrCodeScan = new QrCodeScan(this);
				qrCodeScan.onActivityResult(requestCode, resultCode, data);
	}
}
	/**
	 * Short toast, used to report how many items a response added.
	 */
	private void ToastIt(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
}
