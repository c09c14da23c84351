/*
 * Holds the permission name used for receiving MiPush messages.
 */
package me.garlenex.moba.mi;

public final class Manifest
{
    public static final class permission
    {
        public static final String MIPUSH_RECEIVE = "me.garlenex.moba.mi.permission.MIPUSH_RECEIVE";
    }

}
