/*
 * No-op implementation of every PlayerListener callback, covering everything from preparation and
 * play-state changes through buffering, seeking, mute and errors to release. A subclass therefore
 * overrides only the events it handles.
 */
package cn.lordevia.offprint.listener;

public class EmptyPlayerListener implements PlayerListener{
    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying,boolean isPause) {
        
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onPause() {
    }
    
    @Override
    public void onBuffering(boolean isBuffering) {
    }

    @Override
    public void onSeekStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onMuteChanged(boolean mute) {
    }

    @Override
    public void onError() {
    }
    
    @Override
    public void onRelease() {
    }
}
