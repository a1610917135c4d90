/*
 * Receives AudioPlayer state changes, raw engine errors and caught exceptions.
 */
package cn.lordevia.offprint.media;

public interface AudioPlayerCallback {

	void onStateChanged(PlayState state);
	
	boolean onPlayerError(int what, int extra);
	
	void onFailure(Exception e);
}
