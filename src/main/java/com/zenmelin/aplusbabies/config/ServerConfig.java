package com.zenmelin.aplusbabies.config;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;

/**
 * Where the app's servers are. The urls written in the code are the defaults. The system property
 * aplusbabies.server, a base url such as "http://127.0.0.1:8080", points every host the code names
 * (the API, the image hosts, article pages and share links) and the picture upload host at that
 * one server instead; each url keeps its path and query.
 */
public final class ServerConfig {

    public static final String SERVER_PROPERTY = "aplusbabies.server";

    private ServerConfig() {
    }

    private static String server() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return null;
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** The url as given, or with its scheme and host replaced by the configured server. */
    public static String url(String url) {
        String server = server();
        if (server == null || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    /** Settings for Qiniu's UploadManager: its own upload hosts, or the configured server. */
    public static Configuration uploadConfiguration() {
        String server = server();
        if (server == null) {
            return new Configuration.Builder().build();
        }
        ServiceAddress address = new ServiceAddress(server);
        return new Configuration.Builder().zone(new Zone(address, address)).dns(null).build();
    }
}
