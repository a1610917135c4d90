/*
 * Query parameters for a paged fetch; pageSize defaults to 10.
 */
package cn.lordevia.offprint.entity;

import java.util.List;

public class PageQuery {
    public String keyword;
    public int pageSize = 10;
    public List<Integer> ids;
    public app.ads.gdt.NativeAdManager filter;
}
