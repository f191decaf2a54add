/*
 * Finds the storage volumes the device reports, records each one's total and free space, and
 * builds the app's external data directory path. getAllEx calls the StorageManager method
 * getVolumePaths through reflection. It skips paths containing "usb" and any volume StatFs
 * rejects, and wraps the rest as Exinfo entries with sizes in megabytes. getPath takes the first
 * such entry, or the primary external storage when there is none, and appends "/Android/data/" and
 * the package name.
 */
package com.quavelia.ysb.utlis;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PathUtils {
	/**
	 * Returns the volumes collected so far even if reflection fails partway through. When the
	 * method cannot be found or invoked, the list is empty.
	 */
	public static List<Exinfo> getAllEx(Context mContext) {
		List<Exinfo> lResult = new ArrayList<Exinfo>();
		/** 获取 StorageManager **/
		StorageManager storageManager = (StorageManager) mContext
				.getSystemService(Context.STORAGE_SERVICE);
		try {
			Class<?> volumeClass = StorageManager.class;
			// 通过反射获取 getVolumePaths 方法
			Method getVolumePathsMethod = volumeClass.getMethod(
					"getVolumePaths", new Class[0]);
			getVolumePathsMethod.setAccessible(true);
			Object invoke = getVolumePathsMethod.invoke(storageManager,
					new Object[0]);
			for (int i = 0; i < ((String[]) invoke).length; i++) {
				System.out.println(((String[]) invoke)[i]);
				
				 /**去掉usb的路径**/
			  if( !((String[]) invoke)[i].toLowerCase().contains(("usb").toLowerCase())){
				  
               File file = new File(((String[]) invoke)[i]);
               StatFs stat;
               try {
                   stat = new StatFs(file.getPath());
               } catch (IllegalArgumentException e) {
                   // 未挂载的卷跳过，继续列出其余的卷
                   continue;
               }
               long blockSize = stat.getBlockSize();
               // Despite its name, availableBlocks holds the total block count here, so alla is
               // the volume's total size in bytes.
               long availableBlocks = stat.getBlockCount();
               long alla = (blockSize * availableBlocks);
               blockSize = stat.getBlockSize();
               // Reuses the variable for the free block count, so all is the free space in bytes.
               availableBlocks = stat.getAvailableBlocks();
               long all = (blockSize * availableBlocks);

               // Integer division rounds down to whole megabytes. For example, a block size of
               // 4096 and 2,621,440 blocks give 10,737,418,240 bytes, which becomes 10,737,418,240
               // / 1024 / 1024 = 10240 MB.
               Exinfo e = new Exinfo(file.getPath(), (alla/1024)/1024, (all/1024)/1024);
               lResult.add(e);
             }
			}
			return lResult;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return lResult;
	}

	private static String getAppInfo(Context mContext) {
		String s = null;
		try {
			s = mContext.getPackageName();
		} catch (Exception e) {
		}

		return s;
	}
	public static String SDPATH = "/Android/data/";
	/**
	 * Builds the path as volume + "/Android/data/" + package name. With a first volume of
	 * "/storage/emulated/0", the result is "/storage/emulated/0/Android/data/<package>".
	 */
	public static String getPath(Context mContext) {
		List<PathUtils.Exinfo> lResult = PathUtils.getAllEx(mContext);
		// With no volume listed, the primary external storage is the root.
		String savePath = lResult.isEmpty() ? Environment.getExternalStorageDirectory().getPath() : lResult.get(0).getPath();
		String appInfo = PathUtils.getAppInfo(mContext);
		savePath =savePath+SDPATH+ appInfo;
		
		return savePath;
		
	}
	/**
	 * Holds a volume path with its total size (allsize) and free size (_size), both in whole
	 * megabytes.
	 */
	public static class Exinfo {
		private String path;
		private long allsize;

		public Exinfo(String path, long allsize, long size) {
			super();
			this.path = path;
			this.allsize = allsize;
			this._size = size;
		}

		private long _size;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public long getAllsize() {
			return allsize;
		}

		public void setAllsize(long allsize) {
			this.allsize = allsize;
		}

		public long get_size() {
			return _size;
		}

		public void set_size(long _size) {
			this._size = _size;
		}

		@Override
		public String toString() {
			return "Exinfo [path=" + path + ", allsize=" + allsize + ", _size="
					+ _size + "]";
		}

	}
}
