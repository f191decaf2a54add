/*
 * Shows the user's operation records as a paged list that grows through load-more, restarts
 * through pull-to-refresh or the search button, and is filtered by the text field. Each of the
 * three triggers sets page and reflashing and then calls requestData. Its callback either replaces
 * or extends the list the adapter holds. reflashing decides whether the central progress bar is
 * used, since the swipe layout shows its own spinner, and the callbacks reset it to false.
 * allpage, taken from each successful reply, bounds how far load-more may go.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelia.ysb.adapter.RecordAdapter;
import com.quavelia.ysb.bean.Operatingrecord;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.JsonParseToObject;
import com.quavelia.ysb.view.ListViewAddMore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 操作记录界面
 *
 */
public class ActivityRecord extends BaseActivity implements View.OnClickListener {
    private ListViewAddMore record_list;
    /**
     * The adapter is built on this same list object, so replies are merged into it in place and
     * then announced with notifyDataSetChanged; giving the field a new list would leave the
     * adapter showing the old one.
     */
    private List<Operatingrecord.RecordData.Operationlist> list = new ArrayList<Operatingrecord.RecordData.Operationlist>();
    private RecordAdapter recordAdapter;
    private SwipeRefreshLayout srf;
    private ImageView iv_backward;
    private TextView iv_filter;
    private EditText iv_filterText;
    private ImageView iv_deleteFilterText;
    private Context mContext;
    /**
     * One-based number of the page to fetch next; load-more raises it, while refresh and search
     * set it back to 1.
     */
    private int page = 1;
    /**
     * Stays 0 until the first successful reply, so before then page < allpage is false and
     * load-more only shows the no-more-data toast.
     */
    private int allpage;
    private boolean reflashing = false;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        setTranslucentStatus();
        setContentView(R.layout.activity_me_record);

        mContext = this;
        initView();
        requestData();
    }

    // 设置系统栏透明
    private void setTranslucentStatus() {
        // The translucent status flag is set only from API 19 on; the tint manager is configured
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);// 系统栏颜色
    }

    private void initView() {
        record_list = (ListViewAddMore) findViewById(R.id.record_list);
        srf = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
        iv_backward = (ImageView) findViewById(R.id.iv_backward);
        iv_filter = (TextView) findViewById(R.id.iv_filter);
        iv_filterText = (EditText) findViewById(R.id.iv_filter_text);
        iv_deleteFilterText = (ImageView) findViewById(R.id.iv_delete_filter_text);
        iv_filterText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button visible only while the field has text; clearing through
                // that button fires this watcher again and hides it, but does not request data.
                if (s.length() == 0) {
                    iv_deleteFilterText.setVisibility(View.GONE);
                } else {
                    iv_deleteFilterText.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_deleteFilterText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_filterText.setText("");
            }
        });

        // 加载进度条
        Drawable drawable = getResources().getDrawable(R.drawable.progressbar_imageloading);
        progressBar = YsbApplication.createProgressBar(this, drawable);

        iv_backward.setOnClickListener(this);
        iv_filter.setOnClickListener(this);

        recordAdapter = new RecordAdapter(this, list);
        record_list.setAdapter(recordAdapter);

        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // reflashing true keeps requestData from showing the central progress bar while
                // the swipe spinner runs, and makes the reply replace the list.
                page = 1;
                reflashing = true;
                requestData();
            }
        });

        // 加载更多
        record_list.setInterface(new ListViewAddMore.ILoadListener() {

            @Override
            public void onLoad() {
                // Example: with allpage 3 and page 2, this moves to page 3 and appends its rows;
                // at page 3 it only shows the toast.
                if (page < allpage) {
                    page++;
                    reflashing = false;
                    requestData();
                } else {
                    Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backward:
                finish();
                break;
            case R.id.iv_filter://搜索按钮
                // Setting page to 1 with reflashing false shows the central progress bar and makes
                // the reply replace the list, since page == 1 triggers the clear below.
                page = 1;
                reflashing = false;
                requestData();
                break;
            default:
                break;
        }
    }

    // 请求数据
    private void requestData() {
        if (!reflashing) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The query always spans from this fixed start date to today's date in the same yyyy-MM-dd
        // form; page and the page size of 20 are sent as strings.
        String Startdate = "2015-01-01";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String enddate = formatter.format(new Date());
        String fiterKey = iv_filterText.getText().toString().trim();
        CSInterfaceLayer csi = new CSInterfaceLayer(mContext);
        csi.testGetOpeationRecord(page + "", "20", Startdate, enddate, fiterKey, new HttpGetFromXutils.RequestComplete() {

            @Override
            public void Success(String get) {
                if (!reflashing) {
                    progressBar.setVisibility(View.GONE);
                }
                // The reply is parsed by class name, and its error code string selects the branch:
                // "0" carries data, "-1" opens the login-timeout screen, and any other code shows
                // a service error.
                Operatingrecord o = (Operatingrecord) new JsonParseToObject().AllJsonParseToObject(get, "com.quavelia.ysb.bean.Operatingrecord");
                if (o.getErrCode().equals("0")) {
                    allpage = Integer.parseInt(o.getData().getPageCount());
                    // Example: a refresh or a search (page 1) clears the old rows before adding
                    // the new ones, while load-more on page 2 keeps the first 20 and appends the
                    // next batch.
                    if ((reflashing || page == 1) && list != null && list.size() != 0) {
                        list.clear();
                    }
                    list.addAll(o.getData().getOperationList());
                    recordAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "更新了" + o.getData().getOperationList().size() + "条记录", Toast.LENGTH_SHORT).show();
                } else if (o.getErrCode().equals("-1")) {
                    mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
                } else {
                    Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show();
                }
                // A page past the first that was refused is asked for again by the next load-more.
                if (!o.getErrCode().equals("0") && page > 1) {
                    page--;
                }
                // Both callbacks end by stopping the swipe spinner and resetting reflashing, so
                // the next trigger starts from a known state.
                srf.setRefreshing(false);
                reflashing = false;
            }

            @Override
            public void Failure(String getError) {
                progressBar.setVisibility(View.GONE);
                // A failed page past the first is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
                srf.setRefreshing(false);
                reflashing = false;
            }
        });

    }

}
