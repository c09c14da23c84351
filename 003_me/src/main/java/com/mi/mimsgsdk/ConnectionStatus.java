/*
 * Defines five connection and login states as enum constants, each built through a constructor
 * that references the Pile class.
 */
package com.mi.mimsgsdk;

import me.zyn.piling.Pile;

public enum ConnectionStatus {
	/**
	 * disconnected.
	 */
    disconnected,
    /**
     * connecting.
     */
    connecting,
    /**
     * connected.
     */
    connected,
    /**
     * logining.
     */
    logining,
    /**
     * logined.
     */
    logined;

    /**
     * Runs once per constant while the enum initializes, so five times in all.
     */
    ConnectionStatus() {
        // Any Exception thrown here is discarded, so building the constant goes on.
        try {
            Pile.class.getName();
        } catch (Exception ignored) {
        }
    }
}
