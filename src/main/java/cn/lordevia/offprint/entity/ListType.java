/*
 * Int codes for list kinds, compared against BookInfo.type and CategoryBean.type.
 */
package cn.lordevia.offprint.entity;

public class ListType {
    /**
     * 网络列表
     */
    public static final int NET_LIST = 2;
    /**
     * 本地文件列表
     */
    public static final int LOCAL_LIST = 3;
}
