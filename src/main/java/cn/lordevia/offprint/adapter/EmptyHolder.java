package cn.lordevia.offprint.adapter;

/**
 * 占位用的空类
 */
class EmptyHolder {
}
