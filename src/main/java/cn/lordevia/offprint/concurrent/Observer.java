package cn.lordevia.offprint.concurrent;

/**
 * 观察者对象接口
 */
public interface Observer {
}
