package com.zenmelin.aplusbabies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * Starts the API replacement server on a free port for each test, points the app's server setting
 * at it, and waits for the app's replies, which arrive on the main looper.
 */
public class ServerRule extends ExternalResource {

    public ApiServer server;

    private static ApiServer current;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start(0);
        current = server;
        System.setProperty(ServerConfig.SERVER_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerConfig.SERVER_PROPERTY);
        server.stop();
    }

    /** Logs the app in as the seed's user 1, as a finished login leaves it, upload token included. */
    public static void logIn() throws Exception {
        SpUtil.getInstance().saveUserCredentials(RuntimeEnvironment.getApplication(), "1", "seedtoken1");
        SpUtil.getInstance().saveUserInfoIfPresent(RuntimeEnvironment.getApplication(), "status", "3");
        SpUtil.getInstance().saveUserInfoIfPresent(RuntimeEnvironment.getApplication(), "avatar_token",
                current.uploadToken());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
