/*
 * List adapter for the user's collected goods that renders each item as a row and lets the user
 * remove items. The adapter works on its own copy of the given list and reads the logged-in user
 * name once, to mark goods from the user's own shop. Tapping a row's delete icon opens a
 * confirmation dialog; confirming sends a delete request through CSInterfaceLayer, and its
 * callback removes the item and refreshes the list when errCode is "0". An errCode of "-1" opens
 * OutTimeLogin, and other codes or network failures show a toast. UrlrequestComplete is a callback
 * that loads an icon from an image-info response into a row holder.
 */
package com.quavelia.ysb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.quavelia.ysb.bean.ImageSInfo;
import com.quavelia.ysb.image.SmartImageView;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.JsonParseToObject;
import com.quavelia.ysb.utlis.MoviePreferences;
import com.quavelia.ysb.utlis.XutilsBitmap;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds a copy, so later changes to the list passed to the constructor do not reach this
	 * adapter.
	 */
	public List<Goodslist> list;
	private int screenWidth;
	/**
	 * Compared with each item's shop number to choose the source badge.
	 */
	private String shopNumber;//自己的店铺号

	public CollectAdapter(Context context, List<Goodslist> list, int width) {
		this.mContext = context;
		this.list = new ArrayList<Goodslist>();
		this.list.addAll(list);
		this.screenWidth = width;
		// Read once here, so a login change after construction is not reflected until a new
		// adapter is made.
		shopNumber = MoviePreferences.getPreferences().loadLoginInfoUserName();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions and shift whenever an item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated and its views are looked up once; recycled rows reuse the holder
		// stored as the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_collect, null);
			vh.img_collect_icon = (SmartImageView) convertView
					.findViewById(R.id.iv_goods_icon);
			vh.tv_collect_count = (TextView) convertView
					.findViewById(R.id.tv_collect_count);
			vh.img_goods_source = (ImageView) convertView
					.findViewById(R.id.iv_goods_source);
			vh.img_collect_delete = (ImageView) convertView
					.findViewById(R.id.img_collect_delete);
			vh.tv_collect_name = (TextView) convertView
					.findViewById(R.id.tv_collect_name);
			vh.tv_goods_id = (TextView) convertView
					.findViewById(R.id.tv_goods_id);
			vh.tv_collect_price = (TextView) convertView
					.findViewById(R.id.tv_collect_price);
			vh.tv_collect_number = (TextView) convertView
					.findViewById(R.id.tv_collect_number);
			// The icon is square at 20% of the given width; for example 1080 gives 216 by 216
			// pixels.
			vh.img_collect_icon.setLayoutParams(new RelativeLayout.LayoutParams(
					(int)(screenWidth * 0.2),
					(int)(screenWidth * 0.2)));
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Both this view and tv_collect_number show the available count prefixed with "库".
		vh.tv_collect_count.setText("库" +list.get(position).getAvialiableCount());
		vh.tv_collect_name.setText(list.get(position).getName());
		vh.tv_goods_id.setText(list.get(position).getNumber());
		vh.tv_collect_price.setText("￥"+ list.get(position).getLabelPrice());
		vh.tv_collect_number.setText("库" + 
				list.get(position).getAvialiableCount());
		// A fresh listener is set on every bind so a recycled row captures its current position,
		// not the one it was first built for.
		vh.img_collect_delete.setOnClickListener(new OnItemClick(position));
		// Goods from the user's own shop get the user_product badge, all others get other_product.
		if (list.get(position).getShopNumber().equals(shopNumber)) {
			vh.img_goods_source.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.user_product));
		} else {
			vh.img_goods_source.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.other_product));
		}
		vh.img_collect_icon.setImageUrl(list.get(position).getLabelImageUrl());
		return convertView;
	}

	/**
	 * id is a position in list at the time of the tap; the message shows that item's goods number.
	 */
	protected void dialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确认在收藏中删除商品"+list.get(id).getNumber()+ "吗?");
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher_smail);
		builder.setInverseBackgroundForced(true);
		// Only the positive button triggers a delete; the negative button just dismisses.
		builder.setPositiveButton("确认", new DialogOnclick(id));
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	class DialogOnclick implements android.content.DialogInterface.OnClickListener {
		private int id;

		public DialogOnclick(int id) {
			this.id = id;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			//进行网络请求删除，成功后再修改list
			deleteCollect(list.get(id).getId(), id);
			// The dialog closes at once; the list changes later, when the request callback runs.
			dialog.dismiss();
		}
	}
	
	//请求删除收藏内容
		private void deleteCollect(String collectID,int id){
			// collectID is the server id of the collection entry, and id is the row position used
			// to capture the item.
			CSInterfaceLayer csi = new CSInterfaceLayer(mContext);
			csi.testCollectionDelete(collectID, new deleteComplete(id));
		}
		//请求删除的回调
		class deleteComplete implements HttpGetFromXutils.RequestComplete{
			/**
			 * The item is captured when the callback is created, not the position, so the remove
			 * below still finds it if earlier deletes have shifted positions.
			 */
			Goodslist goods;
			public deleteComplete(int id){
				this.goods = list.get(id);
			}
			@Override
			public void Success(String get) {
				// Any response whose errCode is not "0" or "-1" falls to the generic service-error
				// toast.
				String errCode = JSONObject.parseObject(get).getString("errCode");
				if (errCode.equals("0")) {
					// This removes the item the request was for, wherever earlier deletes moved it.
					// notifyDataSetChanged then rebinds rows with fresh positions and listeners.
					list.remove(goods);
					notifyDataSetChanged();
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				} else if(errCode.equals("-1")){
					//超时处理
					mContext.startActivity(new Intent(mContext,OutTimeLogin.class));
				} else{
					Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void Failure(String getError) {
				// On a network failure the list is left unchanged, so the item stays visible.
				Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
			}
			
		}

		class OnItemClick implements View.OnClickListener {
		private int id;

		public OnItemClick(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			dialog(id);
		}
	}

	/**
	 * Caches the child views of one row; imgUrl is set only by UrlrequestComplete.
	 */
	class ViewHolder {
		SmartImageView img_collect_icon;
		TextView tv_collect_name;
		TextView tv_goods_id;
		TextView tv_collect_count;
		TextView tv_collect_price;
		TextView tv_collect_number;
		ImageView img_collect_delete;
		ImageView img_goods_source;
		private String imgUrl;
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
	
	/**
	 * Callback bound to one row holder; on errCode "0" it parses the response into ImageSInfo by
	 * class name, loads that image URL into the holder's icon through XutilsBitmap and stores the
	 * URL on the holder.
	 */
	class UrlrequestComplete implements HttpGetFromXutils.RequestComplete {
		ViewHolder v;
		String id;
		public UrlrequestComplete(ViewHolder v,String id){
			this.v = v;
			this.id = id;
		}
		@Override
		public void Success(String get) {
			String errCode = JSONObject.parseObject(get).getString("errCode");
			if (errCode.equals("0")) {
				ImageSInfo is =  (ImageSInfo) new JsonParseToObject().AllJsonParseToObject(get, "com.quavelia.ysb.bean.ImageSInfo");
									
				XutilsBitmap x = new XutilsBitmap(mContext);
				x.getImageFromNet(v.img_collect_icon, is.getData().getImgUrl(), 0, null);
				v.setImgUrl(is.getData().getImgUrl());
			} else if(errCode.equals("-1")){
				//超时处理
				mContext.startActivity(new Intent(mContext,OutTimeLogin.class));
			} else{
				Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void Failure(String getError) {
			Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
		}
		
	}
}
