/*
 * Keeps a bounded, synchronized list of stats events. add wraps a payload as a type 0 event and
 * drops the oldest once more than 100 are held. drain hands back the whole list and swaps in an
 * empty one. The shared instance is a static field of StatsEvent, created when that class is
 * initialized.
 */
package com.xiaomi.channel.commonutils.stats;

import java.util.LinkedList;

import me.zyn.piling.Pile;

public class StatsCollector {

    public static class StatsEvent {
        private static final StatsCollector instance = new StatsCollector();
        public Object payload;
        public String tag;
        public int type;

        StatsEvent(int type, Object payload) {
            // Ensures the Pile class is loaded
            try {
                Pile.class.getName();
            } catch (Exception e) {}
            this.type = type;
            this.payload = payload;
        }
    }

    private LinkedList<StatsEvent> events = new LinkedList();

    public StatsCollector() {
        // Ensures the Pile class is loaded
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static StatsCollector getInstance() {
        return StatsEvent.instance;
    }

    private void trimToLimit() {
        // add inserts a single event each time, so removing one keeps the list at 100 entries at
        // most.
        if (this.events.size() > 100) {
            this.events.removeFirst();
        }
    }

    public synchronized void add(Object payload) {
        this.events.add(new StatsEvent(0, payload));
        trimToLimit();
    }

    public synchronized int size() {
        return this.events.size();
    }

    /**
     * The caller owns the returned list; later adds go to the new list and never touch it.
     */
    public synchronized LinkedList<StatsEvent> drain() {
        LinkedList<StatsEvent> res;
        res = this.events;
        this.events = new LinkedList();
        return res;
    }
}
