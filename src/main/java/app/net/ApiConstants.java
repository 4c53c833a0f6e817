/*
 * Shared network constants: a host address, the 20000 ms timeout that NetworkModule uses, and
 * endpoint URLs.
 */
package app.net;

public interface ApiConstants {

    String BASE_IP = "202.108.22.59";

    int TIMEOUT = 20000;

    String GANK_BASE_URL = "http://gank.io/";
    String GANK_API_URL = "http://gank.io/api/data/";

    String APK_URL = "http://downloads.example/download/client.apk";
}
