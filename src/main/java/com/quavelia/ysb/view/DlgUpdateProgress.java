package com.quavelia.ysb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quavelia.ysb.R;
import com.quavelia.ysb.constants.Constants;
import com.quavelia.ysb.utlis.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package with a progress bar, then hands it to the installer.
 * type tells where it was opened from (1 the forced-update dialog, 2 the optional one); isForce
 * already carries what differs: for a forced update the app cannot go on with the old version,
 * so cancelling or a failed download ends the app.
 */
public class DlgUpdateProgress extends Dialog {

	private Context mContext;
	private String mUrl;
	private String mName;
	private boolean isForce;

	private ProgressBar mProgress;
	private View mCancel;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled = false;

	public DlgUpdateProgress(Context context, int theme, String url, String name, boolean isForce, int type) {
		super(context, theme);
		mContext = context;
		mUrl = url;
		mName = name;
		this.isForce = isForce;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_progressupdate);
		mProgress = (ProgressBar) findViewById(R.id.progressupdate_progress);
		mProgress.setMax(100);
		mCancel = findViewById(R.id.progressupdate_cancel);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelled = true;
				end();
			}
		});

		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only the cancel button stops the download.
		setCancelable(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	/** Closes the dialog; for a forced update the app ends as well. */
	private void end() {
		dismiss();
		if (isForce) {
			AppManager.AppExit(mContext);
		}
	}

	private void download() {
		File dir = mContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		final File file = new File(dir, mName);
		boolean done = false;
		try {
			// A url relative to the version file is taken from the version file's address.
			URL url = new URL(new URL(Constants.URL_VERSION_UPDATE), mUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			try {
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					long total = conn.getContentLength();
					long count = 0;
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while (!cancelled && (n = is.read(buf)) != -1) {
							os.write(buf, 0, n);
							count += n;
							if (total > 0) {
								final int percent = (int) (count * 100 / total);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										mProgress.setProgress(percent);
									}
								});
							}
						}
					} finally {
						os.close();
						is.close();
					}
					done = !cancelled;
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cancelled) {
			file.delete();
			return;
		}
		final boolean ok = done;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					mProgress.setProgress(100);
					dismiss();
					install(file);
				} else {
					file.delete();
					Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					end();
				}
			}
		});
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
