/*
 * Logs informational events from MediaPlayer at debug level. Every code returns false except the
 * not-seekable notice, which is reported as handled.
 */
package cn.lordevia.offprint.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;

import cn.lordevia.offprint.util.AppLog;

class PlayerInfoListener implements OnInfoListener{

	final AudioPlayer player;
	
	PlayerInfoListener(AudioPlayer player){
		this.player = player;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Codes outside the five listed fall through to default without any log line.
		switch(what){
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			AppLog.debug("播放", "MEDIA_INFO_BAD_INTERLEAVING extar is :" + extra);
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			AppLog.debug("播放", "MEDIA_INFO_METADATA_UPDATE extar is :" + extra);
			break;
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			AppLog.debug("播放", "MEDIA_INFO_UNKNOWN extar is :" + extra);
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			AppLog.debug("播放", "MEDIA_INFO_VIDEO_TRACK_LAGGING extar is :" + extra);
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			AppLog.debug("播放", "MEDIA_INFO_NOT_SEEKABLE extar is :" + extra);
			// Only this case claims the event; the rest break out to the shared return false.
			return true;
		default:
			break;
		}
		return false;
	}
}
