/*
 * Category name constants passed as the category argument to cache calls.
 */
package cn.lordevia.offprint.cache;

public interface CacheCategory {

	String CATEGORY_HTTP = "HTTP_CACHE";

	String CATEGORY_SMALLPIC = "SMALLPIC_CACHE";
}
