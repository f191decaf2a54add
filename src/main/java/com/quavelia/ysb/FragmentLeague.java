/*
 * Shows the user's league shops in a swipe list, loaded from the server when the view is built and
 * kept in step with later adds and deletes. onCreateView makes the progress bar, then initView
 * wires the list and starts getFriends. Its reply either fills list and the adapter or shows the
 * not_net panel with a prompt or a tap-to-retry message. Taps open ActivityLeagueGoods, and the
 * context menu's one item starts deleteFriend, whose reply removes the shop and reports the new
 * count to ActivityMain.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quavelia.ysb.adapter.LeagueAdapter;
import com.quavelia.ysb.bean.Friend;
import com.quavelia.ysb.bean.ShopInfo;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.JsonParseToObject;

import java.util.ArrayList;
import java.util.List;

public class FragmentLeague extends Fragment implements android.view.View.OnCreateContextMenuListener{
	
	private RelativeLayout notNet;
	private TextView notNetText;
	private Context mContext;
	private ProgressBar progressBar;
	private SwipeMenuListView listview;
	/**
	 * Holds the rows that clicks and deletes read by position; each successful load replaces it
	 * outright.
	 */
	private List<ShopInfo> list;
	private LeagueAdapter leagueAdapter;
	
	/**
	 * Keeps the fragment's list and the adapter's list in step, since clicks and deletes index
	 * into list. The first shop added to an empty league makes the adapter.
	 */
	public void addLeague(ShopInfo shopInfo){
		notNet.setVisibility(View.GONE);
		list.add(shopInfo);
		// The adapter is still null when the first load found no shops or has not answered yet; it
		// starts from an empty list, so the shop is added to it separately below.
		if (leagueAdapter == null) {
			leagueAdapter = new LeagueAdapter(getActivity(), new ArrayList<ShopInfo>());
			listview.setAdapter(leagueAdapter);
		}
		leagueAdapter.list.add(shopInfo);
		leagueAdapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before initView because the request callbacks use it for toasts and for starting
		// activities.
		mContext = getActivity();
		Drawable drawable = getResources().getDrawable(R.drawable.progressbar_imageloading);
	    // Made before initView because getFriends, started from there, shows it at once.
	    progressBar = YsbApplication.createProgressBar(getActivity(),drawable);
		View v = inflater.inflate(R.layout.fragment_league, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		list = new ArrayList<ShopInfo>();
		listview = (SwipeMenuListView) v.findViewById(R.id.listView);
		notNet = (RelativeLayout) v.findViewById(R.id.not_net);
		notNetText = (TextView) v.findViewById(R.id.not_net_text);
		
		getFriends();
		System.out.println("zhixingle");
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),ActivityLeagueGoods.class);
				// Position indexes the fragment's list directly, so it must hold the same rows in
				// the same order as the adapter shows.
				intent.putExtra("shopInfo", list.get(position));
				intent.putExtra("from", "friendlist");
				getActivity().startActivity(intent);
			}
		});
		
		listview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("选择操作");
				menu.setHeaderIcon(getResources().getDrawable(R.drawable.ic_launcher_smail));
				// Item id 1 is the only one onContextItemSelected acts on; any other goes to the
				// superclass.
				menu.add(0, 1, 0, "删除该联盟");
			}
		});
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean b = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		@SuppressWarnings("unused")
		String title = String.valueOf(info.id);
		switch(item.getItemId()){
		case 1:
			b = true;
			// info.id is the index into list both for the shop number sent to the server and for
			// the row the callback captures.
			deleteFriend(list.get((int)info.id).getNumber(), (int)info.id);
			break;
		default:
			b = super.onContextItemSelected(item);
		}
		return b;
	}
	
	private void getFriends(){
		// Hidden again in both Success and Failure, so each retry from the not_net panel shows it
		// anew.
		progressBar.setVisibility(View.VISIBLE);
		CSInterfaceLayer csInterface = new CSInterfaceLayer(getActivity().getApplicationContext());
		csInterface.testFriends(new HttpGetFromXutils.RequestComplete() {
			
			@Override
			public void Success(String get) {
				progressBar.setVisibility(View.GONE);
				Friend friend = (Friend) new JsonParseToObject().AllJsonParseToObject(
						get, "com.quavelia.ysb.bean.Friend");
				// errCode is compared as a string: "0" returns the list, "-1" means the login
				// timed out, anything else is a server error.
				if(friend.getErrCode().equals("0")){
					list = friend.getData().getFriendList();
					// The count goes on for every result, an empty one too ("0").
					ActivityMain.passFriendsCountPara(friend.getData().getRowCount());
					// With no shops no adapter is set here, so leagueAdapter keeps its earlier
					// value until addLeague makes one.
					if(list == null || list.size() == 0){
						notNet.setVisibility(View.VISIBLE);
					    notNetText.setVisibility(View.VISIBLE);
					    notNetText.setText("您还没有添加联盟店铺，请添加联盟店铺...");
					}else{
						notNet.setVisibility(View.GONE);
						leagueAdapter = new LeagueAdapter(mContext, list);
						listview.setAdapter(leagueAdapter);
					}
				}else if(friend.getErrCode().equals("-1"))//登录超时
				 {
					notNet.setVisibility(View.GONE);
					mContext.startActivity(new Intent(mContext,OutTimeLogin.class));
				 }
				else{
					Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show();
					notNet.setVisibility(View.VISIBLE);
				    notNetText.setVisibility(View.VISIBLE);
				    notNetText.setText("加载出错，请点击屏幕重新加载...");
				    // Tapping the panel reruns the whole load, which replaces list if it succeeds.
				    notNet.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							getFriends();
						}
					});
				}
			}
			
			@Override
			public void Failure(String getError) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
				notNet.setVisibility(View.VISIBLE);
			    notNetText.setVisibility(View.VISIBLE);
			    notNetText.setText("网络不畅，请点击屏幕重新加载...");
			    notNet.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						getFriends();
					}
				});
			}
		});
	}
	
	/**
	 * Only the shop number is sent; the callback object reads list.get(id) at once, before any
	 * reply.
	 */
	private void deleteFriend(String shopNumber,int id){
		CSInterfaceLayer csi = new CSInterfaceLayer(getActivity());
		csi.testFriendDelete(shopNumber, new deleteRequestComplete(id));
	}
	
	/**
	 * Handles the delete reply for the shop at row id when the request was sent, wherever earlier
	 * deletes have moved it by the time the reply arrives.
	 */
	class deleteRequestComplete implements HttpGetFromXutils.RequestComplete{
		
		private ShopInfo shop;
		public deleteRequestComplete(int id){
			this.shop = list.get(id);
		}
		@Override
		public void Success(String get) {
			String errCode = JSONObject.parseObject(get).getString("errCode");
			if(errCode.equals("0")){
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				// On a failed or timed-out delete neither list changes.
				list.remove(shop);
				leagueAdapter.list.remove(shop);
				// The count comes from the list size after removal, so 3 shops before a delete
				// gives "2".
				ActivityMain.passFriendsCountPara(""+list.size());
				leagueAdapter.notifyDataSetChanged();
			}else if(errCode.equals("-1"))
			 {
				mContext.startActivity(new Intent(mContext,OutTimeLogin.class));
			 }
			else{
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void Failure(String getError) {
			Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
		}
		
	}
}
