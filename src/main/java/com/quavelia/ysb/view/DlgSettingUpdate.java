/*
 * Dialog showing a version name and release notes passed to the constructor. Its only button
 * cancels it, and nothing here starts a download.
 */
package com.quavelia.ysb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelia.ysb.R;

public class DlgSettingUpdate extends Dialog {

    private Context   mContext;
    private String mVersionName;
    /**
     * Must be non-null, since onCreate calls replace on it.
     */
    private String mContent;
    private TextView mUpdateContent;
    private TextView mVersionCode;
    private TextView ok;

    public DlgSettingUpdate(Context context, int theme, String versionname, String content) {
        super(context, theme);
        // The context must be an Activity, because onCreate casts it to size that Activity's
        // window.
        mContext     = context;
        mVersionName = versionname;
        mContent     = content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_settingupdate);

        ok = (TextView) findViewById(R.id.settingupdate_ok);
        //绑定确定按钮
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        mVersionCode = (TextView) findViewById(R.id.updateversionname);
        mVersionCode.setText(mVersionName);

        mUpdateContent = (TextView) findViewById(R.id.updatecontent);
        // Turns literal backslash-n pairs into real line breaks, so "a\\nb" shows on two lines.
        mUpdateContent.setText(mContent.replace("\\n","\n"));

        // 设置所在Activity窗口宽高
        ((Activity) mContext).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
