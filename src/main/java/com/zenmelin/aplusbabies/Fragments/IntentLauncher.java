package com.zenmelin.aplusbabies.Fragments;

import android.content.Context;
import android.content.Intent;

import com.zenmelin.aplusbabies.Activity.PocketActivity;
import com.zenmelin.aplusbabies.util.StatsReporter;

/**
 * Opens the pocket page for a pocket picked from a list, reporting the list it came from. Built
 * with IntentLauncherBuilder: setRecSrc names the source, withInfo gives the pocket id.
 */
public class IntentLauncher {
    private final String recSrc;
    private final int pocketId;

    IntentLauncher(String recSrc, int pocketId) {
        this.recSrc = recSrc;
        this.pocketId = pocketId;
    }

    /**
     * The source is reported only when one was set.
     */
    public void launch(Context context) {
        if (recSrc != null) {
            StatsReporter.trackEvent(context, recSrc);
        }
        Intent intent = new Intent(context, PocketActivity.class);
        intent.putExtra(PocketActivity.POCKET_ID_EXTRA, pocketId);
        context.startActivity(intent);
    }

    public static class IntentLauncherBuilder {
        private String recSrc;
        private int pocketId = -1;

        public IntentLauncherBuilder setRecSrc(String recSrc) {
            this.recSrc = recSrc;
            return this;
        }

        public IntentLauncherBuilder withInfo(int pocketId) {
            this.pocketId = pocketId;
            return this;
        }

        public IntentLauncher build() {
            return new IntentLauncher(recSrc, pocketId);
        }
    }
}
