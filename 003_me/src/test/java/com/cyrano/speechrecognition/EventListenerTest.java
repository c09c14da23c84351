package com.cyrano.speechrecognition;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventListenerTest {
    @Test
    public void voiceActivityReachesTheRegisteredListenerUntilCleared() {
        List<Boolean> states = new ArrayList<>();
        EventListener.getInstance().setVadChangeListener(states::add);
        EventListener.getInstance().notifyVadChange(true);
        EventListener.getInstance().notifyVadChange(false);
        EventListener.getInstance().clearVadChangeListener();
        EventListener.getInstance().notifyVadChange(true);
        assertEquals(List.of(true, false), states);
    }
}
