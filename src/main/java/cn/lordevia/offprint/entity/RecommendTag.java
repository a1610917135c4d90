/*
 * A named recommendation entry that pairs a RankType with an order number.
 */
package cn.lordevia.offprint.entity;

public class RecommendTag {

	public RankType type;
	public String name;
	public int order;

	public RecommendTag(String name, RankType type, int order) {
		super();
		this.type = type;
		this.name = name;
		this.order = order;
	}

}
