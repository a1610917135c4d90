/*
 * Base for chapter items; it carries only a selection flag, which starts false.
 */
package cn.lordevia.offprint.entity;

public class ChapterBase {

	/**
	 * 是否被选中
	 */
	public boolean selected = false;
}
