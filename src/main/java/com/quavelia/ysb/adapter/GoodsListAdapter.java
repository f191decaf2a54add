/*
 * List adapter for home and league goods that renders each item's image, number, name, price and
 * one count chosen by a goods state. The state is set as an enum or mapped from a label, and
 * decides which count and which badge every row shows. Tapping a row's xin area sends addGoodsSort
 * for that goods id on a background thread. A static cooldown, counted down by a second thread,
 * ignores further taps for about three seconds across every row and adapter instance. A success
 * response shows a centred custom toast reading "+2".
 */
package com.quavelia.ysb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.CSInterfaceLayer;
import com.quavelia.ysb.OutTimeLogin;
import com.quavelia.ysb.R;
import com.quavelia.ysb.bean.Goodslist;
import com.quavelia.ysb.constants.GoodsState;
import com.quavelia.ysb.image.SmartImageView;
import com.quavelia.ysb.utlis.HttpGetFromXutils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表的adapter
 */
public class GoodsListAdapter extends BaseAdapter {
	private Context mContext;
	public List<Goodslist> list;
	private GoodsState goodsState;
	private int screenWidth;
	/**
	 * Static and never changed here, so every request sends 2.
	 */
	private static int sort = 2;
	/**
	 * Static, so one cooldown is shared by every adapter and every row; 0 or less means a tap is
	 * accepted.
	 */
	private static int clickTime = 0;// 点击冷却时间(毫秒)
	private boolean isHomeOrLeague;// 首页true,联盟false

	public GoodsListAdapter(Context ctx, GoodsState goodsState,
			List<Goodslist> list, int screenWidth, boolean isHomeOrLeague) {
		this.mContext = ctx;
		this.goodsState = goodsState;
		this.list = new ArrayList<Goodslist>();
		this.list.addAll(list);
		this.screenWidth = screenWidth;
	}

	public void setGoodsState(GoodsState goodsState) {
		this.goodsState = goodsState;
	}
	
	/**
	 * "已售" maps to Sale and "借出" to Lend; any other label, or null, falls back to Avialiable.
	 */
	public void setGoodsState(String goodsState){
		if (goodsState != null) {
			if (goodsState.equals("已售")) {
				this.goodsState = GoodsState.Sale;
			} else if(goodsState.equals("借出")) {
				this.goodsState = GoodsState.Lend;
			} else {
				this.goodsState = GoodsState.Avialiable;
			}
		} else {
			this.goodsState = GoodsState.Avialiable;
		}
		
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Goodslist getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder vh;
		if (convertView == null) {
			vh = new Viewholder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_goods, null);
			vh.iv_goods_icon = (SmartImageView) convertView
					.findViewById(R.id.iv_goods_icon);
			vh.iv_goods_icon
					.setLayoutParams(new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.28)));
			vh.tv_name = (TextView) convertView.findViewById(R.id.goods_name);
			vh.tv_id = (TextView) convertView.findViewById(R.id.goods_id);
			vh.tv_price = (TextView) convertView.findViewById(R.id.goods_price);
			vh.tv_count = (TextView) convertView.findViewById(R.id.goods_count);
			vh.iv_goodsstate = (ImageView) convertView
					.findViewById(R.id.iv_goodsstate);
			vh.xin = (RelativeLayout) convertView.findViewById(R.id.xin);
			convertView.setTag(vh);
		} else {
			vh = (Viewholder) convertView.getTag();
		}
		// The tag holds the URL last requested for this view; only when it differs is the loading
		// placeholder shown and the new URL fetched, so rebinding the same item does not reload
		// it.
		if (vh.iv_goods_icon.getTag() == null
				|| !vh.iv_goods_icon.getTag().equals(
						list.get(position).getLabelImageUrl())) {
			vh.iv_goods_icon.setTag(list.get(position).getLabelImageUrl());
			vh.iv_goods_icon.setImageResource(R.drawable.loading_1);
			vh.iv_goods_icon.setImageUrl(list.get(position).getLabelImageUrl());
		}
		vh.tv_id.setText(list.get(position).getNumber());
		vh.tv_name.setText(list.get(position).getName());

		if (isHomeOrLeague) {
			vh.tv_price.setText("¥" + list.get(position).getLabelPrice());

		} else {
			vh.tv_price.setText("¥" + list.get(position).getLabelPrice());
		}
		// If goodsState is null none of these branches runs, and a recycled row keeps the count
		// and badge from its previous item.
		if (goodsState == GoodsState.Avialiable) {
			vh.tv_count.setText(list.get(position).getAvialiableCount() + "件");
			vh.iv_goodsstate.setImageResource(R.drawable.state1);
		} else if (goodsState == GoodsState.Sale) {
			vh.tv_count.setText(list.get(position).getSaleCount() + "件");
			vh.iv_goodsstate.setImageResource(R.drawable.state3);
		} else if (goodsState == GoodsState.Lend) {
			vh.tv_count.setText(list.get(position).getLendCount() + "件");
			vh.iv_goodsstate.setImageResource(R.drawable.state2);
		}

		// Captured per bind, so the listener sends the id of the item currently in this row.
		final String goodsId = list.get(position).getId();
		vh.xin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap is dropped while the cooldown is running.
				if (clickTime <= 0) {
					// The countdown thread sleeps one second per step: 3000 to 2000 to 1000 to 0,
					// so the next tap is accepted after about three seconds.
					clickTime = 3000;
					// 访问网络接口，更改sort数据
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The request starts off the UI thread and passes the static sort
							// value.
							addGoodsSort(goodsId, sort);
						}
					}).start();
					new Thread(new Runnable() {

						@Override
						public void run() {
							while (clickTime > 0) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								clickTime -= 1000;
							}
						}
					}).start();
				}
			}
		});
		return convertView;
	}

	/**
	 * The parameter sort shadows the static field of the same name.
	 */
	private void addGoodsSort(String goodsId, int sort) {
		CSInterfaceLayer csInterface = new CSInterfaceLayer(mContext);
		csInterface.addGoodsSort(mContext, goodsId, sort,
				new HttpGetFromXutils.RequestComplete() {
					@Override
					public void Success(String get) {
						JSONObject json = JSONObject.parseObject(get);
						String errCode = json.getString("errCode");
						// A null errCode is guarded here and then falls to the errMsg branch,
						// since "-1".equals(null) is false.
						if (errCode != null && errCode.equals("0")) {
							Toast toast = new Toast(mContext);
							View v = LayoutInflater.from(mContext).inflate(
									R.layout.activity_myself_toast_view, null);
							TextView tv = (TextView) v
									.findViewById(R.id.tosat_text);
							// The text is fixed and does not read the sort value that was sent.
							tv.setText("+2");
							toast.setView(v);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}else if("-1".equals(errCode)){
							//超时处理
							mContext.startActivity(new Intent(mContext,OutTimeLogin.class));
						} else {
							String errMsg = json.getString("errMsg");
							// An empty or missing errMsg from the server is replaced with "失败".
							if (errMsg == null || errMsg.equals("")) {
								errMsg = "失败";
							}
							Toast toast = Toast.makeText(mContext, errMsg,
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}

					@Override
					public void Failure(String getError) {
						// Network failures show only a toast; the cooldown keeps running
						// regardless.
						Toast.makeText(mContext,
								R.string.network_error_request,
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	class Viewholder {
		String imgurl;
		SmartImageView iv_goods_icon;
		TextView tv_id;
		TextView tv_name;
		TextView tv_price;
		TextView tv_count;
		ImageView iv_goodsstate;
		RelativeLayout xin;

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}
	}
}
