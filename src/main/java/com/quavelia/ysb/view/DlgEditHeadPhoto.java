/*
 * Photo-source dialog with gallery, camera and short-video rows that all go to one click listener
 * from the caller, plus a back image that only dismisses it. Views are looked up in onCreate, so
 * setTitle and setVideo work only after the dialog has been shown and created.
 */
package com.quavelia.ysb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelia.ysb.R;

public class DlgEditHeadPhoto extends Dialog {

	private TextView tv_title;//标题
	
	private ImageView etBack;
	
	private LinearLayout etGallery;//相册
	
	private LinearLayout etCamera;//照相
	
	private LinearLayout edit_video;//录小视频

    /**
     * One listener serves all three option rows; it receives the clicked row as its View argument.
     */
    private View.OnClickListener itemsOnClick;

	public DlgEditHeadPhoto(Context context, int theme, View.OnClickListener itemsOnClick) {

		super(context, theme);
		this.itemsOnClick = itemsOnClick;
	}
	
	public void setTitle(String title){
		// tv_title stays null until onCreate runs, so calling this earlier throws
		// NullPointerException.
		tv_title.setText(title);
	}

	
	public void setVideo(boolean flag){
		if(flag){
			edit_video.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so the hidden video row takes no space in the layout.
			edit_video.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_editheadphoto);
		tv_title = (TextView) findViewById(R.id.editnametitle);
		etBack = (ImageView) findViewById(R.id.editback);
		etGallery = (LinearLayout) findViewById(R.id.edit_gallery);
		etCamera = (LinearLayout) findViewById(R.id.edit_camera);
		edit_video = (LinearLayout) findViewById(R.id.edit_video);
		//绑定监听器
		etGallery.setOnClickListener(itemsOnClick);
		etCamera.setOnClickListener(itemsOnClick);
		edit_video.setOnClickListener(itemsOnClick);
		etBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DlgEditHeadPhoto.this.dismiss();
				
			}
		});
		// 设置窗口宽高

		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

	}

}
