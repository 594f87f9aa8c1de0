/*
 * Downloads the profile avatar from the owner's profile.avatarUrl on a background thread and
 * decodes it into a Bitmap. It then posts an AvatarSetRunnable to the avatar view so the image is
 * set on the UI thread. Any exception, including a malformed URL, is printed and leaves the view
 * unchanged.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class AvatarLoadThread extends Thread {
    final UserEditActivity owner;

    AvatarLoadThread(UserEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(owner.profile.avatarUrl);
            URLConnection conn = url.openConnection();
            Bitmap avatar;
            try {
                InputStream is = conn.getInputStream();
                try {
                    avatar = BitmapFactory.decodeStream(is);
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    is.close();
                }
            } finally {
                // Only HTTP connections have a disconnect method, hence the type check.
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
            }
            owner.avatarView.post(new AvatarSetRunnable(this, avatar));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
