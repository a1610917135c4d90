/*
 * Mutable per-pass state: observer group, list size and loop position.
 */
package cn.lordevia.offprint.concurrent;

/**
 * 一层同步通知的遍历状态
 */
public final class NestFrame {

	public int group;
	public int count;
	public int cursor;
}
