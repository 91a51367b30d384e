/*
 * Creates and hands out the app's working directories inside one app folder. That folder is
 * Android/data/<package name> on external storage when storage is mounted, otherwise a private
 * internal directory. Every getter goes through getDir, which resolves the app folder again and
 * creates the subdirectory on each call. Callers therefore get an existing folder even without
 * init, and a change in mount state can move later results. init also places .nomedia markers in
 * cache, Data and temp, and creates Data/CompiledShaders.
 */
package com.bralatix.game.clientbase;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 管理应用文件夹,现在有 cache resource temp三个文件夹
 */
final class SdcardManager {

	private static final String DIR_RESOURCE = "Data";
	private static final String DIR_DOWNLOAD = "Download";
	private static final String DIR_TEMP = "temp";
	private static final String DIR_COMPILED_SHADERS = DIR_RESOURCE + "/CompiledShaders";
	private static final String DIR_CACHE = "cache";

	public void init() {
		File cache = getDir(DIR_CACHE);
		ensureDir(cache);
		makeNoMedia(cache);
		
		File resource = getDir(DIR_RESOURCE);
		ensureDir(resource);
		makeNoMedia(resource);
		ensureDir(getDir(DIR_COMPILED_SHADERS));
		
		File temp = getDir(DIR_TEMP);
		ensureDir(temp);
		makeNoMedia(temp);
	}
	
	public File getResourceDir() {
		return getDir(DIR_RESOURCE);
	}
	
	public File getDownloadDir() {
		return getDir(DIR_DOWNLOAD);
	}
	
	public File getTempDir() {
		return getDir(DIR_TEMP);
	}
	private File getDir(String subDir) {
		File appFolder = ensureAppFolder();
		File dir = new File(appFolder, subDir);
		ensureDir(dir);
		return dir;
	}
	
	/**
	 * Nests the named folder inside cache, creating both as needed, and returns its absolute path
	 * as a string.
	 */
	public String getCacheDir(String subDir){
		File appFolder = getDir(DIR_CACHE);
		File cache = new File(appFolder, subDir);
		ensureDir(cache);
		return cache.getAbsolutePath();
	}

	/**
	 * Leaves an existing marker untouched; a failure to create one is only logged.
	 */
	private void makeNoMedia(File dir) {
		// 创建 .nomdeia文件，使 Gallery不再读取该文件夹的图片
		File nomedia = new File(dir, ".nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private File ensureAppFolder() {
		File rawFile = null;

		if (!hasSdcard()){
			Log.e("SdcardManager", "No Sdcrad");
			// Context.getDir creates this private directory if it is missing; the platform names
			// it with an app_ prefix.
			rawFile = AppConfig.getInstance().getAppContext().getDir("assets", Context.MODE_PRIVATE);
		}
		else {
			rawFile =  new File(
					StorageUtil.getExternalStorageDirectory(),
					"Android/data/" + AppConfig.getInstance().getAppContext().getPackageName());
		}

		if (!rawFile.exists()){
			rawFile.mkdirs();
		}
		
		return rawFile;
	}

	/**
	 * 是否有sd卡
	 * 
	 * @return true 有 false 没有
	 */
	private  boolean hasSdcard() {
		return (Environment.MEDIA_MOUNTED.equals(StorageUtil
				.getExternalStorageState()));
	}
	
	/**
	 * A regular file sitting where a directory is expected is deleted and replaced with a
	 * directory; the results of delete and mkdirs are not checked.
	 */
	private void ensureDir(File dir) {
		if (dir.exists()){
			if (dir.isFile()){
				dir.delete();
				dir.mkdirs();
			}
		}
		else{
			dir.mkdirs();
		}
	}
	
	
}
