// Stand-in for the speech recognizer's voice-activity listener.
package com.cyrano.speechrecognition;

public interface IVadChangeListener {
    void change(boolean vadState);
}
