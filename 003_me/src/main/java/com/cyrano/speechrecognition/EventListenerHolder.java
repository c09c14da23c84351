/*
 * Creates the one EventListener when the class loads and returns that same instance to every
 * caller.
 */
package com.cyrano.speechrecognition;

/**
 * Holds the one EventListener. It names the package-private EventListener, so it is built with it.
 */
class EventListenerHolder {
    private static final EventListener INSTANCE = new EventListener();

    static EventListener getInstance() {
        return INSTANCE;
    }
}
