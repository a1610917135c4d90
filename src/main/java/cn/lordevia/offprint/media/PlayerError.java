package cn.lordevia.offprint.media;

/**
 * Failure kinds for playback and file retrieval.
 */
public enum PlayerError{	
	//文件路径不存在
	File_NotFound, 
	//不支持的播放格式
	FileType_NotSupported, 
	//重试错误
	RETRY_FAILED, 
	//播放器错误，如：IllegalStateException
	MediaPlayer_Error,
	//下载错误
	Network_Error,
	//无SD卡或未授权
	SD_Error,
	/**
	 * Not enough storage space.
	 */
	Not_Enough_Space;
}
