/*
 * Base for listener lists whose subclasses implement a callback interface by relaying each call to
 * the listeners held here; adding one listener twice registers it twice.
 */
package com.alvitec.transcoder.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CallbackList<I> {
    protected final List<I> listeners = new CopyOnWriteArrayList<>();

    public void addListener(I listener) {
        listeners.add(listener);
    }

    public void removeListener(I listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}
