/*
 * Stand-in for the photo-crop library's CropHandler: what CropHelper.handleResult reports to
 * (the cropped picture's Uri, a cancel, a failure) and where it takes the crop settings from.
 */
package org.hybridsquad.android.library;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

	void onPhotoCropped(Uri uri);

	/** Called after onPhotoCropped when the params ask for compression (the output is JPEG already). */
	void onCompressed(Uri uri);

	void onCancel();

	void onFailed(String message);

	/** Lets the handler start an intent for a result itself. */
	void handleIntent(Intent intent, int requestCode);

	CropParams getCropParams();
}
