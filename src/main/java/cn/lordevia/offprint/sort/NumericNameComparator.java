/*
 * Orders chapters by the number built from the digits in each title, with null chapters or empty
 * titles sorted first. When both titles parse to something other than -1, the numbers decide the
 * order. Otherwise the titles are compared as strings.
 */
package cn.lordevia.offprint.sort;

import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.util.StringUtils;

import java.util.Comparator;

public class NumericNameComparator implements Comparator<ChapterInfo> {

	private static NumericNameComparator instance = new NumericNameComparator();

	public static NumericNameComparator getInstance() {
		return instance;
	}

	@Override
	public int compare(ChapterInfo lhs, ChapterInfo rhs) {
		int rs1 = 0;
		int rs2 = 0;
		if (lhs == null || StringUtils.isEmpty(lhs.title)) {
			rs1 = -1;
		} else {
			rs1 = 0;
		}
		if (rhs == null || StringUtils.isEmpty(rhs.title)) {
			rs2 = 1;
		} else {
			rs2 = 0;
		}
		if (rs1 == 0 && rs2 == 0) {
			long lval1 = parseNumber(lhs.title);
			long lval2 = parseNumber(rhs.title);
			if (lval1 != -1 && lval2 != -1) {
				if (lval1 == lval2) {
					return 0;
				}
				if (lval1 - lval2 > 0) {
					return 1;
				} else {
					return -1;
				}
			} else {
				return lhs.title.compareTo(rhs.title);
			}
		}
		// The sum works as in ItemPriorityComparator: an invalid lhs gives -1, an invalid rhs
		// gives 1, and two invalid entries give 0.
		return (rs1 + rs2);
	}

	/**
	 * 数字匹配并且解析成Long; 非数字字符将被忽略; 空字符串返回-1;
	 */
	private long parseNumber(String name) {
		if (StringUtils.isEmpty(name)) {
			return -1;
		}
		char[] arr = name.toCharArray();
		long val = 0l;
		for (char c : arr) {
			if (!Character.isDigit(c))
				continue;
			// Digits are joined regardless of what lies between them, so "Vol 2 Ch 3" gives 23 and
			// a title with no digits gives 0.
			val = val * 10l + c - 48l;
		}
		return val;
	}
}
