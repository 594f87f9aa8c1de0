package com.zenmelin.aplusbabies.App;

/**
 * The app's Application under Robolectric. A device never calls onTerminate, but Robolectric does
 * after every test, and AplusApplication's System.exit there would end the test JVM.
 */
public class TestAplusApplication extends AplusApplication {
    @Override
    public void onTerminate() {
    }
}
