/*
 * Holds an index range and a flag for a multi-select; this class checks no bounds.
 */
package cn.lordevia.offprint.entity;

/**
 * 保存多选时的状态
 *
 */
public class SelectionState {

	public int startIndex;
	public int endIndex;
	public boolean selected;
}
