/*
 * Filters MediaPlayer errors before they reach the AudioPlayer callback. A fixed set of codes is
 * reported as handled, unknown-error with an IO-error extra is reported unhandled, and the
 * callback's onPlayerError decides everything else.
 */
package cn.lordevia.offprint.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

import cn.lordevia.offprint.util.AppLog;

class PlayerErrorListener implements OnErrorListener{

	final AudioPlayer player;
				
	PlayerErrorListener(AudioPlayer player){
		this.player = player;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		AppLog.info("播放","onError, what:"+what+" extra:"+extra);
		
		// Returning true tells MediaPlayer the error was handled, so it skips onCompletion.
		// Returning false leads to onCompletion, which here reports TRACKEND.
		if(what == -38 && extra == 0){
			// 忽略
			return true;
		}
		else if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED){
			// 忽略
			return true;
		}
		else if(what == Integer.MIN_VALUE){
			// 忽略
			return true;
		}
		else if(what == 44){
			// 忽略
			return true;
		}
		else if(what==MediaPlayer.MEDIA_ERROR_UNKNOWN && extra==MediaPlayer.MEDIA_ERROR_IO){
			// 交由系统处理
			return false;
		}
		
		// With no callback this returns false.
		return player.dispatchError(what,extra);
	}
	
}
