package cn.lordevia.offprint.concurrent;

/**
 * Observer groups of the EventBus; the ordinal indexes EventBus.observers.
 */
public enum EventType {
    /**
     * The order matters: ordinals index EventBus.observers, so reordering or inserting a constant
     * changes which group each observer is in.
     */
    OBSERVER_ID_RESERVE, OBSERVER_APP, OBSERVER_PLAYER, OBSERVER_DOWNLOAD, OBSERVER_PLAYLIST
}
