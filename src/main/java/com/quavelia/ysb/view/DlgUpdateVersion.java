/*
 * Update prompt showing a version name and notes. Confirm passes url and name to a new
 * DlgUpdateProgress and then dismisses this dialog. Cancel only closes it.
 */
package com.quavelia.ysb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelia.ysb.R;

public class DlgUpdateVersion extends Dialog {

	private ImageView mOK;
	private ImageView mCancel;
	private Context   mContext;
	private TextView mUpdateContent;
	private TextView mVersionCode;


	private String mUrl;
	private String mName;
	private String mVersionName;
	private String mContent;

	/**
	 * Both versionname and content should be non-null; content is used with replace in onCreate
	 * without a check.
	 */
	public DlgUpdateVersion(Context context, int theme, String url, String name, String versionname, String content) {
		super(context, theme);
		mContext = context;
		mUrl = url;
		mName = name;
		mVersionName = versionname;
		mContent = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_update);
		mOK = (ImageView) findViewById(R.id.updatepok);
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog is a separate window shown before this one is dismissed, so
				// it stays on screen.
				DlgUpdateProgress uvd = new DlgUpdateProgress(mContext, R.style.MyDialog, mUrl, mName, false, 2);
				uvd.show();
				DlgUpdateVersion.this.dismiss();
			}
		});

		mCancel = (ImageView) findViewById(R.id.updatecancel);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel rather than dismiss, so any OnCancelListener the caller set also runs.
				cancel();
			}
		});

		// 设置窗口宽高
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mVersionCode = (TextView) findViewById(R.id.updateversionname);
		mVersionCode.setText(mVersionName);

		mUpdateContent = (TextView) findViewById(R.id.updatecontent);
		mUpdateContent.setText(mContent.replace("\\n","\n"));

	}

}
