// Stand-in for the Adobe AIR runtime's native function type (com.adobe.fre.FREFunction).
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
