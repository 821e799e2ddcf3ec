/*
 * Checks the active network for a mobile connection behind a system proxy and reports its host and
 * port, and builds ksoap2 HTTP transports for a URL.
 */
package com.evvivo.ibraceletplus.himove;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvivo.ibraceletplus.himove.utils.NetType;

import org.ksoap2.transport.HttpTransportSE;

public class WeatherHelper {
    /**
     * Returns null when there is no connectivity service, no active network, Wi-Fi, or a mobile
     * link without a proxy; only a proxied mobile link yields a NetType marked WAP.
     */
    public static NetType getNetType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return null;
        }
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo == null) {
            return null;
        }
        String type = netInfo.getTypeName();
        if (type.equalsIgnoreCase("WIFI")) {
            return null;
        }
        if (type.equalsIgnoreCase("MOBILE")) {
            // A null or empty default host means no proxy is set, so control falls through to
            // null.
            String proxyHost = android.net.Proxy.getDefaultHost();
            if (proxyHost != null && !proxyHost.equals("")) {
                NetType nt = new NetType();
                nt.setProxy(proxyHost);
                nt.setPort(android.net.Proxy.getDefaultPort());
                nt.setWap(true);
                return nt;
            }
        }
        return null;
    }

    public static HttpTransportSE getHttpTransportSE(String url, String netType) {
        // netType must be non-null, because equalsIgnoreCase is called on it.
        if (netType.equalsIgnoreCase("wifi")) {
            return new HttpTransportSE(url);
        }
        return new HttpTransportSE(url);
    }
}
