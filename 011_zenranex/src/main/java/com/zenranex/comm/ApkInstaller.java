package com.zenranex.comm;

/**
 * Installer of the speech service's APK. This game's recogniser needs none, so it holds nothing.
 */
public class ApkInstaller {
}
