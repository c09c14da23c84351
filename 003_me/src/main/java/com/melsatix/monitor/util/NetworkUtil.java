/*
 * Reads the device's network state from platform system services: whether a network is connected,
 * Wi-Fi connection and DHCP data, the local IP address, and a coarse network class string.
 * getNetworkType returns one of "Invalid", "WIFI", "Mobile", "2G", "3G", "4G" or "Unknown", and
 * isWifi and isMobileType test those same strings. intToIp turns packed address ints, such as the
 * DHCP gateway, into dotted text according to the native byte order.
 */
package com.melsatix.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteOrder;
import java.util.Enumeration;

public class NetworkUtil {
    /**
     * Connected means an active network exists, is connected and is available. context must not be
     * null, because it is used without a check.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            result = ni != null && ni.isConnected() && ni.isAvailable();
        }
        return result;
    }

    /**
     * Returns null for a null context or when no Wi-Fi manager is available.
     */
    public static WifiInfo getWifiInfo(Context context) {
        WifiInfo wifiInfo = null;
        if (context != null) {
            WifiManager wifiManager = getWifiManager(context);
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }
        }
        return wifiInfo;
    }

    /**
     * Fetches the Wi-Fi service through the application context; context must not be null.
     */
    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
    }

    public static DhcpInfo getDhcpInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return (wifiManager != null) ? wifiManager.getDhcpInfo() : null;
    }

    /**
     * Returns null when there is no DHCP info; otherwise the gateway int is converted by intToIp.
     */
    public static String getGatewayAddress(Context context) {
        DhcpInfo dhcpInfo = getDhcpInfo(context);
        return (dhcpInfo != null) ? intToIp(dhcpInfo.gateway) : null;
    }

    /**
     * Walks every address of every interface and keeps the last one that is neither loopback nor
     * link-local, so with several such addresses the one found last wins. Returns "" when none
     * qualify. An exception is printed, and whatever was found before it is returned.
     */
    public static String getLocalIpAddress() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface netinterface = en.nextElement();
                if (netinterface != null) {
                    Enumeration<InetAddress> inetAddresses = netinterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress ip = inetAddresses.nextElement();
                        if (ip != null) {
                            // A skipped address leaves the previously found one in place.
                            ipaddress = ip.isLoopbackAddress() || ip.isLinkLocalAddress()
                                    ? ipaddress : ip.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipaddress;
    }

    public static String intToIp(int i) {
        StringBuilder sb = new StringBuilder();
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            sb.append(String.valueOf((i >> 0) & 0xFF)).append(".").
                    append(String.valueOf((i >> 8) & 0xFF)).append(".").
                    append(String.valueOf((i >> 16) & 0xFF)).append(".").
                    append(String.valueOf((i >> 24) & 0xFF));
        } else {
            sb.append(String.valueOf((i >> 24) & 0xFF)).append(".").
                    append(String.valueOf((i >> 16) & 0xFF)).append(".").
                    append(String.valueOf((i >> 8) & 0xFF)).append(".").
                    append(String.valueOf((i >> 0) & 0xFF));
        }
        return sb.toString();
    }

    public static String getNetworkType(Context context) {
        // "Invalid" is returned for a null context, a missing connectivity service, or an active
        // network that is absent or not connected.
        String networkType = "Invalid";
        if (context == null) {
            return networkType;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return networkType;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return networkType;
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = "WIFI";
        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service, a mobile connection is reported as the generic
            // "Mobile".
            if (tm == null) {
                networkType = "Mobile";
            } else if (tm.isNetworkRoaming()) {
                networkType = "2G";
            } else {
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        // An unknown radio type is still classed as "3G" when the subtype name
                        // matches one of these three names, ignoring case.
                        if (ni.getSubtypeName().equalsIgnoreCase("TD-SCDMA")
                                || ni.getSubtypeName().equalsIgnoreCase("WCDMA")
                                || ni.getSubtypeName().equalsIgnoreCase("CDMA2000")) {
                            networkType = "3G";
                        } else {
                            networkType = "Unknown";
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    // Radio types not listed above get the same subtype-name test as
                    // NETWORK_TYPE_UNKNOWN.
                    default:
                        if (ni.getSubtypeName().equalsIgnoreCase("TD-SCDMA")
                                || ni.getSubtypeName().equalsIgnoreCase("WCDMA")
                                || ni.getSubtypeName().equalsIgnoreCase("CDMA2000")) {
                            networkType = "3G";
                        } else {
                            networkType = "Unknown";
                        }
                        break;
                }
            }
        } else {
            // Any connected type other than Wi-Fi or mobile is "Unknown".
            networkType = "Unknown";
        }
        return networkType;
    }

    /**
     * networkType must not be null; "Invalid" and "Unknown" count as neither Wi-Fi nor mobile.
     */
    public static boolean isWifi(String networkType) {
        return networkType.equals("WIFI");
    }

    /**
     * True for exactly the four strings getNetworkType uses for mobile connections.
     */
    public static boolean isMobileType(String networkType) {
        return networkType.equals("2G") || networkType.equals("3G")
                || networkType.equals("4G") || networkType.equals("Mobile");
    }
}
