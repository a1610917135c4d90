/*
 * Sorts downloaders by ascending bean priority. A null downloader or one with a null bean sorts
 * before valid ones, and two such entries compare equal.
 */
package cn.lordevia.offprint.sort;

import cn.lordevia.offprint.download.Downloader;

import java.util.Comparator;

public class ItemPriorityComparator implements Comparator<Downloader> {

	private static ItemPriorityComparator instance = new ItemPriorityComparator();

	public static ItemPriorityComparator getInstance() {
		return instance;
	}

	@Override
	public int compare(Downloader lhs, Downloader rhs) {
		int rs1 = 0;
		int rs2 = 0;
		if (lhs != null && lhs.getBean() != null) {
			rs1 = 0;
		}else{
			rs1 = -1;
		}
		if (rhs == null || rhs.getBean() == null) {
			rs2 = 1;
		}else{
			rs2 = 0;
		}
		if(rs1 == 0 && rs2 == 0){
			int pri1 = lhs.getBean().priority;
			int pri2 = rhs.getBean().priority;
			if(pri1 > pri2){
				return 1;
			}else if(pri1 == pri2){
				return 0;
			}else{
				return -1;
			}
		}
		// If only lhs is invalid, -1 + 0 gives -1. If only rhs is invalid, 0 + 1 gives 1. If both
		// are invalid, -1 + 1 gives 0.
		return (rs1 + rs2);
	}

}
