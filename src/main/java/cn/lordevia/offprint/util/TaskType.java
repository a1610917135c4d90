package cn.lordevia.offprint.util;

/**
 * Which pool of TaskRunner a background task goes to.
 */
public enum TaskType {
    /**
     * Any type other than NET goes to the NORMAL pool.
     */
    NET, NORMAL
}
