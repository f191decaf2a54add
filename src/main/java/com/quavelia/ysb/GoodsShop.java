package com.quavelia.ysb;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelia.ysb.title.SystemStatusManager;

/**
 * 分类：choose a material, then a style, or search by text; the shared goods found are listed by
 * GoodsShopList. The material and style sent are the labels shown, as in the filter panels.
 */
public class GoodsShop extends BaseActivity implements View.OnClickListener {
	private ImageView shop_backward, shop_delete_filter_text;
	private EditText shop_filter_text;
	private TextView shop_filter;
	/** Each material's plain view and its `_` twin shown while it is the chosen one. */
	private TextView[] materials, materialsChosen;
	private TextView ll_guajian, ll_zhuchuan;
	private String material;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_goods_shop);
		initView();
		chooseMaterial(0);
	}

	private void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}

	private void initView() {
		shop_backward = (ImageView) findViewById(R.id.shop_backward);
		shop_filter_text = (EditText) findViewById(R.id.shop_filter_text);
		shop_delete_filter_text = (ImageView) findViewById(R.id.shop_delete_filter_text);
		shop_filter = (TextView) findViewById(R.id.shop_filter);
		materials = new TextView[] { (TextView) findViewById(R.id.fc), (TextView) findViewById(R.id.hty),
				(TextView) findViewById(R.id.cb), (TextView) findViewById(R.id.qt) };
		materialsChosen = new TextView[] { (TextView) findViewById(R.id.fc_), (TextView) findViewById(R.id.hty_),
				(TextView) findViewById(R.id.cb_), (TextView) findViewById(R.id.qt_) };
		ll_guajian = (TextView) findViewById(R.id.ll_guajian);
		ll_zhuchuan = (TextView) findViewById(R.id.ll_zhuchuan);

		shop_backward.setOnClickListener(this);
		shop_delete_filter_text.setOnClickListener(this);
		shop_filter.setOnClickListener(this);
		for (TextView m : materials) {
			m.setOnClickListener(this);
		}
		int[] styles = { R.id.ll_guajian, R.id.ll_ershi, R.id.ll_shouzhuo, R.id.ll_jiezhi, R.id.ll_zhuchuan,
				R.id.ll_xiangzui, R.id.ll_luoshi, R.id.ll_diaoke, R.id.ll_qita };
		for (int id : styles) {
			findViewById(id).setOnClickListener(this);
		}
		shop_filter_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				shop_delete_filter_text.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Shows the chosen material's twin in place of its plain view. 彩宝 names two styles
	 * differently (项链, 手串链), as the filter panel of ActivityLeagueGoods does.
	 */
	private void chooseMaterial(int index) {
		for (int i = 0; i < materials.length; i++) {
			materials[i].setVisibility(i == index ? View.GONE : View.VISIBLE);
			materialsChosen[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		material = materials[index].getText().toString();
		boolean caibao = "彩宝".equals(material);
		ll_guajian.setText(caibao ? "项链" : "挂件");
		ll_zhuchuan.setText(caibao ? "手串链" : "珠串");
	}

	private void openList(String filteStr, String material, String style) {
		Intent intent = new Intent(this, GoodsShopList.class);
		intent.putExtra("filteStr", filteStr);
		intent.putExtra("material", material);
		intent.putExtra("style", style);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_backward:
			finish();
			break;
		case R.id.shop_delete_filter_text:
			shop_filter_text.setText("");
			break;
		case R.id.shop_filter:
			// A text search looks through every material and style.
			openList(shop_filter_text.getText().toString().trim(), "", "");
			break;
		case R.id.fc:
			chooseMaterial(0);
			break;
		case R.id.hty:
			chooseMaterial(1);
			break;
		case R.id.cb:
			chooseMaterial(2);
			break;
		case R.id.qt:
			chooseMaterial(3);
			break;
		default:
			// One of the styles: its label is the style sent.
			openList("", material, ((TextView) v).getText().toString());
			break;
		}
	}
}
