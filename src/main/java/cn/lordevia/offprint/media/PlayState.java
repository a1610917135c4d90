/*
 * Playback states stored by the player manager and reported to listeners.
 */
package cn.lordevia.offprint.media;

public enum PlayState {
	STOPPED, 
	PAUSED, 
	PLAYING,  
	BUFFERING , 
	PREPAREING , 
	PREPARED, 
	TRACKEND, 
	SEEKING, 
	DLOADCOMPELETE, 
	ERROR, 
	COMPLETED ;

}
