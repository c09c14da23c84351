// Stand-in for the Adobe AIR runtime's checked exception com.adobe.fre.FREWrongThreadException.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
