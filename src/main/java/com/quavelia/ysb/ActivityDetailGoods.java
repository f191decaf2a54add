/*
 * Shows one goods item: a swipeable photo pager with dot indicators, its attributes, prices and
 * stock counts, plus either owner tools or shop contact details for a visiting member. onCreate
 * reads the item from the intent. It sets type to "1" when the logged-in shop owns the item and
 * "2" otherwise, fills the views, then asks the server for the photo URLs. On success it swaps in
 * the server's copy of the item, inflates a fresh layout holding the pager and binds every view
 * again. Owner actions (trades, attribute edits, photo upload, delete, set as thumbnail) and
 * visitor actions (contact info, shared-goods request) all go through CSInterfaceLayer. Their
 * callbacks hide the progress bar and branch on errCode: "0" succeeds, "-1" opens the login
 * screen, and anything else shows an error.
 */
package com.quavelia.ysb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.adapter.GuidePageAdapter;
import com.quavelia.ysb.adapter.GuidePageChangeListener;
import com.quavelia.ysb.bean.Goodslist;
import com.quavelia.ysb.bean.ShopInfo;
import com.quavelia.ysb.image.SmartImageView;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.JsonParseToObject;
import com.quavelia.ysb.utlis.MoviePreferences;
import com.quavelia.ysb.utlis.Utils;
import com.quavelia.ysb.utlis.XutilsBitmap;
import com.quavelia.ysb.view.DlgEditHeadPhoto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

/**
 * Serves as the click listener for its own buttons and for the photo-source dialog. It also acts
 * as CropHandler, so CropHelper can ask it for the crop settings, start its intents and return the
 * cropped photo.
 */
public class ActivityDetailGoods extends BaseActivity implements View.OnClickListener,CropHandler{
	
	// 滑动部分
	private ImageView iv_backward;
	/**
	 * View fields are bound in initView; they are bound again after the photo layout replaces the
	 * content view.
	 */
	private ImageView ivAddToFavorite, ivShare;	
	private TextView tv_companyname_value, tv_shopname_value, tv_shopkeepername_value, tv_shopkeeperphone_value, tv_shopaddr_value;
	private RelativeLayout rl_companyname, rl_shopname, rv_shopkeepername, rl_shopkeeperphone, rl_shopaddr;
	private ViewGroup main;
	private ViewGroup groupRoundSpot;
	private LinearLayout viewPager_parent;
	private ViewPager viewPager;
	private GuidePageAdapter guidePageAdapter;
	private GuidePageChangeListener guidePageChangeListener;
	private TextView tv_color_shows,tv_water,tv_variety;
	private ImageView img_getphone,img_show_share_price;
	private Context mContext;
	ProgressBar progressBar;
	private Button btn_call,btn_volume_series,sale,sale_return,lend,lend_return;
	private ArrayList<View> pageViewsPhoto;
	private ArrayList<ImageView> imageViewsRoundSpot;
	/**
	 * Screen size in pixels, read once in onCreate; the width sizes the photo pager in
	 * initViewpager.
	 */
	private int activityWidth=0,activityHeight=0;
	private TextView name,color,number,describe,texture,style,theme,tv_price,goodslong,width,frame,weight,tv_lend,tv_lend_content,tv_sale,tv_sale_content,tv_variety_content,tv_water_content,tv_avialiable,tv_share_price,tv_share_price_title,tv_price_title,tv_avialiable_content;
	// 管理员权限
	private ImageButton btn_upload_image, btn_delete_image, btn_home_image;
	private RelativeLayout rl_lend,rl_sale;
	private TextView updateAttribute;//修改商品属性
	private LinearLayout showfriend,btnlinetrade;
	/**
	 * Crop settings built once in initCropParams and handed to CropHelper through getCropParams.
	 */
	private CropParams mCropParams;
	/**
	 * Photo-source dialog opened by the upload button; the gallery, camera and video cases in
	 * onClick dismiss it.
	 */
	private DlgEditHeadPhoto dlgH;
	/**
	 * mTradeType holds the pending trade code (9 sale, 10 sale return, 11 lend, 12 lend return)
	 * and mTradeNum holds the pieces sent; requestComplete reads both when the reply arrives.
	 */
	private int mTradeType, mTradeNum;
	/**
	 * Photo counts reported by the server after loading, uploading and deleting photos.
	 */
	private int pcPhotoNumber = 0, phonePhotoNumber = 0;
	private Goodslist goodslist;
	private ShopInfo shopInfo;
	/**
	 * type is recomputed in onCreate from the login name, whatever the intent carried. from equal
	 * to "friendlist" marks a visit from the friend list. launch names the screen to flag after a
	 * trade.
	 */
	private String type,from,launch;	
	/**
	 * Time in milliseconds of the last counted tap on the price title, used to detect a double tap
	 * within 600 ms.
	 */
	private long firstTime = 0;//记录点击“商品售价”的上次时间
	private boolean isShowphone = false; // 商家联系方式是否显示了
	private boolean isShowSharePrice = false; // 是否显示分享收益
	/**
	 * Index of the photo page that delete and set-as-thumbnail act on. It is public and static, so
	 * all instances share it and code outside this class can change it.
	 */
	public static int imageSeat = 0;
	/**
	 * Per-type tallies of pieces traded on this screen. The counts inside goodslist are
	 * never rewritten; these are added or subtracted on top of them.
	 */
	private int saleCountNew = 0, lendCountNew = 0, sale_returnCountNew = 0, lend_returnCountNew = 0;
    /**
     * Becomes true once contact details have been filled in, so later taps show them again without
     * another request or points charge.
     */
    private boolean mGetContact = false;
    /**
     * Values typed in the attribute dialog, kept so the update callback can apply them after the
     * server accepts them; only score starts with a value ("0"), the rest stay null until the
     * dialog is confirmed.
     */
    private String length_,width_,ring_,description,mainWeight,mateWeight,goldenWeight,score = "0";
    private ScrollView mScrollView;
    
	/**
	 * Order matters: the window flags are set before the layout, the views are bound before
	 * initText and initTradeBtnState use them, and initData then starts the photo request, whose
	 * callback rebuilds the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags must be applied before setContentView to take effect on the status bar.
		setTranslucentStatus();
		setContentView(R.layout.activity_detail_goods);
		mContext = this;
        
        //取得程序窗口高度和宽度，声明为全局变量，为生成动态组件做准备
        activityHeight = getWindowManager().getDefaultDisplay().getHeight();
        activityWidth = getWindowManager().getDefaultDisplay().getWidth();
        
        Drawable drawable = getResources().getDrawable(R.drawable.progressbar_imageloading);
    	// This bar is replaced by the one initView creates right after.
    	progressBar = YsbApplication.createProgressBar(this, drawable);
    	
		Intent intent = getIntent();		
		// The intent must carry extras with a goodslist; otherwise the getExtras or later
		// goodslist calls throw.
		goodslist = (Goodslist)intent.getExtras().get("goodslist");
		shopInfo = (ShopInfo)intent.getExtras().get("shopInfo");
		type = intent.getExtras().getString("type");
		from = intent.getExtras().getString("from");
		launch = intent.getExtras().getString("launch");
		
		// 识别是店家还是会员
    	String userName = MoviePreferences.getPreferences().loadLoginInfoUserName();
		// A 9-character login name is cut to its first 6 characters before it is compared with the
		// shop number, e.g. "123456789" becomes "123456"; names of any other length are compared
		// whole.
		if(userName.length() == 9)
	    	userName = userName.substring(0, 6);
		// A null shop number, or one that differs, makes the viewer a member ("2"), which hides
		// the owner tools in initText.
		if(goodslist.getShopNumber() != null && goodslist.getShopNumber().equals(userName)){
			type = "1"; // 只利于店家自己
		}else {
			type = "2"; // 利于会员访问其他店家
		}
        
    	initView();
    	initText();
    	initTradeBtnState();
    	initData();
    	initCropParams();
	}
	
	/**
	 * Turns on a translucent status bar on KitKat and later, then lets SystemStatusManager tint it
	 * on every version.
	 */
	private void setTranslucentStatus(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);//状态栏无背景
	}
	
	/**
	 * Asks for a crop close to square (1001:1000) scaled to 500 by 500. compress false makes
	 * onPhotoCropped upload the cropped image directly.
	 */
	private void initCropParams() {
		mCropParams = new CropParams(this);
		mCropParams.aspectX = 1001;
		mCropParams.aspectY = 1000;
		mCropParams.outputX = 500;
		mCropParams.outputY = 500;
		mCropParams.enable = true;
		mCropParams.compress = false;
	}
	
	/**
	 * Current stock is server stock minus local sales and loans plus local returns; e.g. server
	 * "5", sold 2, sale returns 1 gives 5 - 2 - 0 + 1 + 0 = 4. The server count must be a plain
	 * integer string or parseInt throws.
	 */
	private int getAvialiableCountNew() {
		return Integer.parseInt(goodslist.getAvialiableCount()) - saleCountNew - lendCountNew + sale_returnCountNew + lend_returnCountNew;
	}
	
	/**
	 * Pieces sold, e.g. server "3", then 2 sold and 1 returned here gives 3 + 2 - 1 = 4.
	 */
	private int getSaleCountNew() {
		return Integer.parseInt(goodslist.getSaleCount()) + saleCountNew - sale_returnCountNew;
	}
	
	/**
	 * Pieces lent, e.g. server "1", then 2 lent and 2 returned here gives 1 + 2 - 2 = 1.
	 */
	private int getLendCountNew() {
		return Integer.parseInt(goodslist.getLendCount()) + lendCountNew - lend_returnCountNew;
	}
	
	/**
	 * Shows the counts after local trades. Sale and lend are enabled only with stock above zero,
	 * sale return only with something sold, and lend return only with something lent. Must run
	 * after initView has found the buttons.
	 */
	private void initTradeBtnState() {
		// Read once and used for both the label and the button state, so the two cannot disagree.
		int avialiableCount = getAvialiableCountNew();
		tv_avialiable_content.setText(avialiableCount + "件");
		tv_sale_content.setText(getSaleCountNew() + "件");
		tv_lend_content.setText(getLendCountNew() + "件");
		if (avialiableCount <= 0) {
			sale.setClickable(false);
			lend.setClickable(false);
			sale.setBackgroundResource(R.drawable.shape_green_corners_button_disable);
			lend.setBackgroundResource(R.drawable.shape_green_corners_button_disable);
		} else {
			sale.setClickable(true);
			lend.setClickable(true);
			sale.setBackgroundResource(R.drawable.shape_green_corners_button);
			lend.setBackgroundResource(R.drawable.shape_green_corners_button);
		}
		int saleCount = getSaleCountNew();
		if (saleCount <= 0) {
			sale_return.setClickable(false);
			sale_return.setBackgroundResource(R.drawable.shape_green_corners_button_disable);
		} else {
			sale_return.setClickable(true);
			sale_return.setBackgroundResource(R.drawable.shape_green_corners_button);
		}
		int lendCount = getLendCountNew();
		if (lendCount <= 0) {
			lend_return.setClickable(false);
			lend_return.setBackgroundResource(R.drawable.shape_green_corners_button_disable);
		} else {
			lend_return.setClickable(true);
			lend_return.setBackgroundResource(R.drawable.shape_green_corners_button);
		}
		
	}
	
	/**
	 * Runs after the server accepts an attribute update. It writes the dialog values into both the
	 * views and goodslist, so reopening the dialog shows the edited values. For 彩宝 the description
	 * line is rebuilt with the weights, e.g. cut "A", weights 1.2, 0.3, 2 and text "x" give "A
	 * 主:1.2g 副:0.3g 金:2g x".
	 */
	private void initGoodsAttribute(){
		if(goodslist.getMaterial().equals("彩宝")){
			describe.setText(goodslist.getCutGrade() + " 主:"+ mainWeight + "g 副:"  + mateWeight + "g 金:" + goldenWeight + "g " +description);
			goodslist.setDescription(description);
			goodslist.setGemMainWeight(mainWeight);
			goodslist.setGemMateWeight(mateWeight);
			goodslist.setGemGoldenWeight(goldenWeight);
		} else {
			describe.setText(description);
			goodslist.setDescription(description);
		}
		goodslong.setText(length_ +"mm");
		goodslist.setLength(length_);
		width.setText(width_ +"mm");
		goodslist.setWidth(width_);
		frame.setText(ring_ + "mm");
		goodslist.setRing(ring_);
	}
	
	/**
	 * Runs from onCreate and again after the photos load. initViewpager replaces the content view
	 * with a newly inflated layout, so every field has to be found again and every listener
	 * attached again.
	 */
	private void initView() {
		
		// Each call stores a newly created progress bar in the field; callbacks hide whichever bar
		// the field holds when they run.
		Drawable drawable = getResources().getDrawable(R.drawable.progressbar_imageloading);
    	progressBar = YsbApplication.createProgressBar(this, drawable);
		
		iv_backward = (ImageView)findViewById(R.id.iv_backward);
		ivAddToFavorite = (ImageView)findViewById(R.id.img_addtofavorite);
	    ivShare = (ImageView) findViewById(R.id.img_share);		
		rl_companyname=(RelativeLayout)findViewById(R.id.rl_companyname);
		rl_shopname=(RelativeLayout)findViewById(R.id.rl_shopname);
		rv_shopkeepername=(RelativeLayout)findViewById(R.id.rv_shopkeepername);
		rl_shopkeeperphone=(RelativeLayout)findViewById(R.id.rl_shopkeeperphone);
		rl_shopaddr=(RelativeLayout)findViewById(R.id.rl_shopaddr);
		
		viewPager_parent = (LinearLayout)findViewById(R.id.guidePages_parent);
		viewPager = (ViewPager)findViewById(R.id.guidePages);		
		tv_color_shows=(TextView)findViewById(R.id.tv_color_shows);
		tv_water=(TextView)findViewById(R.id.tv_water);
		tv_variety=(TextView)findViewById(R.id.tv_variety);
		img_getphone=(ImageView)findViewById(R.id.img_getphone);
		img_show_share_price=(ImageView)findViewById(R.id.img_show_share_price);
		btn_upload_image = (ImageButton)findViewById(R.id.btn_upload_image);
        btn_delete_image = (ImageButton)findViewById(R.id.btn_delete_image);
        btn_home_image = (ImageButton)findViewById(R.id.btn_home_image);
		updateAttribute = (TextView)findViewById(R.id.updateAttribute);
		showfriend=(LinearLayout)findViewById(R.id.showfriend);
		btnlinetrade=(LinearLayout)findViewById(R.id.btnlinetrade);
		name=(TextView)findViewById(R.id.tv_name_goods);
		color=(TextView)findViewById(R.id.tv_color_content);
		number=(TextView)findViewById(R.id.tv_number);
		describe=(TextView)findViewById(R.id.tv_describe_content);
		texture=(TextView)findViewById(R.id.tv_name_texture_content);
		style=(TextView)findViewById(R.id.tv_style_content);
		theme=(TextView)findViewById(R.id.tv_name_theme_content);
		tv_price=(TextView)findViewById(R.id.tv_price_content);
		tv_price_title=(TextView)findViewById(R.id.tv_price_title);
		// A double tap toggles the share price. The first tap, or any tap more than 600 ms after
		// the recorded one, only records the time. Taps at 1000 and 1400 ms toggle; a third tap at
		// 1700 ms is 700 ms after the recorded 1000 and only records again.
		tv_price_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long secondTime = System.currentTimeMillis();
				if(secondTime - firstTime > 600){// 间隔大于0.6s
					firstTime = secondTime;//更新时间
				}else{
					if(!isShowSharePrice){
						img_show_share_price.setImageResource(R.drawable.selector_btn_left);
						tv_share_price_title.setVisibility(View.VISIBLE);
						tv_share_price.setVisibility(View.VISIBLE);
						// 数值太大则将其字体调小
						if(Integer.parseInt(goodslist.getSharePrice()) >= 100000){
							tv_price.setTextSize(14);
						}
					} else {
						img_show_share_price.setImageResource(R.drawable.selector_btn_right);
						tv_share_price_title.setVisibility(View.GONE);
						tv_share_price.setVisibility(View.GONE);
						tv_price.setTextSize(16);
					}
					isShowSharePrice = !isShowSharePrice;
				}
			}
		});
		// The listener above reads these fields only when tapped, so they can be bound after it is
		// attached.
		tv_share_price=(TextView)findViewById(R.id.tv_share_price_content);
		tv_share_price_title=(TextView)findViewById(R.id.tv_share_price_title);
		tv_avialiable=(TextView)findViewById(R.id.tv_avialiable);
		tv_avialiable_content=(TextView)findViewById(R.id.tv_avialiable_content);
		rl_lend=(RelativeLayout)findViewById(R.id.rl_lend);
		tv_lend=(TextView)findViewById(R.id.tv_lend);
		tv_lend_content=(TextView)findViewById(R.id.tv_lend_content);
		rl_sale=(RelativeLayout)findViewById(R.id.rl_sale);
		tv_sale=(TextView)findViewById(R.id.tv_sale);
		tv_sale_content=(TextView)findViewById(R.id.tv_sale_content);
		goodslong=(TextView)findViewById(R.id.tv_name_long_content);
		width=(TextView)findViewById(R.id.tv_width_content);
		frame=(TextView)findViewById(R.id.tv_name_frame_content);
		weight=(TextView)findViewById(R.id.tv_weight_content);
		tv_companyname_value=(TextView)findViewById(R.id.tv_companyname_value);
		tv_shopname_value=(TextView)findViewById(R.id.tv_shopname_value);
		tv_shopkeepername_value=(TextView)findViewById(R.id.tv_shopkeepername_value);
		tv_shopkeeperphone_value=(TextView)findViewById(R.id.tv_shopkeeperphone_value);
		tv_shopaddr_value=(TextView)findViewById(R.id.tv_shopaddr_value);
		btn_call=(Button)findViewById(R.id.btn_call);
		btn_volume_series=(Button)findViewById(R.id.btn_volume_series);
		tv_variety_content=(TextView)findViewById(R.id.tv_variety_content);
		tv_water_content=(TextView)findViewById(R.id.tv_water_content);
		sale=(Button)findViewById(R.id.sale);
		sale_return=(Button)findViewById(R.id.sale_return);
		lend=(Button)findViewById(R.id.lend);
		lend_return=(Button)findViewById(R.id.lend_return);
		mScrollView=(ScrollView)findViewById(R.id.sv_detail);

		// Every listener is this activity; onClick picks the action by view id.
		iv_backward.setOnClickListener(this);
		ivAddToFavorite.setOnClickListener(this);
	    ivShare.setOnClickListener(this);
		sale.setOnClickListener(this);
		sale_return.setOnClickListener(this);
		lend.setOnClickListener(this);
		lend_return.setOnClickListener(this);
		btn_volume_series.setOnClickListener(this);
		img_getphone.setOnClickListener(this);
		img_show_share_price.setOnClickListener(this);
		btn_upload_image.setOnClickListener(this);
	    btn_delete_image.setOnClickListener(this);
	    btn_home_image.setOnClickListener(this);
	    btn_call.setOnClickListener(this);       
	}
	
	/**
	 * Fills the views from goodslist. The raw server counts written here are overwritten by
	 * initTradeBtnState, which runs next in both call paths.
	 */
	private void initText() {
		style.setText(goodslist.getStyle());
		name.setText(goodslist.getName());		
		number.setText(goodslist.getNumber());
		describe.setText(goodslist.getDescription());
		texture.setText(goodslist.getMaterial());
		theme.setText(goodslist.getTheme());
		tv_price.setText("￥"+goodslist.getLabelPrice());
		tv_share_price.setText("￥"+goodslist.getSharePrice());
		// 数值太大则将其字体调小
		if(Integer.parseInt(goodslist.getSharePrice()) >= 100000)
			tv_share_price.setTextSize(14);
		tv_avialiable_content.setText(goodslist.getAvialiableCount() + "件");
		tv_lend_content.setText(goodslist.getLendCount() + "件");
		tv_sale_content.setText(goodslist.getSaleCount() + "件");
		tv_share_price_title.setVisibility(View.GONE);
		tv_share_price.setVisibility(View.GONE);
		updateAttribute.setOnClickListener(this);
		goodslong.setText(goodslist.getLength() + "mm");
        width.setText(goodslist.getWidth() + "mm");
        weight.setText(goodslist.getWeight() + "g");
        frame.setText(goodslist.getRing() + "mm");
        
        // Owner mode shows editing and photo controls and hides the friend and shared-goods parts.
        // Member mode hides the trade buttons and stock rows and keeps the contact rows hidden
        // until requested.
        if(type.equals("1")){
        	updateAttribute.setVisibility(View.VISIBLE);
        	showfriend.setVisibility(View.GONE);
        	btn_volume_series.setVisibility(View.GONE);
        	btn_upload_image.setVisibility(View.VISIBLE);
            btn_delete_image.setVisibility(View.VISIBLE);
            btn_home_image.setVisibility(View.VISIBLE);
        } else {
        	updateAttribute.setVisibility(View.GONE);
        	btnlinetrade.setVisibility(View.GONE);
        	img_getphone.setVisibility(View.VISIBLE);
        	hideContactInfo();
        	rl_lend.setVisibility(View.GONE);
        	rl_sale.setVisibility(View.GONE);
        	// For a friend-list visit the contact rows are filled from the passed shopInfo, which
        	// must then be non-null; they stay hidden until the phone arrow is tapped.
        	if(from != null && from.equals("friendlist")){
        		tv_companyname_value.setText(shopInfo.getCompanyName());
    			tv_shopname_value.setText(shopInfo.getName());
    			tv_shopkeepername_value.setText(shopInfo.getShopkeeperName());
    			tv_shopkeeperphone_value.setText(shopInfo.getShopkeeperPhone());
    			tv_shopaddr_value.setText(shopInfo.getShopAddr());
        	}
        }
        // Three material cases: 翡翠 and 彩宝 each get their own row labels, and any other material
        // falls to the last branch with origin and material-type rows.
        if(goodslist.getMaterial().equals("翡翠")){
    		tv_color_shows.setText("色:    ");
    		color.setText(goodslist.getColor());
    		tv_water.setText("水:    ");
    		tv_water_content.setText(goodslist.getTransparent());
    		tv_variety.setText("种:    ");
    		tv_variety_content.setText(goodslist.getSpecies());
    	}else if(goodslist.getMaterial().equals("彩宝")){
    		tv_color_shows.setText("色:    ");
    		color.setText(goodslist.getColor());
    		// The statements are interleaved, but tv_water labels the water row and tv_variety the
    		// variety row. So 透明度 pairs with getTransparent and 净度 with getGemNeatness.
    		tv_water.setText("透明度:");
    		tv_variety_content.setText(goodslist.getGemNeatness());
    		tv_variety.setText("净度:");
    		tv_water_content.setText(goodslist.getTransparent());
    		// 彩宝 items show cut grade and the three weights ahead of the description, the same
    		// format initGoodsAttribute uses.
    		describe.setText(goodslist.getCutGrade() + " 主:"+ goodslist.getGemMainWeight() + "g 副:"  + goodslist.getGemMateWeight() + "g 金:" + goodslist.getGemGoldenWeight() + "g " + goodslist.getDescription());
    	}else{
    		tv_color_shows.setText("色:    ");
    		color.setText(goodslist.getColor());
    		tv_water.setText("产地:");
    		tv_water_content.setText(goodslist.getOriginalPlace());
    		tv_variety.setText("料型:");
    		tv_variety_content.setText(goodslist.getMaterialType());
    	}
	}
	
	/**
	 * Fetches the item and its photo URLs. Success rebuilds the whole screen around the server's
	 * data; failure leaves pageViewsPhoto null, so the photo buttons then stop at the guard in
	 * onClick.
	 */
	private void initData(){
		progressBar.setVisibility(View.VISIBLE);
		CSInterfaceLayer csf = new CSInterfaceLayer(mContext);
		csf.testGetGoodsImageURLs(goodslist.getId(), new HttpGetFromXutils.RequestComplete() {
			@Override
			public void Success(String get) {
				progressBar.setVisibility(View.GONE);
				JSONObject json = JSONObject.parseObject(get);
				String errCode = json.getString("errCode");
				if (errCode.equals("0")) {
					// 返回成功
					String data = json.getString("data");
					JSONObject json2 = JSONObject.parseObject(data);
					// Both counts must be integer strings, or parseInt throws inside the callback.
					pcPhotoNumber = Integer.parseInt(json2.getString("pcCount"));
					phonePhotoNumber = Integer.parseInt(json2.getString("phoneCount"));
					String goodsStr = json2.getString("goods");
				    JsonParseToObject jp = new JsonParseToObject();
				    // The server copy replaces the item from the intent, so the views filled below
				    // show the server's values.
				    goodslist = (Goodslist)jp.AllJsonParseToObject(goodsStr, "com.quavelia.ysb.bean.Goodslist");
					String urls = json2.getString("urls");
					JSONArray jarr = JSONArray.parseArray(urls);
					List<String> parseImgList = new ArrayList<String>();
					// Each array element is cast to String, so the server must send the URLs as
					// strings.
					for (Iterator<Object> iterator = jarr.iterator(); iterator.hasNext();) {
						String imgUrl = (String) iterator.next();
						parseImgList.add(imgUrl);
					}
					// initViewpager calls setContentView with a new layout, so the initView,
					// initText and initTradeBtnState calls must follow it to bind and fill the
					// views now on screen.
					initViewpager(parseImgList);
					initView();
			    	initText();
			    	initTradeBtnState();
				} else if (errCode.equals("-1")) {
					// 需要登录
					mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
				} else {
					// 发生业务错误
					Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void Failure(String getError) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Appends a page holding a plain ImageView with the bitmap stretched to fill it, in the same
	 * layout shape initViewpager builds. setHomePhoto reads that child's BitmapDrawable.
	 */
	private void AddViewPageOfPage(Bitmap bm) {
		LinearLayout layout = new LinearLayout(ActivityDetailGoods.this);
		ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView imageView = new ImageView(ActivityDetailGoods.this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(bm);
		layout.addView(imageView, ltp);
		pageViewsPhoto.add(layout);		
	}
	
	/**
	 * Appends an unfocused 15-by-15 dot for a page added after load; its left margin is 10, while
	 * dots built in initViewpager use 15.
	 */
	private void AddViewPageOfRoundSpot() {
		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins(10, 0, 0, 0);
		ImageView imageView = new ImageView(ActivityDetailGoods.this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
		imageViewsRoundSpot.add(imageView);
		imageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
		groupRoundSpot.addView(imageView, margin);
	}
	
	/**
	 * Builds one page per URL, each a SmartImageView that shows a loading image until its URL
	 * loads. It inflates a new copy of the screen layout, sizes its pager, adds one dot per page
	 * with the first focused, makes that copy the content view, then attaches the adapter and the
	 * page listener.
	 */
	private void initViewpager(List<String> imgUrl){
		new XutilsBitmap(mContext);		
		LayoutInflater inflater = getLayoutInflater();
		
		////////////////////////////// 商品多幅图
		// 页面容器
		pageViewsPhoto = new ArrayList<View>();
		for(int i = 0;i < imgUrl.size();i ++){
			// 动态生成每个页面，
			LinearLayout layout = new LinearLayout(ActivityDetailGoods.this);
			ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			SmartImageView imageView = new SmartImageView(ActivityDetailGoods.this);
			imageView.setImageResource(R.drawable.loading_2);
			imageView.setImageUrl(imgUrl.get(i));
			layout.addView(imageView, ltp);
			// 将新生成的View添加到容器的ArrayList中
			pageViewsPhoto.add(layout);
		}
		
		////////////////////////////// 滑动圆点
		// 圆点容器
		imageViewsRoundSpot = new ArrayList<ImageView>();
		// Inflated with no parent; the copy becomes the screen through setContentView below, so
		// views found earlier belong to the discarded layout.
		main = (ViewGroup)inflater.inflate(R.layout.activity_detail_goods, null);
		groupRoundSpot = (ViewGroup)main.findViewById(R.id.viewGroupRoundSpot);
        viewPager_parent = (LinearLayout)main.findViewById(R.id.guidePages_parent);        
		viewPager = (ViewPager)main.findViewById(R.id.guidePages);

		// 根据屏幕宽度，调节页面图片的长度和宽度
		ViewGroup.LayoutParams paramsImage = viewPager.getLayoutParams();
		// The pager tracks the screen width, e.g. 720 px gives 620 wide by 610 high.
		paramsImage.width = activityWidth - 100;
		paramsImage.height = activityWidth - 110;
		viewPager.setLayoutParams(paramsImage);

		for(int i = 0;i < pageViewsPhoto.size();i ++){
			// 动态生成每个圆点
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        margin.setMargins(15, 0, 0, 0);
			ImageView imageView = new ImageView(ActivityDetailGoods.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(15,15));
			// 将新生成的View添加到容器后端的ArrayList中
			imageViewsRoundSpot.add(imageView);
			if(i == 0)
				// 加载第一个静态页面时，启动圆点为第一个圆点
				imageView.setBackgroundResource(R.drawable.page_indicator_focused);
			else
				// 添加页面的同时，生成相应的圆点
				imageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
			groupRoundSpot.addView(imageView, margin);
		}
		// From here on, findViewById in this activity searches the new layout, which initView
		// relies on when it runs next.
		setContentView(main);
		
		////////////////////////////// 适配器		
		guidePageAdapter = new GuidePageAdapter(pageViewsPhoto);
		viewPager.setAdapter(guidePageAdapter);	
		// The listener receives the dot list so it can move the focused dot as pages change.
		guidePageChangeListener = new GuidePageChangeListener(imageViewsRoundSpot, this);
		viewPager.setOnPageChangeListener(guidePageChangeListener);
	}
	
    /**
     * Asks the server for an encrypted share link for the item. The caller shows the progress bar,
     * and every outcome here hides it. A parsed link opens the share sheet titled with the item
     * name; a null link or a failure shows a toast.
     */
    private void doShowShare(Context ctx, String goodsId) {
    	CSInterfaceLayer csi = new CSInterfaceLayer(ctx);
		csi.testGoodsIdEncrypt(goodsId, new HttpGetFromXutils.RequestComplete() {
			@Override
			public void Success(String get) {
				progressBar.setVisibility(View.GONE);
				JSONObject json = JSONObject.parseObject(get);
				String errCode = json.getString("errCode");
				if (errCode.equals("0")) {
					// 返回成功
					String goodsShareURL = CSInterfaceLayer.parseGoodsShareURLRespone(get);
					if (goodsShareURL != null) {
						ShareProduct share = new ShareProduct();
						share.showShare(mContext, goodslist.getName(), goodsShareURL, true);
					} else {
						Toast.makeText(mContext, "获取商品分享URL失败", Toast.LENGTH_SHORT).show();
					}
				} else if (errCode.equals("-1")) {
					// 需要登录
					mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
				} else {
					// 发生业务错误
					String errMsg = json.getString("errMsg");
					Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void Failure(String getError) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(mContext, "获取商品分享URL失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
    
    /**
     * Adds the item to the user's favorites; the caller shows the progress bar and each callback
     * hides it.
     */
    private void addToFavorite(String goodsId) {
    	CSInterfaceLayer csInterface = new CSInterfaceLayer(this);
    	csInterface.testCollectionAdd(goodsId, new HttpGetFromXutils.RequestComplete() {
			
			@Override
			public void Success(String get) {
				progressBar.setVisibility(View.GONE);
				JSONObject json = JSONObject.parseObject(get);
				String errCode = json.getString("errCode");
				if (errCode.equals("0")) {
					// 返回成功
					Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
				} else if (errCode.equals("-1")) {
					// 需要登录
					mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
				} else {
					// 发生业务错误
					String errMsg = json.getString("errMsg");
					Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void Failure(String getError) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(mContext, "网络访问失败", Toast.LENGTH_SHORT).show();
			}
		});
    }
    
    // 商品交易下单
    private void doTradingBehavior(Context ctx, String goodsId, String price, String num, String operationObject, String operationObjectPhone, int type) {
    	// num was already checked as a positive integer by the trade dialog, so parseInt succeeds
    	// here.
    	progressBar.setVisibility(View.VISIBLE);
    	mTradeNum = Integer.parseInt(num);
    	CSInterfaceLayer csi = new CSInterfaceLayer(ctx);
    	// Sets the static flag on the screen that launched this one before the request is sent,
    	// whatever its outcome.
    	if(launch != null){
			if(launch.equals("self_shop"))
				FragmentHomeGoods.isGoodsDoTrade = true;
			else if(launch.equals("collect"))
				ActivityCollectGoods.isGoodsDoTrade = true;
		}
    	// Codes 9 to 12 map to sale, sale return, lend and lend return. All four share
    	// requestComplete, which updates the local counters.
    	if (type == 9) {
    		csi.testSaleGoods(goodsId, price, num, operationObject, operationObjectPhone, requestComplete);
    	} else if (type == 10) {
    		csi.testRejectGoods(goodsId, price, num, operationObject, operationObjectPhone, requestComplete);
    	} else if (type == 11) {
    		csi.testLendGoods(goodsId, price, num, operationObject, operationObjectPhone, requestComplete);
    	} else if (type == 12) {
    		csi.testReturnGoods(goodsId, price, num, operationObject, operationObjectPhone, requestComplete);
    	}
	}
    /**
     * Sends the edited attributes. requestCompleteUpdateGoodsAttribute shows them on screen only
     * after the server accepts them.
     */
    private void doUpdateGoodsAttribute(Context ctx, String goodsId, String length, String width, String ring, String description, String mainWeight, String mateWeight, String goldenWeight) {
    	progressBar.setVisibility(View.VISIBLE);
    	CSInterfaceLayer csi = new CSInterfaceLayer(ctx);
    	csi.testUpdateGoodsAttribute(goodsId, length, width, ring ,description, mainWeight,mateWeight, goldenWeight, requestCompleteUpdateGoodsAttribute);
	}
	
	@Override
	public void onClick(View v) {
		// The photo buttons work on the photo pages, which exist once the photos have loaded.
		if (pageViewsPhoto == null && (v == btn_upload_image || v == btn_delete_image || v == btn_home_image)) {
			Toast.makeText(mContext, "商品图片下载失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The edit_gallery, edit_camera and edit_video ids belong to the photo-source dialog,
		// which was given this activity as its click listener.
		switch (v.getId()) {
		case R.id.iv_backward:
			finish();
			break;
		case R.id.img_share:
			progressBar.setVisibility(View.VISIBLE);
			doShowShare(mContext, goodslist.getId());
			break;
		case R.id.img_addtofavorite:
			progressBar.setVisibility(View.VISIBLE);
			addToFavorite(goodslist.getId());
			break;
		case R.id.btn_upload_image:
			// Ten photos is the limit: with 10 or more pages the picker does not open.
			if(pageViewsPhoto.size() >= 10){
				Toast.makeText(mContext, "商品照片数量请控制在10张以内", Toast.LENGTH_LONG).show();
			} else {
				// 选择图片
		        mCropParams.refreshUri();	
				// The dialog is kept in dlgH so the gallery, camera and video cases below can
				// dismiss it.
				dlgH = new DlgEditHeadPhoto(this, R.style.MyDialog, this);
		    	dlgH.show();
		    	dlgH.setTitle("图像采集");
		    	dlgH.setVideo(false);
			}	        
		    break;
		case R.id.btn_delete_image:
			// 删除当前图片
			showDeletePhotoAlert();
			break;
		case R.id.btn_home_image:
			// 设置为主图
			showHomePhotoAlert();
			break;
		case R.id.img_show_share_price:
			// Same toggle as the double tap on the price title; both flip isShowSharePrice.
			if (!isShowSharePrice) {
				img_show_share_price.setImageResource(R.drawable.selector_btn_left);
				tv_share_price_title.setVisibility(View.VISIBLE);
				tv_share_price.setVisibility(View.VISIBLE);
				// 数值太大则将其字体调小
				if(Integer.parseInt(goodslist.getSharePrice()) >= 100000)
					tv_price.setTextSize(14);
			} else {
				img_show_share_price.setImageResource(R.drawable.selector_btn_right);
				tv_share_price_title.setVisibility(View.GONE);
				tv_share_price.setVisibility(View.GONE);
				tv_price.setTextSize(16);
			}
			isShowSharePrice = !isShowSharePrice;
			break;
		case R.id.updateAttribute:
			// 修改商品属性
			showTradingUpdateGoodsDlg();
			break;        	            
		case R.id.sale:
			// 商品出售
			mTradeType = 9;
			showTradingBehaviorDlg();
			break;
		case R.id.sale_return:
			// 商品退货
			mTradeType = 10;
			showTradingBehaviorDlg();
			break;
		case R.id.lend:
			// 商品借出
			mTradeType = 11;
			showTradingBehaviorDlg();
			break;
		case R.id.lend_return:
			// 商品归还
			mTradeType = 12;
			showTradingBehaviorDlg();
			break;
		case R.id.img_getphone:
			// The first tap goes through the contact flow; a tap while shown hides the rows and
			// flips the arrow back.
			if (!isShowphone) {
				showGetContactAlert();
			} else {
				img_getphone.setImageResource(R.drawable.selector_btn_down);
				hideContactInfo();
				isShowphone = false;
			}
		  	break;
		case R.id.btn_call:
			// Dials the number shown in the phone row directly; ACTION_CALL needs the CALL_PHONE
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tv_shopkeeperphone_value.getText().toString()));
			startActivity(intent);                    			
			break;
		case R.id.btn_volume_series:
			showVolumeSeriesAlert();
			break;	
		case R.id.edit_gallery:
			// Both picks come back through onActivityResult, where CropHelper ends in
			// onPhotoCropped.
			Intent intentPick = CropHelper.buildGalleryIntent(mCropParams);
			startActivityForResult(intentPick, CropHelper.REQUEST_CROP);
			dlgH.dismiss();
			break;
		case R.id.edit_camera:
			Intent intentCamera = CropHelper.buildCameraIntent(mCropParams);
			startActivityForResult(intentCamera, CropHelper.REQUEST_CAMERA);
			dlgH.dismiss();
			break;
		case R.id.edit_video:
			Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
			dlgH.dismiss();
			break;		
		default:
			break;
		}
	}
	
	/**
	 * Opens the shared trade dialog layout with the trade fields (ll1) shown and the attribute
	 * fields (ll2) hidden. The title and name hint depend on mTradeType, and a lend or lend return
	 * needs a name.
	 */
	private void showTradingBehaviorDlg() {
		final Dialog dlg = new Dialog(mContext);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown before its content is set; its views are then looked up through its
        // window.
        dlg.show();
        Window window = dlg.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	dlg.setContentView(R.layout.dlg_trading_behavior);
    	LinearLayout ll1 = (LinearLayout) window.findViewById(R.id.ll1);
    	ll1.setVisibility(View.VISIBLE);
    	TextView title = (TextView)window.findViewById(R.id.title);    
    	final EditText et_price = (EditText)window.findViewById(R.id.et_price);
    	final EditText et_count = (EditText)window.findViewById(R.id.et_count);
    	final EditText et_name = (EditText)window.findViewById(R.id.et_name);
    	final EditText et_phone = (EditText)window.findViewById(R.id.et_phone);
    	LinearLayout ll2 = (LinearLayout) window.findViewById(R.id.ll2);
    	ll2.setVisibility(View.GONE);
    	TextView tv_name = (TextView) window.findViewById(R.id.tv_name);

    	if (mTradeType == 9) {
    		title.setText("商品出售");
    		tv_name.setText("姓名:   ");
    		et_name.setHint("");
    	} else if (mTradeType == 10) {
    		title.setText("商品退货");
    		tv_name.setText("姓名:   ");
    		et_name.setHint("");
    	} else if (mTradeType == 11) {
    		title.setText("商品借出");
    		tv_name.setText("姓名: *");
    		et_name.setHint("请输入姓名(必填)");
    	} else if (mTradeType == 12) {
    		title.setText("商品归还");
    		tv_name.setText("姓名: *");
    		et_name.setHint("请输入姓名(必填)");
    	}
  	    
    	Button ok = (Button)window.findViewById(R.id.btnOk);
    	Button cancel = (Button)window.findViewById(R.id.btnCancel);
    	ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Price and count must be non-blank and not exactly "0"; "00" or "0.0" pass this
            	// check.
            	if (et_price.getText().toString().trim().length() == 0 
            			|| et_price.getText().toString().trim().equals("0")) {
            		Toast.makeText(ActivityDetailGoods.this, "请输入价格", Toast.LENGTH_SHORT).show();
                    et_price.requestFocus();
            		return;
            	}
            	if (et_count.getText().toString().trim().length() == 0 
            			|| et_count.getText().toString().trim().equals("0")) {
            		Toast.makeText(ActivityDetailGoods.this, "请输入数量", Toast.LENGTH_SHORT).show();
                    et_count.requestFocus();
            		return;
            	}
            	// The count must parse as an int; a value such as "abc" throws here.
            	int count = Integer.parseInt(et_count.getText().toString().trim());
            	// Limits use the locally adjusted counts. Sale and lend can be at most the stock,
            	// a sale return at most the pieces sold, and a lend return at most the pieces
            	// lent; e.g. count 3 with stock 2 is refused.
            	if (mTradeType == 9) {
            		if (count > getAvialiableCountNew()) {
            			Toast.makeText(ActivityDetailGoods.this, "出售数量不能大于库存数量", Toast.LENGTH_SHORT).show();
            			et_count.selectAll();
                        et_count.requestFocus();
                		return;
            		}
            	} else if (mTradeType == 10) {
            		if (count > getSaleCountNew()) {
            			Toast.makeText(ActivityDetailGoods.this, "退货数量不能大于出售数量", Toast.LENGTH_SHORT).show();
            			et_count.selectAll();
                        et_count.requestFocus();
                		return;
            		}
            	} else if (mTradeType == 11) {
            		if (et_name.getText().toString().trim().length() == 0) {
                		Toast.makeText(ActivityDetailGoods.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                		et_name.requestFocus();
                		return;
                	}
            		if (count > getAvialiableCountNew()) {
            			Toast.makeText(ActivityDetailGoods.this, "借出数量不能大于库存数量", Toast.LENGTH_SHORT).show();
            			et_count.selectAll();
                        et_count.requestFocus();
                		return;
            		}
            	} else if (mTradeType == 12) {
            		if (et_name.getText().toString().trim().length() == 0) {
                		Toast.makeText(ActivityDetailGoods.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                		et_name.requestFocus();
                		return;
                	}
            		if (count > getLendCountNew()) {
            			Toast.makeText(ActivityDetailGoods.this, "归还数量不能大于借出数量", Toast.LENGTH_SHORT).show();
            			et_count.selectAll();
                        et_count.requestFocus();
                		return;
            		}
            	}
            	// All fields are trimmed; name and phone may be empty for a sale or a sale return.
            	doTradingBehavior(
            			mContext,
            			goodslist.getId(), 
            			et_price.getText().toString().trim(), 
            			et_count.getText().toString().trim(), 
            			et_name.getText().toString().trim(), 
            			et_phone.getText().toString().trim(),
            			mTradeType);
            	
				// The keyboard is hidden through the count field's window token before the dialog
				// closes.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_count.getWindowToken(), 0); // 用editText作为引用来隐藏软键盘
            	
            	dlg.cancel();
            }
        });
    	cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_count.getWindowToken(), 0); // 用editText作为引用来隐藏软键盘
				
                dlg.cancel();
            }
        });
	}
	/**
	 * Reuses the trade dialog layout with the trade fields hidden and the attribute fields shown,
	 * prefilled from goodslist. The gem weight fields are filled and checked for every material;
	 * only their row's visibility depends on the material being 彩宝.
	 */
	private void showTradingUpdateGoodsDlg() {
		final Dialog dlg = new Dialog(mContext);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
        Window window = dlg.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	dlg.setContentView(R.layout.dlg_trading_behavior);
    	LinearLayout ll1 = (LinearLayout) window.findViewById(R.id.ll1);
    	ll1.setVisibility(View.GONE);
    	TextView title = (TextView)window.findViewById(R.id.title);    
    	final EditText et_length = (EditText)window.findViewById(R.id.et_length);
    	final EditText et_width = (EditText)window.findViewById(R.id.et_width);
    	final EditText et_ring = (EditText)window.findViewById(R.id.et_ring);
       	final EditText et_description = (EditText)window.findViewById(R.id.et_description);
       	LinearLayout caibao = (LinearLayout)window.findViewById(R.id.caibao);
       	final EditText et_main = (EditText)window.findViewById(R.id.et_main);
       	final EditText et_mate = (EditText)window.findViewById(R.id.et_mate);
       	final EditText et_golden = (EditText)window.findViewById(R.id.et_golden);

    	LinearLayout ll2 = (LinearLayout) window.findViewById(R.id.ll2);
    	ll2.setVisibility(View.VISIBLE);

    	title.setText("修改商品信息");    
    	et_length.setText(goodslist.getLength()+"");
    	et_width.setText(goodslist.getWidth()+"");
    	et_description.setText(goodslist.getDescription());
    	et_ring.setText(goodslist.getRing()+"");
    	if(goodslist.getMaterial().equals("彩宝")){
    		caibao.setVisibility(View.VISIBLE);
    	} else {
    		caibao.setVisibility(View.GONE);
    	}
    	et_main.setText(goodslist.getGemMainWeight());
    	et_mate.setText(goodslist.getGemMateWeight());
    	et_golden.setText(goodslist.getGemGoldenWeight());
    			
    	Button ok = (Button)window.findViewById(R.id.btnOk);
    	Button cancel = (Button)window.findViewById(R.id.btnCancel);
    	ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A description longer than 20 characters after trimming is refused; each size and
            	// weight field must be non-blank.
            	if (et_description.getText().toString().trim().length() > 20) {
                    Toast.makeText(ActivityDetailGoods.this, "商品描述字数请控制在20个字以内", Toast.LENGTH_LONG).show();
                    et_description.requestFocus();
            		return;
                }
            	if (et_length.getText().toString().trim().length() == 0) {
            		Toast.makeText(ActivityDetailGoods.this, "请输入长度", Toast.LENGTH_SHORT).show();
                    et_length.requestFocus();
            		return;
            	}
            	if (et_width.getText().toString().trim().length() == 0) {
            		Toast.makeText(ActivityDetailGoods.this, "请输入宽度", Toast.LENGTH_SHORT).show();
                    et_width.requestFocus();
            		return;
            	}
            	if (et_ring.getText().toString().trim().length() == 0) {
            		Toast.makeText(ActivityDetailGoods.this, "请输入圈口", Toast.LENGTH_SHORT).show();
                    et_ring.requestFocus();
            		return;
            	} 
            	if (et_main.getText().toString().trim().length() == 0) {
            		Toast.makeText(ActivityDetailGoods.this, "请输入主石重", Toast.LENGTH_SHORT).show();
                    et_main.requestFocus();
            		return;
            	}
            	if (et_mate.getText().toString().trim().length() == 0) {
            		Toast.makeText(ActivityDetailGoods.this, "请输入副石重", Toast.LENGTH_SHORT).show();
                    et_mate.requestFocus();
            		return;
            	}
            	if (et_golden.getText().toString().trim().length() == 0) {
            		Toast.makeText(ActivityDetailGoods.this, "请输入金重", Toast.LENGTH_SHORT).show();
                    et_golden.requestFocus();
            		return;
            	}
            	
            	// Kept in fields so initGoodsAttribute can apply them when the server confirms.
            	length_ = et_length.getText().toString().trim();
            	width_ = et_width.getText().toString().trim();
            	ring_ = et_ring.getText().toString().trim();
            	description = et_description.getText().toString().trim();
            	mainWeight = et_main.getText().toString().trim();
            	mateWeight = et_mate.getText().toString().trim();
            	goldenWeight = et_golden.getText().toString().trim();
            	doUpdateGoodsAttribute(mContext, goodslist.getId(), length_, width_, ring_, description, mainWeight, mateWeight, goldenWeight);
            	
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_description.getWindowToken(), 0); // 用editText作为引用来隐藏软键盘
				
            	dlg.cancel();
            }
        });
    	cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_description.getWindowToken(), 0); // 用editText作为引用来隐藏软键盘
				
                dlg.cancel();
            }
        });
	}
	
	/**
	 * Handles the reply to each trade that doTradingBehavior sends. Only errCode "0" changes a
	 * counter, so a refused or failed trade leaves the stock and the buttons as they were.
	 */
	HttpGetFromXutils.RequestComplete requestComplete = new HttpGetFromXutils.RequestComplete() {
		
		@Override
		public void Success(String get) {
			progressBar.setVisibility(View.GONE);
			JSONObject json = JSONObject.parseObject(get);
			String errCode = json.getString("errCode");
			if (errCode.equals("0")){
				// mTradeType is read when the response arrives, so it must still hold the type
				// that was submitted. The counter of that type moves by the pieces traded, then the
				// trade buttons are re-evaluated.
				if (mTradeType == 9)
					saleCountNew += mTradeNum;
				else if (mTradeType == 10)
					sale_returnCountNew += mTradeNum;
				else if (mTradeType == 11)
					lendCountNew += mTradeNum;
				else if (mTradeType == 12)
					lend_returnCountNew += mTradeNum;
				Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
				initTradeBtnState();
			} else if (errCode.equals("-1")) {
				// 需要登录
				mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
			} else {
				// 发生业务错误
				String errMsg = json.getString("errMsg");
				Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void Failure(String getError) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(mContext, "网络访问失败", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Handles the attribute-update reply; only success applies the dialog's values to the views
	 * and to goodslist.
	 */
	HttpGetFromXutils.RequestComplete requestCompleteUpdateGoodsAttribute = new HttpGetFromXutils.RequestComplete() {

		@Override
		public void Success(String get) {
			progressBar.setVisibility(View.GONE);
			JSONObject json = JSONObject.parseObject(get);
			String errCode = json.getString("errCode");
			if (errCode.equals("0")) {
				Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
				initGoodsAttribute();
			} else if (errCode.equals("-1")) {
				// 需要登录
				mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
			} else {
				// 发生业务错误
				String errMsg = json.getString("errMsg");
				Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void Failure(String getError) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(mContext, "网络访问失败", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Sends a shared-goods request for the item to its shop. A successful reply only brings up a
	 * notice dialog whose close button, applyListener, takes no action of its own.
	 */
	private void applySharedGoods(String friendShopNumber, String goodsId) {
	    CSInterfaceLayer csInterface = new CSInterfaceLayer(this);
		csInterface.testApplySharedGoods(friendShopNumber, goodsId, new HttpGetFromXutils.RequestComplete() {
			 @Override
			 public void Success(String get) {
				progressBar.setVisibility(View.GONE);
				JSONObject json = JSONObject.parseObject(get);
				String errCode = json.getString("errCode");
				if (errCode != null && errCode.equals("0")) {
					AlertDialog isExit = new AlertDialog.Builder(ActivityDetailGoods.this).create();
					isExit.setIcon(R.drawable.ic_launcher_smail);
					isExit.setTitle("串货提示");
					isExit.setMessage("此项服务尚未开通，敬请期待！\n感谢您对示例公司的支持！");
					isExit.setButton2("关闭", applyListener);
					isExit.show();
				} else if (errCode.equals("-1")) {
					mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
				} else {
					String errMsg = json.getString("errMsg");
					// A missing or empty errMsg is replaced with a generic failure text.
					if (errMsg == null || errMsg.equals("")) {
						errMsg = "失败";
					}
					Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void Failure(String getError) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(ActivityDetailGoods.this, R.string.network_error_request, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Asks for confirmation before applySharedGoods sends the request; the progress bar goes on
	 * only after confirming.
	 */
	private void showVolumeSeriesAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你确认要发起串货申请吗？").setTitle("串货申请")
				.setIcon(R.drawable.ic_launcher_smail)
				.setInverseBackgroundForced(true).setCancelable(true)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						progressBar.setVisibility(View.VISIBLE);
						applySharedGoods(
								goodslist.getShopNumber(), 
								goodslist.getId());
						dialog.cancel();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Uploads the cropped photo. A null bitmap means decoding failed, so it hides the bar and
	 * shows a toast without sending anything. On success the new counts are stored and the page is
	 * added through AddViewPage; errCode "1" gets its own failure message.
	 */
	private void uploadImg(final Bitmap bmp) {
		if(bmp != null){
			// 上传店家商品图片
	    	CSInterfaceLayer csi = new CSInterfaceLayer(this);
			csi.testUploadImageToGoods(this, goodslist.getId(), bmp, new HttpGetFromXutils.RequestComplete() {
				@Override
				public void Success(String get) {
					progressBar.setVisibility(View.GONE);
					JSONObject json = JSONObject.parseObject(get);
					String errCode = json.getString("errCode");
					if (errCode.equals("0")) {
						// 返回成功
						String data = json.getString("data");
						JSONObject json2 = JSONObject.parseObject(data);
						pcPhotoNumber = Integer.parseInt(json2.getString("pcCount"));
						phonePhotoNumber = Integer.parseInt(json2.getString("phoneCount"));
						Toast.makeText(mContext, "添加成功！", Toast.LENGTH_SHORT).show();
						AddViewPage obj = new AddViewPage();
				    	obj.execute(bmp);						
					} else if (errCode.equals("-1")) {
						// 需要登录
						mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
					} else if (errCode.equals("1")) {
						Toast.makeText(mContext, "商品照片添加失败", Toast.LENGTH_SHORT).show();						
					} else {
						// 发生业务错误
						Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void Failure(String getError) {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(mContext, "照片上传失败！", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(mContext, "商品照片获取失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * doInBackground passes the bitmap through unchanged, so the work happens in onPostExecute on
	 * the main thread.
	 */
	class AddViewPage extends AsyncTask<Bitmap, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			return params[0];
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The pager's page list changes on the main thread, together with its notify.
			AddViewPageOfPage(result);
			AddViewPageOfRoundSpot();
			guidePageAdapter.notifyDataSetChanged();
			// ViewPager clamps the index to its last page, so this shows the page just added.
			viewPager.setCurrentItem(pageViewsPhoto.size() + 1);
		}
	}
	
	/**
	 * Refuses to delete when one page or none remains; otherwise it confirms, then calls
	 * deletePhoto.
	 */
	private void showDeletePhotoAlert() {
		
	    if(pageViewsPhoto.size() <= 1){
	    	Toast.makeText(mContext, "商品照片不允许全部删除，请至少保留一张", Toast.LENGTH_LONG).show();
	    } else {	    		
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("删除当前商品照片").setTitle("删除图片")
		               .setIcon(R.drawable.ic_launcher_smail)
		               .setInverseBackgroundForced(true).setCancelable(true)
		               .setPositiveButton("确认", new DialogInterface.OnClickListener() {
					           
				@Override
				public void onClick(DialogInterface dialog, int id) {
					progressBar.setVisibility(View.VISIBLE);
					deletePhoto();
					dialog.cancel();
				}
			})
			.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			final AlertDialog alert = builder.create();
			alert.show();
	    }
	}
	
	/**
	 * Asks the server to delete the photo at imageSeat, sent as a decimal string. Success stores
	 * the new counts and removes the matching page through RemoveViewPage.
	 */
	private void deletePhoto() {
    	// 删除店家商品图片
    	CSInterfaceLayer csi = new CSInterfaceLayer(mContext);
		csi.testDeleteLastImageOfGoods(goodslist.getId(),"" + imageSeat, new HttpGetFromXutils.RequestComplete() {
			@Override
			public void Success(String get) {
				progressBar.setVisibility(View.GONE);
				JSONObject json = JSONObject.parseObject(get);
				String errCode = json.getString("errCode");
				if (errCode != null && errCode.equals("0")) {
					// 返回成功
					String data = json.getString("data");
					JSONObject json2 = JSONObject.parseObject(data);
					pcPhotoNumber = Integer.parseInt(json2.getString("pcCount"));
					phonePhotoNumber = Integer.parseInt(json2.getString("phoneCount"));
					RemoveViewPage obj = new RemoveViewPage();
					obj.execute();
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				} else if (errCode.equals("-1")) {
					// 需要登录
					mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
				} else {
					String errMsg = json.getString("errMsg");
					if (errMsg == null || errMsg.equals("")) {
						errMsg = "删除失败";
					}
					Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void Failure(String getError) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
			}
		});
	}	

	class RemoveViewPage extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// Removal happens only with a non-empty list and a non-negative index. The "Y" result
			// is what tells onPostExecute to drop the page and dot on the main thread and refresh.
			if (pageViewsPhoto.size() != 0 && imageSeat >= 0) {
				result = "Y";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && "Y".equals(result)) {
				// The same index is removed from the pages, the dot list and the dot group,
				// keeping all three aligned; the pager then moves to the last page.
				pageViewsPhoto.remove(imageSeat);
				imageViewsRoundSpot.remove(imageSeat);
				groupRoundSpot.removeViewAt(imageSeat);
				guidePageAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(pageViewsPhoto.size() - 1);
			}
		}
	}

	/**
	 * Confirms, then calls setHomePhoto for the page at imageSeat.
	 */
	private void showHomePhotoAlert() {		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("设置当前照片为商品首页缩略图照片").setTitle("设置缩略图")
	               .setIcon(R.drawable.ic_launcher_smail)
	               .setInverseBackgroundForced(true).setCancelable(true)
	               .setPositiveButton("确认", new DialogInterface.OnClickListener() {
				           
		@Override
		public void onClick(DialogInterface dialog, int id) {
			progressBar.setVisibility(View.VISIBLE);
			setHomePhoto();
			dialog.cancel();
		}
	})
	.setNegativeButton("取消",new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
	});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The page at imageSeat must hold an image view showing a BitmapDrawable as its first child.
	 * Its bitmap is cut to a 200-by-200 thumbnail and sent with the index. If any step finds null,
	 * the bar is hidden and a retry toast is shown.
	 */
	private void setHomePhoto() {
		LinearLayout v = (LinearLayout)pageViewsPhoto.get(imageSeat);
		if (v != null) {
			ImageView image = (ImageView)v.getChildAt(0);
			if (image != null) {
				BitmapDrawable drawable = (BitmapDrawable)image.getDrawable();
		        if(drawable!=null){
		        	Bitmap bmpIcon = drawable.getBitmap();
		        	ThumbnailUtils TU = new ThumbnailUtils();
		        	bmpIcon = TU.extractThumbnail(bmpIcon, 200, 200);
		        	
		        	// 设置店家商品缩略图
			    	CSInterfaceLayer csi = new CSInterfaceLayer(mContext);
					csi.setHomeGoodsImageToGoods(mContext, goodslist.getId(), imageSeat, bmpIcon, new HttpGetFromXutils.RequestComplete() {
						@Override
						public void Success(String get) {
							progressBar.setVisibility(View.GONE);
							JSONObject json = JSONObject.parseObject(get);
							String errCode = json.getString("errCode");
							if (errCode != null && errCode.equals("0")) {
								// 返回成功
								Toast.makeText(mContext, "商品缩略图设置成功", Toast.LENGTH_SHORT).show();
								
								// 更新ViewPage
								List<View> list = new ArrayList<View>();
								// The chosen page moves to the front and the others keep their
								// order; e.g. four pages with imageSeat 2 become 2, 0, 1, 3. The
								// dots are unchanged because the count stays the same.
								list.add(pageViewsPhoto.get(imageSeat)); // 选中新的主图置于List首
									for(int i = 0 ; i < pageViewsPhoto.size() ; i ++){
								if(i != imageSeat)
									list.add(pageViewsPhoto.get(i));
								}
								pageViewsPhoto.clear();
								pageViewsPhoto.addAll(list);
								guidePageAdapter.notifyDataSetChanged();
							} else if (errCode.equals("-1")) {
								// 需要登录
								mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
							} else {
								String errMsg = json.getString("errMsg");
								if (errMsg == null || errMsg.equals("")) {
									errMsg = "商品缩略图设置失败";
								}
								Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void Failure(String getError) {
							progressBar.setVisibility(View.GONE);
							Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
						}
					});
		        }else{
		        	progressBar.setVisibility(View.GONE);
		        	Toast.makeText(mContext, "商品图片下载失败，请重试", Toast.LENGTH_SHORT).show();
		        }
			}else{
				progressBar.setVisibility(View.GONE);
		        Toast.makeText(mContext, "商品图片下载失败，请重试", Toast.LENGTH_SHORT).show();
		    }
		}else{
			progressBar.setVisibility(View.GONE);
		    Toast.makeText(mContext, "商品图片下载失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shows the five contact rows, their dividers and the call button, sets the arrow up and the
	 * shown flag, then scrolls so the rows come into view.
	 */
	private void showContactInfo() {
		img_getphone.setImageResource(R.drawable.selector_btn_up);
		rl_companyname.setVisibility(View.VISIBLE);
		rl_shopname.setVisibility(View.VISIBLE);
		rv_shopkeepername.setVisibility(View.VISIBLE);
		rl_shopkeeperphone.setVisibility(View.VISIBLE);
		rl_shopaddr.setVisibility(View.VISIBLE);
		btn_call.setVisibility(View.VISIBLE);
		TextView lines1 = (TextView) findViewById(R.id.lines1);
		lines1.setVisibility(View.VISIBLE);
		TextView lines2 = (TextView) findViewById(R.id.lines2);
		lines2.setVisibility(View.VISIBLE);
		TextView lines3 = (TextView) findViewById(R.id.lines3);
		lines3.setVisibility(View.VISIBLE);
		TextView lines4 = (TextView) findViewById(R.id.lines4);
		lines4.setVisibility(View.VISIBLE);
		TextView lines5 = (TextView) findViewById(R.id.lines5);
		lines5.setVisibility(View.VISIBLE);
		isShowphone = true;
		
		changeScrollView();
	}
	
	/**
	 * Hides the same rows as showContactInfo but leaves the arrow and isShowphone alone; the
	 * caller in onClick resets those.
	 */
	private void hideContactInfo() {
		rl_companyname.setVisibility(View.GONE);
		rl_shopname.setVisibility(View.GONE);
		rv_shopkeepername.setVisibility(View.GONE);
		rl_shopkeeperphone.setVisibility(View.GONE);
		rl_shopaddr.setVisibility(View.GONE);
		btn_call.setVisibility(View.GONE);
		TextView lines1 = (TextView) findViewById(R.id.lines1);
		lines1.setVisibility(View.GONE);
		TextView lines2 = (TextView) findViewById(R.id.lines2);
		lines2.setVisibility(View.GONE);
		TextView lines3 = (TextView) findViewById(R.id.lines3);
		lines3.setVisibility(View.GONE);
		TextView lines4 = (TextView) findViewById(R.id.lines4);
		lines4.setVisibility(View.GONE);
		TextView lines5 = (TextView) findViewById(R.id.lines5);
		lines5.setVisibility(View.GONE);
	}
	
	/**
	 * Fetches the shop's contact details with the points value score. A parsed result fills the
	 * rows, with the address joined from city, district, market and floor with no separators, and
	 * sets mGetContact. A null parse shows nothing.
	 */
	private void getContactInfo(String shopNumber, String goodsId, String score) {
		CSInterfaceLayer csInterface = new CSInterfaceLayer(this);
		csInterface.testGetGoodsContactInfo(shopNumber, goodsId, score, new HttpGetFromXutils.RequestComplete() {
			@Override
			public void Success(String get) {
				progressBar.setVisibility(View.GONE);
			    JSONObject json = JSONObject.parseObject(get);
			    String errCode = json.getString("errCode");			   
			    if (errCode != null && errCode.equals("0")) {
			    	ShopInfo shopInfoCht = CSInterfaceLayer.parseShopInfoRespone(get);
			    	if (shopInfoCht != null) {
			    		tv_companyname_value.setText(shopInfoCht.getCompanyName());
						tv_shopname_value.setText(shopInfoCht.getName());
						tv_shopkeepername_value.setText(shopInfoCht.getShopkeeperName());
						tv_shopkeeperphone_value.setText(shopInfoCht.getShopkeeperPhone());
						tv_shopaddr_value.setText(
								shopInfoCht.getCity() + 
								shopInfoCht.getDistrict() +
								shopInfoCht.getMarket() +
								shopInfoCht.getFloor());
						mGetContact = true;
						showContactInfo();
			    	}
			    } else if (errCode.equals("-1")) {
			    	  mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
			    } else {
			    	String errMsg = json.getString("errMsg");
					if (errMsg == null || errMsg.equals("")) {
						errMsg = "失败";
					}
			    	Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
			    }
			}

			@Override
			public void Failure(String getError) {
				progressBar.setVisibility(View.GONE);
			    Toast.makeText(ActivityDetailGoods.this, R.string.network_error_request, Toast.LENGTH_SHORT).show();
			}
		});
	}
		
	/**
	 * Decides how contact details are shown. Login names of 9 characters starting with "8888" get
	 * score "-1"; others get a score computed from the share price. Details already fetched or a
	 * friend-list visit show at once. Score "0" fetches without asking, "-1" fills fixed values,
	 * and any other score asks to confirm the points first.
	 */
	private void showGetContactAlert() {
       
		// 识别是店家还是会员
		String username = MoviePreferences.getPreferences().loadLoginInfoUserName();
        if(username != null && username.length() == 9 && username.startsWith("8888")){
        	score =  "-1";
        } else {
		    score = CSInterfaceLayer.integralMinusRuleOfGetContactInfo(Integer.parseInt(goodslist.getSharePrice()));
	    }
		
		boolean isFriend = false;
		if(from != null && from.equals("friendlist"))
			isFriend = true;
	
		if (mGetContact || isFriend) {
			showContactInfo();
			return;
	    }
		if (score.equals("0")) {
			progressBar.setVisibility(View.VISIBLE);
			getContactInfo(goodslist.getShopNumber(), goodslist.getId(), score);
			return;
		}
		if (score.equals("-1")) {
			// 此类账号直接显示固定的联系方式
			tv_companyname_value.setText("示例公司");
			tv_shopname_value.setText("示例商店");
			tv_shopkeepername_value.setText("张三");
			tv_shopkeeperphone_value.setText("13800000000");
			tv_shopaddr_value.setText("示例市示例区示例路1号");
			mGetContact = true;
			showContactInfo();
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("需要扣除积分：" + score + "分").setTitle("查看联系方式")
				.setIcon(R.drawable.ic_launcher_smail)
				.setInverseBackgroundForced(true).setCancelable(true)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						progressBar.setVisibility(View.VISIBLE);
						getContactInfo(goodslist.getShopNumber(), goodslist.getId(), score);
						dialog.cancel();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Close button of the shared-goods notice; it does nothing, and the dialog closes on the
	 * button press.
	 */
	private DialogInterface.OnClickListener applyListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog,
				int choice) {
			switch (choice) {
			default:break;
			}
		}
	};
	
	/**
	 * Hands every activity result to CropHelper, which calls back onPhotoCropped, onCancel or
	 * onFailed on this handler.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }
	
	/**
	 * Cleans up the share images and the crop cache before the normal teardown.
	 */
	@Override
    protected void onDestroy() {
		Utils.cleanGoodsShareImage(this);
        CropHelper.clearCacheDir();
        super.onDestroy();
    }
	
	/**
	 * compress is false from initCropParams, so each cropped photo is decoded and uploaded here;
	 * the bar is shown first because uploadImg hides it on every path.
	 */
	@Override
    public void onPhotoCropped(Uri uri) {
        if (!mCropParams.compress) {
        	progressBar.setVisibility(View.VISIBLE);
        	uploadImg(BitmapUtil.decodeUriAsBitmap(this, uri));
       }
    }

    /**
     * Left empty: with compression off, the cropped photo is handled in onPhotoCropped.
     */
    @Override
    public void onCompressed(Uri uri) {
    }

    /**
     * A cancelled pick or crop gives no feedback.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
    }

    /**
     * Lets CropHelper start its intents from this activity, so the results return to
     * onActivityResult.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the single CropParams object set up in initCropParams.
     */
    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }
    
    /**
     * Waits 300 ms so the rows just made visible can be laid out, then asks mHandler to scroll.
     */
    private void changeScrollView() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {   
            	mHandler.sendEmptyMessage(1);
            }
        }, 300);
	}
    
    /**
     * Created during construction on the main thread, so its messages run there. Any message
     * scrolls to the height plus 80, and ScrollView clamps that to the bottom.
     */
    Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {			
    		mScrollView.scrollTo(0, mScrollView.getHeight()+80);
    	}
    };

}
