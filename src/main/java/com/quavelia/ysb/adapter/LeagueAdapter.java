/*
 * Shows shops in a list. The constructor copies the given ShopInfo items into the adapter's own
 * ArrayList. getView inflates item_list_league for new rows, caches the avatar and three text
 * views in a ViewHolder, then writes each shop's keeper name, number, name and image.
 */
package com.quavelia.ysb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelia.ysb.R;
import com.quavelia.ysb.bean.ShopInfo;
import com.quavelia.ysb.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class LeagueAdapter extends BaseAdapter {
	private Context mContext;
	public List<ShopInfo> list;

	public LeagueAdapter(Context ctx, List<ShopInfo> list) {
		super();
		this.mContext = ctx;
		// Copying means later changes to the caller's list do not reach the adapter; code that
		// updates rows must change this public list instead, and a null argument throws in addAll.
		this.list = new ArrayList<ShopInfo>();
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShopInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_league, null);
			holder.img_head = (SmartImageView) convertView
					.findViewById(R.id.img_show_league);
			holder.shop_id = (TextView) convertView.findViewById(R.id.shop_num);
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.boss_name = (TextView) convertView
					.findViewById(R.id.boss_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.boss_name.setText(list.get(position).getShopkeeperName());
		holder.shop_id.setText(list.get(position).getNumber());
		holder.shop_name.setText(list.get(position).getName());
		
		// Testing null first keeps equals from running on null. A null URL or the
		// "notShopImageUrl" marker shows the bundled head drawable, and any other string is loaded
		// by SmartImageView, so each bound row sets its image in one branch or the other.
		if(list.get(position).getShopImageUrl()==null||list.get(position).getShopImageUrl().equals("notShopImageUrl")){
			holder.img_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.head));
		}else{
		holder.img_head.setImageUrl(list.get(position).getShopImageUrl());
		}

		return convertView;
	}

	class ViewHolder {
		SmartImageView img_head;
		TextView boss_name;
		TextView shop_id;
		TextView shop_name;
	}
}
