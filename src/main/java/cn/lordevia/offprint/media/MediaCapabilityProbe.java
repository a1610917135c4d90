/*
 * Works out once which audio format the device plays and stores the result in preferences.
 * probeSupport returns early when a code is already stored. Otherwise, with external storage
 * mounted, it copies the test assets to the play cache directory in the order aac, mp3, wma and
 * asks a shared AudioPlayer whether each copy plays, saving the first match's code, format name
 * and bitrate. testAssetPlayable needs probeSupport to have set the asset manager first, and it
 * releases the shared tester after each check.
 */
package cn.lordevia.offprint.media;

import android.content.res.AssetManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.util.StorageUtils;

public class MediaCapabilityProbe {
	
	/**
	 * Set only by probeSupport; testAssetPlayable returns false while it is null.
	 */
	private static AssetManager assets;
	private static final String logTag = "CapabilitiesTest";
	
	/**播放器控制器*/
	private static AudioPlayer tester = new AudioPlayer();

	/**播放重试次数*/
	public static int PLAY_RETRY_TIMES = 3;
	
	/**文件拷贝缓存*/
	public static int BUFFER_DOWNLOADER_LEN = 1024*128;
	
	/**
	 * 确定系统对音频的支持情况：<br/> 
	 * 	1. 根据SharedPreference中sp_support_media是否确定, <br/>
	 *  2. 若未确定,依次播放支持状态assets下的音频,<br/>
	 *  3. 根据音频播放结果设定sp_support_media : aac /mp3 /wma
	 */
	public static boolean probeSupport(FragmentActivity activity){
		int defaultSupport = -1;
		// -1 marks "not probed yet". Any other stored value, including the no-support code, ends
		// the method with true.
		if(PreferenceStore.getInt("sp_support_media", defaultSupport) != defaultSupport) return true;
		
		// SDcard挂载检测
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			// 配置默认值
			AppLog.info(logTag, "SD卡未挂载");
			// Defaults are written but sp_support_media stays unset, so the next call probes
			// again. This is the only path that returns false.
			PreferenceStore.putString("sp_support_format" , "aac");
			PreferenceStore.putString("sp_support_bitrate" , "24k");
			
			DateUtils.showToast(AppConstants.TIP_NO_SDCARD_INIT);
			return false;
		}
		
		// All four codes share this base and differ only in the added 1 to 4.
		int SUPPORT_NONE = 0x08000000;
		int NONSUPPORT_NONE = SUPPORT_NONE+4, // 0x08000004
			SUPPORT_AAC		= SUPPORT_NONE+1, // 0x08000001
			SUPPORT_MP3		= SUPPORT_NONE+2, // 0x08000002
			SUPPORT_WMA		= SUPPORT_NONE+3; // 0x08000003
	 
		// 初始化依赖
		assets = activity.getAssets();
		
		// The first format that passes wins, and later formats are not tried.
		if(testAssetPlayable("test.aac")){
			PreferenceStore.putInt("sp_support_media", SUPPORT_AAC);
			PreferenceStore.putString("sp_support_format" , "aac");
			PreferenceStore.putString("sp_support_bitrate" , "24k");
			AppLog.info(logTag, "系统支持音频格式 aac");
			return true;
		}
		else if(testAssetPlayable("test.mp3")){
			PreferenceStore.putInt("sp_support_media", SUPPORT_MP3);
			PreferenceStore.putString("sp_support_format" , "mp3");
			PreferenceStore.putString("sp_support_bitrate" , "32k");
			AppLog.info(logTag,  "系统支持音频格式 mp3");
			return true;
		}
		else if(testAssetPlayable("test.wma")){
			PreferenceStore.putInt("sp_support_media", SUPPORT_WMA);
			PreferenceStore.putString("sp_support_format" , "wma");
			PreferenceStore.putString("sp_support_bitrate" , "32k");
			AppLog.info(logTag, "系统支持音频格式 wma");
			return true;
		}
		else{
			// Even when no test passes, mp3 at 32k is stored and the method returns true.
			AppLog.info(logTag, "系统不支持任何音频格式");
			PreferenceStore.putInt("sp_support_media", NONSUPPORT_NONE);
			PreferenceStore.putString("sp_support_format" , "mp3");
			PreferenceStore.putString("sp_support_bitrate" , "32k");
		}
		
		return true;
	}
	
	/**
	 * 将assets中的测试音频拷贝到本地并检测能否播放
	 */
	public static boolean testAssetPlayable(String assetName){
		// A null or empty name returns false without touching storage.
		if(assets!=null && assetName!=null && !"".equals(assetName)){
			try{
				final  InputStream inStream =  assets.open(assetName);
				File saveFile = new File(new File(StorageUtils.getDirectory(StorageUtils.KWDIR_PLAYCACHE)), assetName);
				// "rwd" mode makes each write update the file content and metadata synchronously.
				final RandomAccessFile storeFile = new RandomAccessFile(
						new File(saveFile.getAbsolutePath()), "rwd");
				byte[] bys = new byte[BUFFER_DOWNLOADER_LEN];
				int len = 0, filled = 0;
				// Reads fill the buffer from offset filled, so the file is written in full 128
				// KB blocks plus one final partial block.
				while ((len = inStream.read(bys, filled,BUFFER_DOWNLOADER_LEN-filled)) != -1){
					filled += len;
					// Example: a 300 KB asset gives two full 128 KB writes inside the loop and a
					// 44 KB write after it.
					if(filled==BUFFER_DOWNLOADER_LEN){
						storeFile.write(bys, 0, filled);
						filled = 0;
					}
				}
				if (filled != 0)
					storeFile.write(bys,0,filled);
				inStream.close();
				storeFile.close();
				
				// releaseTester leaves the field null after every earlier check, so a fresh
				// instance is made here.
				if (tester == null)
					tester = new AudioPlayer();
				boolean playable = tester.checkPlayable(saveFile.getAbsolutePath());
				// One extra check runs only while PLAY_RETRY_TIMES is above 1.
				if(!playable && 1 < PLAY_RETRY_TIMES){
					AppLog.info(logTag, "播放重试 "+assetName+" "+2+"次");
					playable = tester.checkPlayable(saveFile.getAbsolutePath());
				}
				// Sets the shared tester to null; the next call makes a new one.
				releaseTester();
				return playable;
			}
			catch(Exception e){
				// Any copy or check failure is logged and that format counts as unsupported.
				AppLog.logException(e);
			}
		}
		return false;
	}
	
	
	/**
	 * 释放播放引擎
	 */
	private static void releaseTester(){
		if(tester!=null){
			// reset releases the engine; the tester has no callback, so the STOPPED notice goes
			// nowhere.
			tester.reset();
			tester = null;
		}
	}
}
