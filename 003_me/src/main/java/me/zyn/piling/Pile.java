package me.zyn.piling;

/**
 * Marker class that the SDK classes load by name; it must be present at run time.
 */
public class Pile {
}
