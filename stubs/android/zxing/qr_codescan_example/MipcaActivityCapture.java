/*
 * Stand-in for the QR-code scanner activity (camera preview + zxing): the camera is a device, so
 * the frame is the image file named by the system property ysb.camera. onCreate decodes it with
 * zxing core and finishes with RESULT_OK and the text under extra "result", or RESULT_CANCELED
 * when there is no file or no code in it.
 */
package zxing.qr_codescan_example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class MipcaActivityCapture extends Activity {

	public static final String CAMERA_PROPERTY = "ysb.camera";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decodeFrame(System.getProperty(CAMERA_PROPERTY));
		if (text != null) {
			Intent result = new Intent();
			result.putExtra("result", text);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The text of the code in the picture at path, or null. */
	private static String decodeFrame(String path) {
		if (path == null || !new File(path).isFile())
			return null;
		Bitmap frame = BitmapFactory.decodeFile(path);
		if (frame == null)
			return null;
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
