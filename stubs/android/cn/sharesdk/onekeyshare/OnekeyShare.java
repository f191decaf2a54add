/*
 * Stand-in for ShareSDK's OnekeyShare: collects what to share and show(context) opens Android's
 * own share chooser (ACTION_SEND) with the title as subject, the text and the URL as text, and the
 * image file as a stream when its path is set and the file exists.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** The chooser sends the image file, not its web address. */
	public void setImageUrl(String imageUrl) {
	}

	/** The chooser has no install link apart from the shared URL. */
	public void setInstallUrl(String installUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** No-op: the system chooser has no single sign-on step. */
	public void disableSSOWhenAuthorize() {
	}

	public void show(Context context) {
		String link = url != null ? url : titleUrl;
		String body = text != null ? text : "";
		if (link != null && !body.contains(link))
			body = body.length() == 0 ? link : body + "\n" + link;
		Intent send = new Intent(Intent.ACTION_SEND);
		if (title != null)
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body);
		File image = imagePath != null ? new File(imagePath) : null;
		if (image != null && image.isFile()) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			send.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
