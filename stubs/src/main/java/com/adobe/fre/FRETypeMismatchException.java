// Stand-in for the Adobe AIR runtime's checked exception com.adobe.fre.FRETypeMismatchException.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
