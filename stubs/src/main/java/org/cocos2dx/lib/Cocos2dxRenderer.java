// Stand-in for the Cocos2d-x engine's renderer: tells the (absent) engine about pauses.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    /**
     * Cocos2d-x calls into native engine code here; this only prints.
     */
    public void handleOnPause() {
        System.out.println("Cocos2dxRenderer: pause");
    }
}
