// Stand-in for the ksoap2 library's HTTP transport, which no registry here serves. It holds only
// the constructor that WeatherHelper calls.
package org.ksoap2.transport;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }
}
