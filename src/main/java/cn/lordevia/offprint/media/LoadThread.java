/*
 * Thread that calls play with the stored path and position on the manager's inner player, off the
 * caller's thread.
 */
package cn.lordevia.offprint.media;

/**
 * 使用独立的线程加载播放
 */
class LoadThread extends Thread {

	final PlayerManager player;
	final String path;
	final int position;

	LoadThread(final PlayerManager player, String path, int position) {
		super();
		this.player = player;
		this.path = path;
		this.position = position;
	}

	@Override
	public void run() {
		player.player.play(path, position);
	}
}
