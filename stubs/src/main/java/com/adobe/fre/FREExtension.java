// Stand-in for the Adobe AIR runtime's native extension entry point (com.adobe.fre.FREExtension).
package com.adobe.fre;

public interface FREExtension {
    FREContext createContext(String contextType);

    void initialize();

    void dispose();
}
