package com.quavelia.ysb;

import static org.robolectric.Shadows.shadowOf;

import android.os.UserHandle;
import android.os.storage.StorageManager;

import java.io.File;

import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * Host state for Robolectric (it loads this class in place of YsbApplication in tests): the phone's
 * storage volume, which a real phone has before the app starts.
 */
public class TestYsbApplication extends YsbApplication {

	@Override
	public void onCreate() {
		File sd = new File(System.getProperty("java.io.tmpdir"), "ysb-sdcard");
		sd.mkdirs();
		shadowOf(getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
				"sd", sd, "SD", UserHandle.SYSTEM, "mounted").setIsPrimary(true).build());
		super.onCreate();
	}
}
