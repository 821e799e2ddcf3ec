/*
 * Checks WeatherHelper's network choices. getNetType gives a value only on a mobile network while
 * the http.proxyHost and http.proxyPort system properties are set, and getHttpTransportSE builds a
 * transport for a wifi connection.
 */
package com.evvivo.ibraceletplus.himove;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WeatherHelperTest {

    /**
     * Makes a connected NetworkInfo of the given type the active network; mTypeName is set by
     * reflection because the shadow factory takes no type name.
     */
    private static Context on(int type, String typeName) {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        return context;
    }

    @Test
    public void onlyAMobileNetworkWithAProxyGivesANetType() {
        // System properties are JVM-wide, so they are cleared in finally before any later check or
        // test runs.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "8080");
        try {
            assertNull(WeatherHelper.getNetType(on(ConnectivityManager.TYPE_WIFI, "WIFI")));
            assertNotNull(WeatherHelper.getNetType(on(ConnectivityManager.TYPE_MOBILE, "MOBILE")));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // The same mobile network without the proxy properties gives null.
        assertNull(WeatherHelper.getNetType(on(ConnectivityManager.TYPE_MOBILE, "MOBILE")));
        assertNotNull(WeatherHelper.getHttpTransportSE("http://localhost/weather", "wifi"));
    }
}
