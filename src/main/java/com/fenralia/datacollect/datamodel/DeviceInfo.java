/*
 * Reads device facts for events on demand, caching only the telephony service: hardware and OS
 * fields from Build and the resources, network facts from NetworkInterface and
 * ConnectivityManager, and phone identifiers from the telephony service. The IP, MAC,
 * phone-identifier and operator getters fall back to "" when a service, permission or interface is
 * missing, and the network getter falls back to "NONE".
 */
package com.fenralia.datacollect.datamodel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/** The device as the collection sees it. Identifiers the app may not read are empty. */
public class DeviceInfo {
    private final Application application;
    private final TelephonyManager telephony;

    public DeviceInfo(Application application) {
        this.application = application;
        // May be null on devices without telephony; each use below checks for that.
        telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The device's first IPv4 address other than loopback, or "". */
    public static String getIpAddress(Application application) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (SocketException | NullPointerException ignored) {
        }
        return "";
    }

    /** "WIFI", "MOBILE", another network's type name, or "NONE" offline. */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Application application) {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or one not yet connected all give "NONE".
        if (info == null || !info.isConnected()) return "NONE";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : info.getTypeName();
    }

    private interface PhoneField {
        String read();
    }

    /** A field the telephony service gives only with the phone-state permission, or "". */
    private String phoneField(PhoneField field) {
        // The permission is checked before calling the service; the read can still throw
        // SecurityException, which also gives "".
        if (telephony == null || application.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return "";
        try {
            String value = field.read();
            return value == null ? "" : value;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        return phoneField(() -> telephony.getDeviceId());
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi() {
        return phoneField(() -> telephony.getSubscriberId());
    }

    /** The Wi-Fi interface's hardware address as "aa:bb:..", or "". */
    public String getWifiMAC() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder text = new StringBuilder();
            // The separator goes before every byte but the first, and %02x renders a negative byte
            // as its unsigned value, so bytes 0x02, 0x00, 0xAB give "02:00:ab".
            for (byte b : mac) text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
            return text.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public boolean getTablet() {
        // True for the large and xlarge screen size buckets, false for small and normal.
        return (application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getPhoneType() {
        int type = telephony == null ? TelephonyManager.PHONE_TYPE_NONE : telephony.getPhoneType();
        return type == TelephonyManager.PHONE_TYPE_GSM ? "GSM" : type == TelephonyManager.PHONE_TYPE_CDMA ? "CDMA"
                : type == TelephonyManager.PHONE_TYPE_SIP ? "SIP" : "NONE";
    }

    public String getMccmnc() {
        // The operator's MCC and MNC joined, or "" when the service or the value is missing.
        return telephony == null || telephony.getNetworkOperator() == null ? "" : telephony.getNetworkOperator();
    }
}
