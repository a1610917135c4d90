/*
 * Tracks nested observer-notification passes as a static stack of NestFrame objects. push reuses
 * or adds a frame and resets it, and pop releases the top frame. The group methods adjust every
 * active frame of one group, so its loop follows changes in that group's list size. Each push
 * needs a matching pop.
 */
package cn.lordevia.offprint.concurrent;

import java.util.ArrayList;

import cn.lordevia.offprint.util.AppLog;

/**
 * 管理同步通知的嵌套层级
 */
public class MessageManager {

	private static int depth;
	private static final int INITIAL_CAPACITY = 2;
	private static ArrayList<NestFrame> frames;

	static {
		frames = new ArrayList<NestFrame>(INITIAL_CAPACITY);
		for (int i = 0; i < INITIAL_CAPACITY; i++) {
			frames.add(new NestFrame());
		}
	}

	public static void incrementGroup(final int group) {
		for (int i = 0; i < depth; ++i) {
			NestFrame frame = frames.get(i);
			if (frame.group == group)
				frame.count++;
		}
	}

	public static void decrementGroup(final int group, final int cursor) {
		for (int i = 0, len = depth; i < len; ++i) {
			NestFrame frame = frames.get(i);
			if (frame.group != group) continue;
			frame.count--;
			// Removing at or before the cursor shifts the cursor back, so the element that slides
			// down into the freed slot is not skipped.
			if (cursor <= frame.cursor) frame.cursor--;
		}
	}

	public static void pop() {
		--depth;
	}

	public static NestFrame push(final int group, final int count) {
		final NestFrame frame;
		if (depth == frames.size()) {
			frame = new NestFrame();
			frames.add(frame);
			AppLog.warn("MessageManager", "同步通知嵌套达到" + (depth + 1) + "层");
		} else {
			frame = frames.get(depth);
		}
		frame.group = group;
		frame.cursor = 0;
		frame.count = count;
		depth++;
		return frame;
	}
}
