/*
 * A plain holder with public mutable fields; values is the varargs array as passed, so no
 * arguments give an empty array.
 */
package com.weltevel.baselib.com;

/**
 * EventBus message: eventType says what happened, values carry its data in a fixed order per
 * type.
 */
public class MessageEvent {

    public int eventType;

    public Object[] values;

    public MessageEvent(int eventType, Object... values) {
        this.eventType = eventType;
        this.values = values;
    }
}
