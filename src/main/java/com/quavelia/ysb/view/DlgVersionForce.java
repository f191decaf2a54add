/*
 * Update prompt that can make updating mandatory. Confirm opens a DlgUpdateProgress carrying
 * isForce and blocks outside taps on it. Cancel closes this dialog and, when isForce is true,
 * exits the app through AppManager. setCancelable(false) stops the back key and outside taps, so
 * only the two buttons close it. Null or empty version name and notes leave the layout's default
 * text.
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
import com.quavelia.ysb.utlis.AppManager;

public class DlgVersionForce extends Dialog {
    private ImageView mOK;
    private ImageView mCancel;
    private Context   mContext;
    private TextView mUpdateContent;
    private TextView mVersionCode;

    /**
     * When true, declining exits the app instead of only closing the dialog.
     */
    private boolean isForce;
    private String mUrl;
    private String mName;
    private String mVersionName;
    private String mContent;

    public DlgVersionForce(Context context, int theme, String url, String name, boolean isforce, String versionname, String content) {
        super(context, theme);
        mContext=context;
        mUrl=url;
        mName=name;
        this.isForce=isforce;
        this.mVersionName = versionname;
        this.mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_updateforce);
        mOK = (ImageView) findViewById(R.id.updateforce_ok);
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlgUpdateProgress uvd=new DlgUpdateProgress(mContext,R.style.MyDialog,mUrl,mName,isForce,1);
                uvd.show();
                // Called after show, so outside taps cannot close the progress dialog.
                uvd.setCanceledOnTouchOutside(false);
                DlgVersionForce.this.dismiss();
            }
        });

        mCancel = (ImageView) findViewById(R.id.updateforce_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // Runs after cancel(), so this dialog is already closing when the app exits.
                if (isForce) {
                    AppManager.AppExit(mContext);
                }
            }
        });

        // 设置窗口宽高
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //不能取消dialog
        this.setCancelable(false);
        //版本信息
        mVersionCode = (TextView) findViewById(R.id.updateforceversionname);
        // Null or empty values are skipped, and the same check guards the notes below.
        if ((mVersionName != null) && (!mVersionName.equals("")))
            mVersionCode.setText(mVersionName);

        mUpdateContent = (TextView) findViewById(R.id.updateforcecontent);
        if ((mContent != null) && (!mContent.equals(""))) {
        	String temp = mContent.replace("\\n","\n");
        	mUpdateContent.setText(temp);
        }


    }
}
