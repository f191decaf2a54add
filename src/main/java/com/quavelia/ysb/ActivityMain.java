/*
 * Runs the app's home screen: a four-page ViewPager driven by four bottom tabs, and a drop-down
 * filter panel whose seven radio rows each write one slot of FragmentHomeGoods.requestInfo. Submit
 * copies the two text fields into static strings, calls search() on the adapter's getItem1() page
 * and hides the panel. Other screens hand in a friend count and a new friend's shop number through
 * two static setters. onResume consumes that number once, fetching the shop and passing it to the
 * getItem2() page. The top-right button, the title and the tab highlights change with the page,
 * and a quick second back-key release logs out and exits.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.adapter.FragmentViewPagerAdapter;
import com.quavelia.ysb.bean.ShopInfo;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.AppManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;

///////////////
// 主界面
///////////////

public class ActivityMain extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds this activity so the network callbacks in getShopInfo can show toasts and start
	 * activities.
	 */
	private Context mContext;
	private ImageView iv_filter_or_addfriend;  //搜索与添加联盟按钮
	private ImageView iv_saoyisao;            //扫一扫按钮
	private QrCodeScan qrCodeScan;  //二维码扫描模块

	private Button submit;// 提交按钮
	private EditText et_ring ;// 圈口输入
	private EditText et_content ;// 搜索内容输入
	/**
	 * Public and static, these hold the trimmed text from the last submit; onCreate resets both,
	 * and any change in row three resets str_ring and clears its field.
	 */
	public static String str_ring = "";
	public static String  str_content = ""; 
	
	private TextView label_share;// 共享标签
	private RadioGroup linel1;// 筛选第一行
	private RadioGroup linel2;// 筛选第二行
	private RadioGroup linel3;// 根据商品样式分类
	private RadioGroup linel4;// 根据主题分类（子项不固定，根据第三行显隐）
	private RadioGroup linel5;// 筛选第五行
	private RadioGroup linel6;// 筛选第六行
	private RadioGroup linel7;// 根据价格区间分类
	
	private LinearLayout item1;	// 底部选项：本店
	private LinearLayout item2;	// 底部选项：联盟
	private LinearLayout item3;	// 底部选项：发现
	private LinearLayout item4;	// 底部选项：我
	
	private LinearLayout qiegong;//切工，当选择彩宝时显示
	private LinearLayout jingdu;//净度，当选择彩宝时显示
	
	/**
	 * Public and static; onClick reads its visibility, and GONE counts as hidden, to choose
	 * between showing and hiding the panel.
	 */
	public static LinearLayout downpullline;//下拉的整个分类界面
	private ViewPager main_viewpage;  // 控制显示主界面
	private FragmentViewPagerAdapter viewpageradapter; //控制主界面显示的适配器
	/**
	 * Epoch milliseconds of the last back release that showed the exit toast. It starts at 0, so
	 * the first release always shows the toast, because the current time minus 0 is far above
	 * 2000.
	 */
	private long firstTime = 0; // 当再按一次程序结束时，用于记录时间
	
	/**
	 * Kept as a decimal string; getShopInfo parses it and stores the next number, so "3" becomes
	 * "4" after one friend shop is added.
	 */
	public static String friendCount;  //好友计数
	/**
	 * Set by passFriendsAddId and read once by onResume, which then sets it back to null.
	 */
	public static String friendShopnumber; //好友的店铺编号（用于好友添加）
	
	/**
	 * Grows the panel from nothing to full size; mScaleAnimation2 runs the same scale in reverse,
	 * and both pivot at 85% of the parent's width on its top edge.
	 */
	private ScaleAnimation mScaleAnimation;
	private ScaleAnimation mScaleAnimation2;
	
	private TextView tv_title;  //本店、联盟、发现、我界面的标题
	/**
	 * notButton, tv_1111 and notButton1 to notButton7 are given this activity as click listener,
	 * but onClick has no case for their ids, so their clicks fall to its default branch and do
	 * nothing.
	 */
	private RelativeLayout notButton; //未选中的选项按钮集合
	private TextView tv_1111;
	private TextView notButton1;
	private TextView notButton2;
	private TextView notButton3;
	private TextView notButton4;
	private TextView notButton5;
	private TextView notButton6;
	private TextView notButton7;
	private RelativeLayout linel10;
	private LinearLayout linel8;
	private LinearLayout linel9;// 自定义戒指名称的容器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus(); // 状态栏透明化
		setContentView(R.layout.activity_main);
		// A new home screen searches with the empty texts its fields show.
		str_ring = "";
		str_content = "";

		mContext = this;
		initView();
	}

	// 状态栏透明化
	private void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions skip the flag but
		// still run the tint setup below.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Each pending shop number is fetched only once; clearing it right away keeps later
		// resumes from adding the same shop again.
		if (friendShopnumber != null && !"".equals(friendShopnumber)) {
			getShopInfo(friendShopnumber);
			friendShopnumber = null;
		}
	}

	/**
	 * Looks up a shop by number through CSInterfaceLayer and handles the reply in the callbacks
	 * below; on success the shop goes to the adapter's getItem2() page and friendCount goes up by
	 * one.
	 */
	protected void getShopInfo(String shopNumber) {
		CSInterfaceLayer csInterface = new CSInterfaceLayer(mContext);
		csInterface.testGetShopInfoByNumber(shopNumber,
				new HttpGetFromXutils.RequestComplete() {

					@Override
					public void Success(String getMsg) {
						String errCode = JSONObject.parseObject(getMsg).getString("errCode");
						// errCode "0" means success, "-1" opens OutTimeLogin for a new login, and
						// any other code shows a service error toast.
						if (errCode.equals("0")) {
							ShopInfo shopInfo = CSInterfaceLayer.parseShopInfoRespone(getMsg);
							if (shopInfo != null) {
								// Increments only when the reply parses to a shop; a null shop
								// leaves both the count and the page unchanged.
								friendCount = String.valueOf(Integer.parseInt(friendCount) + 1);
								viewpageradapter.getItem2().addLeague(shopInfo);
							}
						} else if (errCode.equals("-1")) {
							// 重新登录异常处理
							mContext.startActivity(new Intent(mContext,
									OutTimeLogin.class));
						} else {
							Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void Failure(String getError) {
						// On a transport failure only a toast is shown; friendCount and the page
						// stay as they were.
						Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
					}

				});
	}
	
	

   // 控件初始化
	private void initView() {
		// Arguments are fromX 0, toX 1, fromY 0, toY 1, then the pivot at 0.85 of the parent width
		// and 0.0 of its height, so the panel unfolds from a point near the right end of its top
		// edge.
		mScaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, (float) 0.85, Animation.RELATIVE_TO_PARENT, (float) 0.0);
		// Same pivot with scale 1 to 0, so hiding shrinks the panel back into the point it grew
		// from.
		mScaleAnimation2 = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_PARENT, (float) 0.85, Animation.RELATIVE_TO_PARENT, (float) 0.0);
		
		submit = (Button) findViewById(R.id.submit);// 提交
		et_ring = (EditText) findViewById(R.id.et_ring);// 圈口输入
		et_content = (EditText) findViewById(R.id.et_content);// 搜索内容输入
		downpullline = (LinearLayout) findViewById(R.id.downpullline);
		
		item1 = (LinearLayout) findViewById(R.id.item1);	
		item2 = (LinearLayout) findViewById(R.id.item2);	
		item3 = (LinearLayout) findViewById(R.id.item3);	
		item4 = (LinearLayout) findViewById(R.id.item4);	
		
		main_viewpage = (ViewPager) findViewById(R.id.main_viewpager);
		tv_title = (TextView) findViewById(R.id.tv_title);  //标题
		iv_filter_or_addfriend = (ImageView) findViewById(R.id.iv_filter_or_addfriend);
		iv_saoyisao = (ImageView) findViewById(R.id.iv_saoyisao);
		
		notButton = (RelativeLayout) findViewById(R.id.notButton); //没有被选中的按钮集合
		tv_1111 = (TextView) findViewById(R.id.tv_1111);
		notButton1 = (TextView) findViewById(R.id.notButton1);
		notButton2 = (TextView) findViewById(R.id.notButton2);
		notButton3 = (TextView) findViewById(R.id.notButton3);
		notButton4 = (TextView) findViewById(R.id.notButton4);
		notButton5 = (TextView) findViewById(R.id.notButton5);
		notButton6 = (TextView) findViewById(R.id.notButton6);
		notButton7 = (TextView) findViewById(R.id.notButton7);
		
		
		label_share = (TextView) findViewById(R.id.label_share);// 共享标签

		linel1 = (RadioGroup) findViewById(R.id.linel1);
		linel2 = (RadioGroup) findViewById(R.id.linel2);
 
		linel3 = (RadioGroup) findViewById(R.id.linel3);// 商品样式分类
		linel4 = (RadioGroup) findViewById(R.id.linel4);// 商品主题分类
		linel5 = (RadioGroup) findViewById(R.id.linel5);
		
		linel6 = (RadioGroup) findViewById(R.id.linel6);
		linel7 = (RadioGroup) findViewById(R.id.linel7);// 价格区间分类
		
		linel8 = (LinearLayout) findViewById(R.id.linel8);
		linel9 = (LinearLayout) findViewById(R.id.linel9);// 自定义戒指名称容器
		linel10 = (RelativeLayout) findViewById(R.id.linel10);
		
		qiegong = (LinearLayout) findViewById(R.id.qiegong); // 当选择彩宝时显示
		jingdu = (LinearLayout) findViewById(R.id.jingdu);   // 当选择彩宝时显示
		

		// Every view registered here goes to this activity's onClick, which tells them apart by
		// view id.
		iv_filter_or_addfriend.setOnClickListener(this);
		iv_saoyisao.setOnClickListener(this);
		
		item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		notButton.setOnClickListener(this);
		tv_1111.setOnClickListener(this);
		notButton1.setOnClickListener(this);
		notButton2.setOnClickListener(this);
		notButton3.setOnClickListener(this);
		notButton4.setOnClickListener(this);
		notButton5.setOnClickListener(this);
		notButton6.setOnClickListener(this);
		notButton7.setOnClickListener(this);
		
		
		// Each tap flips the static FragmentHomeGoods.label_share_bool and the label text: true
		// becomes "共享价" with false, and false becomes "标价" with true.
		label_share.setOnClickListener(new View.OnClickListener() {
			//标签切换监听器
			@Override
			public void onClick(View v) {	
					if (FragmentHomeGoods.label_share_bool) {
						label_share.setText("共享价");
						FragmentHomeGoods.label_share_bool = false;
					} else {
						label_share.setText("标价");
						FragmentHomeGoods.label_share_bool = true;
					}
			}
		});
		// Row by row the listeners fill requestInfo slots: rows one to six write slots 0 to 5 and
		// row seven writes slot 6.
		linel1.setOnCheckedChangeListener(listenerLine1); 
		linel2.setOnCheckedChangeListener(listenerLine2);
		linel3.setOnCheckedChangeListener(listenerLine3);
		linel4.setOnCheckedChangeListener(listenerLine4);
		linel5.setOnCheckedChangeListener(listenerLine5);
		linel6.setOnCheckedChangeListener(listenerLine6);
		linel7.setOnCheckedChangeListener(listenerLine7);
		
		// The first tab is marked here by hand, since the pager starts on page 0 and the tab state
		// is otherwise set only by listenerPageChange.
		item1.setSelected(true);
		viewpageradapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
		main_viewpage.setAdapter(viewpageradapter);  //主界面适配
		// Tab taps only call setCurrentItem, so this listener keeps tabs, title and top button in
		// step for both swipes and taps.
		main_viewpage.setOnPageChangeListener(listenerPageChange);  //滑动监听器
		
		// Any touch that reaches the panel's own listener hides it; see listenerTouch.
		downpullline.setOnTouchListener(listenerTouch); //触摸监听器
	}

	// 根据参数显示内容
	 private void enableSubjectByStyle(int id,boolean b){
	     // Looks the button up in the whole activity layout by id; GONE, unlike INVISIBLE, also
	     // frees the button's space in its RadioGroup.
	     final RadioButton rb1=(RadioButton)findViewById(id);
	     if(b){
	            rb1.setVisibility(android.view.View.VISIBLE);
	     }else{
	            rb1.setVisibility(android.view.View.GONE);
	     }
	 }

	@Override
	public void onClick(View v) {
		// Bottom tabs map to pager pages 0 to 3; the other cases cover scanning, filter submit and
		// the page-dependent top-right button.
		switch (v.getId()) {
		case R.id.item1:  //点击本店
	    	main_viewpage.setCurrentItem(0);
			break;
		case R.id.item2: //点击联盟
			main_viewpage.setCurrentItem(1);
			break;
		case R.id.item3: //点击发现
			main_viewpage.setCurrentItem(2);
			break;
		case R.id.item4: //点击我
			main_viewpage.setCurrentItem(3);
			break;
		case R.id.iv_saoyisao: 
			// A new QrCodeScan is made on every tap, and onActivityResult forwards to the most
			// recent one.
			qrCodeScan = new QrCodeScan();
			qrCodeScan.startActivity(ActivityMain.this,ActivityMain.this);
			break;
		case R.id.submit://筛选提交按钮
			// Both texts are trimmed and stored in the static fields before getItem1().search() is
			// called, so "  abc " is stored as "abc".
			str_ring =et_ring.getText().toString().trim();
			str_content =et_content.getText().toString().trim();
			viewpageradapter.getItem1().search();
			// Hides the soft keyboard through the window token of et_content, then starts the
			// panel's hide animation.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_content .getWindowToken(), 0); 
			hideFilterPanel();//隐藏筛选栏
			break;
		case R.id.iv_filter_or_addfriend:  //搜索框与添加联盟成员按钮
			// The button's job follows the page: on page 0 it toggles the filter panel, on page 1
			// it opens ActivityLeagueAdd with friendCount as the "friendsCount" extra, and on
			// pages 2 and 3 onPageSelected hides it.
			if(main_viewpage.getCurrentItem()==0){
				if(downpullline.getVisibility()==android.view.View.GONE){//判断是否显示搜索栏，没有显示就显示，否则就隐藏
					showFilterPanel(); //弹出搜索框
				}else{
					hideFilterPanel();//隐藏搜索框
				}
			}else if(main_viewpage.getCurrentItem()==1){
				Intent intent = new Intent(ActivityMain.this, ActivityLeagueAdd.class);
				intent.putExtra("friendsCount", friendCount);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the scanner's request code is passed to the scanner. Other results
		// stop at the superclass.
		if (resultCode == RESULT_OK && requestCode == QrCodeScan.SCANNIN_GREQUEST_CODE) {
			if (qrCodeScan == null) // the screen was made anew while the scanner was open
				qrCodeScan = new QrCodeScan(this);
			qrCodeScan.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 把好友店铺数量rowCount传出(不管是否有更新或者没更新到)
	 * @param rowCount
	 */
	public static void passFriendsCountPara( String rowCount) {
		// Called with the friend shop count whether or not it changed; getShopInfo and the
		// league-add intent read it.
		friendCount = rowCount;
	}
	
	/**
	 * 把好友的店铺编号shopnumber传出(只在有更新时)
	 * @param shopnumber
	 */
	public static void passFriendsAddId( String shopnumber){
		// Called only when a new friend shop exists; the next onResume fetches it.
		friendShopnumber = shopnumber;
	}

	
///////////////////////////////////////////////
///////////////////////////////////////////////
//        主界面滑动监听器代码块
///////////////////////////////////////////////
///////////////////////////////////////////////	
	/** 继承了ViewPager的滑动回调接口 */
	ViewPager.OnPageChangeListener listenerPageChange = new ViewPager.OnPageChangeListener() {

		// 页面滑动完成后的回调
		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the page index 0 to 3; each case marks only its own tab selected, sets the
			// title and top button, and always closes the filter panel.
			switch (arg0) {	

				case 0: {
					item1.setSelected(true); 
					item2.setSelected(false); 
					item3.setSelected(false); 
					item4.setSelected(false); 
					tv_title.setText("本店");
					iv_filter_or_addfriend.setVisibility(View.VISIBLE); //显示搜索按钮
					// Page 0 shows the search icon, and its click toggles the panel.
					iv_filter_or_addfriend.setImageResource(R.drawable.selector_top_seek);  //设置搜索图标
					downpullline.setVisibility(View.GONE);   //默认不显示搜索框
					break;
				}
	
				case 1: { 
					item1.setSelected(false); 
					item2.setSelected(true); 
					item3.setSelected(false); 
					item4.setSelected(false); 
					tv_title.setText("联盟");
					iv_filter_or_addfriend.setVisibility(View.VISIBLE); //显示添加好友按钮
					// Page 1 reuses the same ImageView with an add icon, which opens
					// ActivityLeagueAdd.
					iv_filter_or_addfriend.setImageResource(R.drawable.selector_top_add);
					downpullline.setVisibility(View.GONE);   //默认不显示搜索框
					break;
				}
	
				case 2: {
					item1.setSelected(false); 
					item2.setSelected(false); 
					item3.setSelected(true); 
					item4.setSelected(false); 
					tv_title.setText("发现");
					// Pages 2 and 3 hide the top button, so onClick never sees it there.
					iv_filter_or_addfriend.setVisibility(View.GONE); //不显示任何东西按钮
					downpullline.setVisibility(View.GONE);   //默认不显示搜索框
					break;
				}
	
				case 3: {
					item1.setSelected(false); 
					item2.setSelected(false); 
					item3.setSelected(false); 
					item4.setSelected(true); 
					tv_title.setText("我");
					iv_filter_or_addfriend.setVisibility(View.GONE); //不显示任何东西按钮
					downpullline.setVisibility(View.GONE);  //默认不显示搜索框
					break;
				}
				
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		

		// 滑动状态改变时的回调
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
///////////////////////////////////////////////
///////////////////////////////////////////////
//        筛选框第一行监听器
///////////////////////////////////////////////
///////////////////////////////////////////////	
	RadioGroup.OnCheckedChangeListener listenerLine1 = new RadioGroup.OnCheckedChangeListener() {//state
		// 获取RadioButton的改变事件
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 获得该group的RadioButton的id
			int radioButtonId = group.getCheckedRadioButtonId();
			// 根据ID获取RadioButton的实例
			RadioButton rb = (RadioButton) ActivityMain.this
					.findViewById(radioButtonId);
			// 更新requestInfo的state值
			System.out.println(rb.getText().toString());
			// Unlike the other rows, row one stores the button text as it is, so choosing "全部"
			// puts that word into slot 0 rather than an empty string.
			FragmentHomeGoods.requestInfo[0] = rb.getText().toString();
		}
	};
	
///////////////////////////////////////////////
///////////////////////////////////////////////
//        筛选框第二行监听器
///////////////////////////////////////////////
///////////////////////////////////////////////		
	RadioGroup.OnCheckedChangeListener listenerLine2 = new RadioGroup.OnCheckedChangeListener() {//material
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) ActivityMain.this
					.findViewById(radioButtonId);
			System.out.println(rb.getText().toString());
			
			// "全部" means no material filter and is stored as an empty string in slot 1.
			if (rb.getText().toString().equals("全部")) {
				FragmentHomeGoods.requestInfo[1] = "";
			} else {
				FragmentHomeGoods.requestInfo[1] = rb.getText()
						.toString();
			}
			////////////////
			 //当选中选项为"彩宝"后，“切工”“净度”显示
			/////////////////
			if (rb.getText().toString().equals("彩宝")) {
				// Choosing "彩宝" shows the cut and clarity rows, relabels two row-three buttons
				// ("项链", "手串链") and shows tv_3_6 to tv_3_8.
				qiegong.setVisibility(View.VISIBLE);
				jingdu.setVisibility(View.VISIBLE);
				// linel3[1]:项链
				RadioButton tv_3_1 = (RadioButton)findViewById(R.id.tv_3_1);
				tv_3_1.setText("项链");
				// linel3[3]:手串链
				RadioButton tv_3_5 = (RadioButton)findViewById(R.id.tv_3_5);
				tv_3_5.setText("手串链");
				//linel3[5], linel3[6], linel3[7]显示
				RadioButton tv_3_6 = (RadioButton)findViewById(R.id.tv_3_6);
				RadioButton tv_3_7 = (RadioButton)findViewById(R.id.tv_3_7);
				RadioButton tv_3_8 = (RadioButton)findViewById(R.id.tv_3_8);
				tv_3_6.setVisibility(RadioGroup.VISIBLE);
				tv_3_7.setVisibility(RadioGroup.VISIBLE);
				tv_3_8.setVisibility(RadioGroup.VISIBLE);
			} else {
				qiegong.setVisibility(View.GONE);
				jingdu.setVisibility(View.GONE);
				// linel3[1]:挂件
				RadioButton tv_3_1 = (RadioButton)findViewById(R.id.tv_3_1);
				tv_3_1.setText("挂件");
				// linel3[3]:珠串
				RadioButton tv_3_5 = (RadioButton)findViewById(R.id.tv_3_5);
				tv_3_5.setText("珠串");
				//linel3[5], linel3[6], linel3[7]仅在"全部"时显示
				RadioButton tv_3_6 = (RadioButton)findViewById(R.id.tv_3_6);
				RadioButton tv_3_7 = (RadioButton)findViewById(R.id.tv_3_7);
				RadioButton tv_3_8 = (RadioButton)findViewById(R.id.tv_3_8);
				// For any material other than "彩宝", tv_3_6 to tv_3_8 are shown only under "全部" and
				// hidden for each specific material; the two relabelled buttons go back to "挂件"
				// and "珠串".
				if (rb.getText().toString().equals("全部")) {
					tv_3_6.setVisibility(RadioGroup.VISIBLE);
					tv_3_7.setVisibility(RadioGroup.VISIBLE);
					tv_3_8.setVisibility(RadioGroup.VISIBLE);
				} else {
					tv_3_6.setVisibility(RadioGroup.GONE);
					tv_3_7.setVisibility(RadioGroup.GONE);
					tv_3_8.setVisibility(RadioGroup.GONE);
				}
			}
			// A material change checks line_all3, line_all5 and line_all6 and clears slots 3, 4
			// and 5. setChecked can fire those rows' listeners, which write their own slot from
			// the new button. Slot 2, the style, is left as it was.
			RadioButton rb3 = (RadioButton) findViewById(R.id.line_all3);
			rb3.setChecked(true);
			FragmentHomeGoods.requestInfo[3] = "";
			
			RadioButton rb5 = (RadioButton) findViewById(R.id.line_all5);
			rb5.setChecked(true);
			FragmentHomeGoods.requestInfo[4] = "";
			
			RadioButton rb6 = (RadioButton) findViewById(R.id.line_all6);
			rb6.setChecked(true);
			FragmentHomeGoods.requestInfo[5] = "";
		}
	};
	
///////////////////////////////////////////////
///////////////////////////////////////////////
//        筛选框第三行监听器
///////////////////////////////////////////////
///////////////////////////////////////////////		
	RadioGroup.OnCheckedChangeListener listenerLine3 = new RadioGroup.OnCheckedChangeListener() {//style
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) ActivityMain.this
					.findViewById(radioButtonId);
			System.out.println(rb.getText().toString());
			
			// "全部" clears the style filter in slot 2; any other text is stored as is.
			if (rb.getText().toString().equals("全部")) {
				FragmentHomeGoods.requestInfo[2] = "";
			} else {
				FragmentHomeGoods.requestInfo[2] = rb.getText().toString();
			}
			
			/////////////////////////////////
			// 当选中选项为"戒指"或"手镯"，"自定义戒指"内容显示
			////////////////////////////////
						
			et_ring.setText("");
			// Any style change clears the ring-size input, both the field and the static copy, so
			// a size typed for a ring is not sent with another style.
			str_ring = "";
			// The custom ring row is shown only for "戒指" and "手镯" and hidden for every other
			// style.
			if (rb.getText().toString().equals("戒指")
					|| rb.getText().toString().equals("手镯")) {
				linel9.setVisibility(View.VISIBLE);
			} else {
				linel9.setVisibility(View.GONE);
			}
			
			////////////////
			//根据选中的样式显示linel4的主题子项
			/////////////////
			if (rb.getText().toString().equals("全部")
					|| rb.getText().toString().equals("挂件")
					|| rb.getText().toString().equals("手镯")
					|| rb.getText().toString().equals("戒指")
					|| rb.getText().toString().equals("雕刻")) {
				// Switching on a String compares with equals, so a label must match its case
				// exactly, with no extra spaces.
				switch(rb.getText().toString()){
					case "全部" : {
						// "全部" shows all twenty theme buttons. "挂件" shows tv_4_1 to tv_4_6, "手镯"
						// tv_4_7 to tv_4_12, "戒指" tv_4_13 and tv_4_14, and "雕刻" tv_4_15 to
						// tv_4_19; each also shows tv_4_20.
						enableSubjectByStyle(R.id.tv_4_1, true); 	//自然物
						enableSubjectByStyle(R.id.tv_4_2, true); 	//人物
						enableSubjectByStyle(R.id.tv_4_3, true); 	//抽象
						enableSubjectByStyle(R.id.tv_4_4, true); 	//动物
						enableSubjectByStyle(R.id.tv_4_5, true); 	//实用
						enableSubjectByStyle(R.id.tv_4_6, true); 	//花卉
						enableSubjectByStyle(R.id.tv_4_7, true); 	//圆圈
						enableSubjectByStyle(R.id.tv_4_8, true); 	//复古
						enableSubjectByStyle(R.id.tv_4_9, true); 	//水滴
						enableSubjectByStyle(R.id.tv_4_10, true); //藤蔓
						enableSubjectByStyle(R.id.tv_4_11, true); //金种子
						enableSubjectByStyle(R.id.tv_4_12, true); //莫森
						enableSubjectByStyle(R.id.tv_4_13, true);  //双圆
						enableSubjectByStyle(R.id.tv_4_14, true); //对戒
						enableSubjectByStyle(R.id.tv_4_15, true); //家，庭
						enableSubjectByStyle(R.id.tv_4_16, true); //金莲
						enableSubjectByStyle(R.id.tv_4_17, true); //如意
						enableSubjectByStyle(R.id.tv_4_18, true); //雾气
						enableSubjectByStyle(R.id.tv_4_19, true);  //双线
						enableSubjectByStyle(R.id.tv_4_20, true);  //其它
						break;
				
					}
					case "挂件" : {
						enableSubjectByStyle(R.id.tv_4_1, true); 	//自然物
						enableSubjectByStyle(R.id.tv_4_2, true); 	//人物
						enableSubjectByStyle(R.id.tv_4_3, true); 	//抽象
						enableSubjectByStyle(R.id.tv_4_4, true); 	//动物
						enableSubjectByStyle(R.id.tv_4_5, true); 	//实用
						enableSubjectByStyle(R.id.tv_4_6, true); 	//花卉
						enableSubjectByStyle(R.id.tv_4_7, false); 	//圆圈
						enableSubjectByStyle(R.id.tv_4_8, false); 	//复古
						enableSubjectByStyle(R.id.tv_4_9, false); 	//水滴
						enableSubjectByStyle(R.id.tv_4_10, false); //藤蔓
						enableSubjectByStyle(R.id.tv_4_11, false); //金种子
						enableSubjectByStyle(R.id.tv_4_12, false); //莫森
						enableSubjectByStyle(R.id.tv_4_13, false);  //双圆
						enableSubjectByStyle(R.id.tv_4_14, false); //对戒
						enableSubjectByStyle(R.id.tv_4_15, false); //家，庭
						enableSubjectByStyle(R.id.tv_4_16, false); //金莲
						enableSubjectByStyle(R.id.tv_4_17, false); //如意
						enableSubjectByStyle(R.id.tv_4_18, false); //雾气
						enableSubjectByStyle(R.id.tv_4_19, false);  //双线
						// tv_4_20 is shown in every case here and in the else branch, so row four
						// never has zero visible theme buttons.
						enableSubjectByStyle(R.id.tv_4_20, true);  //其它
						break;
					}
					case "手镯" : {
						enableSubjectByStyle(R.id.tv_4_1, false); 	//自然物
						enableSubjectByStyle(R.id.tv_4_2, false); 	//人物
						enableSubjectByStyle(R.id.tv_4_3, false); 	//抽象
						enableSubjectByStyle(R.id.tv_4_4, false); 	//动物
						enableSubjectByStyle(R.id.tv_4_5, false); 	//实用
						enableSubjectByStyle(R.id.tv_4_6, false); 	//花卉
						enableSubjectByStyle(R.id.tv_4_7, true); 	//圆圈
						enableSubjectByStyle(R.id.tv_4_8, true); 	//复古
						enableSubjectByStyle(R.id.tv_4_9, true); 	//水滴
						enableSubjectByStyle(R.id.tv_4_10, true); //藤蔓
						enableSubjectByStyle(R.id.tv_4_11, true); //金种子
						enableSubjectByStyle(R.id.tv_4_12, true); //莫森
						enableSubjectByStyle(R.id.tv_4_13, false);  //双圆
						enableSubjectByStyle(R.id.tv_4_14, false); //对戒
						enableSubjectByStyle(R.id.tv_4_15, false); //家，庭
						enableSubjectByStyle(R.id.tv_4_16, false); //金莲
						enableSubjectByStyle(R.id.tv_4_17, false); //如意
						enableSubjectByStyle(R.id.tv_4_18, false); //雾气
						enableSubjectByStyle(R.id.tv_4_19, false);  //双线
						enableSubjectByStyle(R.id.tv_4_20, true);  //其它
						break;
					}
					case "戒指" : {
						enableSubjectByStyle(R.id.tv_4_1, false); 	//自然物
						enableSubjectByStyle(R.id.tv_4_2, false); 	//人物
						enableSubjectByStyle(R.id.tv_4_3, false); 	//抽象
						enableSubjectByStyle(R.id.tv_4_4, false); 	//动物
						enableSubjectByStyle(R.id.tv_4_5, false); 	//实用
						enableSubjectByStyle(R.id.tv_4_6, false); 	//花卉
						enableSubjectByStyle(R.id.tv_4_7, false); 	//圆圈
						enableSubjectByStyle(R.id.tv_4_8, false); 	//复古
						enableSubjectByStyle(R.id.tv_4_9, false); 	//水滴
						enableSubjectByStyle(R.id.tv_4_10, false); //藤蔓
						enableSubjectByStyle(R.id.tv_4_11, false); //金种子
						enableSubjectByStyle(R.id.tv_4_12, false); //莫森
						enableSubjectByStyle(R.id.tv_4_13, true);  //双圆
						enableSubjectByStyle(R.id.tv_4_14, true); //对戒
						enableSubjectByStyle(R.id.tv_4_15, false); //家，庭
						enableSubjectByStyle(R.id.tv_4_16, false); //金莲
						enableSubjectByStyle(R.id.tv_4_17, false); //如意
						enableSubjectByStyle(R.id.tv_4_18, false); //雾气
						enableSubjectByStyle(R.id.tv_4_19, false);  //双线
						enableSubjectByStyle(R.id.tv_4_20, true);  //其它
						break;
					}
					case "雕刻" : {
						enableSubjectByStyle(R.id.tv_4_1, false); 	//自然物
						enableSubjectByStyle(R.id.tv_4_2, false); 	//人物
						enableSubjectByStyle(R.id.tv_4_3, false); 	//抽象
						enableSubjectByStyle(R.id.tv_4_4, false); 	//动物
						enableSubjectByStyle(R.id.tv_4_5, false); 	//实用
						enableSubjectByStyle(R.id.tv_4_6, false); 	//花卉
						enableSubjectByStyle(R.id.tv_4_7, false); 	//圆圈
						enableSubjectByStyle(R.id.tv_4_8, false); 	//复古
						enableSubjectByStyle(R.id.tv_4_9, false); 	//水滴
						enableSubjectByStyle(R.id.tv_4_10, false); //藤蔓
						enableSubjectByStyle(R.id.tv_4_11, false); //金种子
						enableSubjectByStyle(R.id.tv_4_12, false); //莫森
						enableSubjectByStyle(R.id.tv_4_13, false);  //双圆
						enableSubjectByStyle(R.id.tv_4_14, false); //对戒
						enableSubjectByStyle(R.id.tv_4_15, true); //家，庭
						enableSubjectByStyle(R.id.tv_4_16, true); //金莲
						enableSubjectByStyle(R.id.tv_4_17, true); //如意
						enableSubjectByStyle(R.id.tv_4_18, true); //雾气
						enableSubjectByStyle(R.id.tv_4_19, true);  //双线
						enableSubjectByStyle(R.id.tv_4_20, true);  //其它
						break;
					}
				}
			} else {
				// Styles outside the five listed, for example a relabelled row-three button, hide
				// every theme but tv_4_20.
				enableSubjectByStyle(R.id.tv_4_1, false); 	//自然物
				enableSubjectByStyle(R.id.tv_4_2, false); 	//人物
				enableSubjectByStyle(R.id.tv_4_3, false); 	//抽象
				enableSubjectByStyle(R.id.tv_4_4, false); 	//动物
				enableSubjectByStyle(R.id.tv_4_5, false); 	//实用
				enableSubjectByStyle(R.id.tv_4_6, false); 	//花卉
				enableSubjectByStyle(R.id.tv_4_7, false); 	//圆圈
				enableSubjectByStyle(R.id.tv_4_8, false); 	//复古
				enableSubjectByStyle(R.id.tv_4_9, false); 	//水滴
				enableSubjectByStyle(R.id.tv_4_10, false); //藤蔓
				enableSubjectByStyle(R.id.tv_4_11, false); //金种子
				enableSubjectByStyle(R.id.tv_4_12, false); //莫森
				enableSubjectByStyle(R.id.tv_4_13, false);  //双圆
				enableSubjectByStyle(R.id.tv_4_14, false); //对戒
				enableSubjectByStyle(R.id.tv_4_15, false); //家，庭
				enableSubjectByStyle(R.id.tv_4_16, false); //金莲
				enableSubjectByStyle(R.id.tv_4_17, false); //如意
				enableSubjectByStyle(R.id.tv_4_18, false); //雾气
				enableSubjectByStyle(R.id.tv_4_19, false);  //双线
				enableSubjectByStyle(R.id.tv_4_20, true);  //其它
			}
			
			// After the visible themes change, row four is reset to line_all4, so a theme picked
			// under the old style, which may now be hidden, does not stay checked.
			RadioButton rb4 = (RadioButton) findViewById(R.id.line_all4);
			rb4.setChecked(true);
			
		}
	};
	
///////////////////////////////////////////////
///////////////////////////////////////////////
//        筛选框第四行监听器
///////////////////////////////////////////////
///////////////////////////////////////////////		
	RadioGroup.OnCheckedChangeListener listenerLine4 = new RadioGroup.OnCheckedChangeListener() {//theme
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) ActivityMain.this
					.findViewById(radioButtonId);
			System.out.println(rb.getText().toString());
			// "全部" clears the theme filter in slot 3; any other theme text is stored as is.
			if (rb.getText().toString().equals("全部")) {
				FragmentHomeGoods.requestInfo[3] = "";
			} else {
				FragmentHomeGoods.requestInfo[3] = rb.getText().toString();
			}
			
		
		}
	};
	
///////////////////////////////////////////////
///////////////////////////////////////////////
//        筛选框第五行监听器
///////////////////////////////////////////////
///////////////////////////////////////////////		
	RadioGroup.OnCheckedChangeListener listenerLine5 = new RadioGroup.OnCheckedChangeListener() {//cutGrade
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) ActivityMain.this
					.findViewById(radioButtonId);
			System.out.println(rb.getText().toString());
			
			// Row five fills slot 4, with "全部" stored as an empty string.
			if (rb.getText().toString().equals("全部")) {
				FragmentHomeGoods.requestInfo[4] = "";
			} else {
				FragmentHomeGoods.requestInfo[4] = rb.getText().toString();
			}

		}
	};

///////////////////////////////////////////////
///////////////////////////////////////////////
//        筛选框第六行监听器
///////////////////////////////////////////////
/////////////////////////////////////////////// 
		RadioGroup.OnCheckedChangeListener listenerLine6 = new RadioGroup.OnCheckedChangeListener() {//gemNeatness
			@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) ActivityMain.this
					.findViewById(radioButtonId);
			System.out.println(rb.getText().toString());
			// Row six fills slot 5 in the same way, with "全部" as an empty string.
			if (rb.getText().toString().equals("全部")) {
				FragmentHomeGoods.requestInfo[5] = "";
			} else {
				FragmentHomeGoods.requestInfo[5] = rb.getText()
						.toString();
			}
		}
	};

///////////////////////////////////////////////
///////////////////////////////////////////////
//        筛选框第七行监听器（价格区间）
///////////////////////////////////////////////
/////////////////////////////////////////////// 
	RadioGroup.OnCheckedChangeListener listenerLine7 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) ActivityMain.this
					.findViewById(radioButtonId);
			System.out.println(rb.getText().toString());
			// Labels become "low-high" strings in yuan, K being 1000 and W 10000: "5K-1W" gives
			// "5000-10000", and "10W以上" gets the upper bound 999999999. Text matching no branch
			// leaves slot 6 unchanged.
			if (rb.getText().toString().equals("全部")) {
				FragmentHomeGoods.requestInfo[6] = "";
			} else if (rb.getText().toString().equals("0-1K")) {
				FragmentHomeGoods.requestInfo[6] = "0-1000";
			} else if (rb.getText().toString().equals("1K-5K")) {
				FragmentHomeGoods.requestInfo[6] = "1000-5000";
			} else if (rb.getText().toString().equals("5K-1W")) {
				FragmentHomeGoods.requestInfo[6] = "5000-10000";
			} else if (rb.getText().toString().equals("1W-5W")) {
				FragmentHomeGoods.requestInfo[6] = "10000-50000";
			} else if (rb.getText().toString().equals("5W-10W")) {
				FragmentHomeGoods.requestInfo[6] = "50000-100000";
			} else if (rb.getText().toString().equals("10W以上")) {
				FragmentHomeGoods.requestInfo[6] = "100000-999999999";
			}
		}
	};

	// 返回键
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Stays true when the first back release only shows the toast; all other keys take
		// super.onKeyUp's result.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// Two releases within 2000 ms exit. With firstTime at 10000, a release at 11500
			// differs by 1500 and exits, while one at 13000 differs by 3000 and just shows the
			// toast again and becomes the new firstTime.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出程序",
						Toast.LENGTH_LONG).show();
				firstTime = secondTime;
				break;
			} else {
				// 退出登录
				new Thread(new Runnable() {

					@Override
					public void run() {
						CSInterfaceLayer csInterface = new CSInterfaceLayer(
								mContext);
						csInterface.testLogout();

					}
				}).start();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				AppManager.AppExit(this);
			}
		// The exit branch has no break, so after AppExit it runs on into default and returns
		// super.onKeyUp's result.
		default:
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After super.onBackPressed, moveTaskToBack(true) sends the whole task to the background.
		moveTaskToBack(true); // 当按返回键时，返回到手机主页
	}
	
	
	// 控制显示、隐藏搜索子项的代码块
		private void showFilterPanel() {	//显示筛选栏
			// Visibility is set before the 300 ms grow animation starts, so the animation draws on
			// a view that is already shown.
			downpullline.setVisibility(View.VISIBLE);
			mScaleAnimation.setDuration(300);//控制缩放的周期
			downpullline.startAnimation(mScaleAnimation);

		}

		private void hideFilterPanel() {  //隐藏
			// The panel stays VISIBLE while it shrinks over 300 ms. Only onAnimationEnd below sets
			// it to GONE, and GONE is what onClick checks to decide whether to show it again.
			downpullline.setVisibility(View.VISIBLE);	
			mScaleAnimation2.setDuration(300);//控制缩放的周期
			downpullline.startAnimation(mScaleAnimation2);
			mScaleAnimation2.setAnimationListener(new Animation.AnimationListener(){      
		        @Override      
		        public void onAnimationStart(Animation animation) {      
		              
		        }      
		      
		        @Override      
		        public void onAnimationRepeat(Animation animation) {      
		              
		        }      
		      
		        @Override      
		        public void onAnimationEnd(Animation animation) {      
		        	// Sets GONE at the end, so the panel is hidden after the shrink and not
		        	// before.
		        	downpullline.setVisibility(View.GONE);
		        }  
			});
		}
		
	// 任意区域中断搜索子项的代码块
	View.OnTouchListener listenerTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Runs for each touch event the panel receives, down, move and up alike, and each one
			// restarts the hide animation.
			hideFilterPanel();

			// Returning false leaves the event unconsumed, so the panel's own touch handling still
			// runs after the hide starts.
			return false;
		}
	};

}
