package com.zenmelin.aplusbabies.util;

import android.os.Environment;

import java.io.File;

/**
 * Fixed files the screens hand to the camera, read back after it returns, or save share images
 * to. Each path stays the same between calls, because a screen asks for it once when it starts
 * the camera and again in onActivityResult. Every getter creates the folder, since some callers
 * call createNewFile on the path right away.
 */
public class StoragePaths {

    private static final String PHOTO_DIR = "aplusbabies/photo";

    /** The captured expectant list, saved as JPEG and shared by its local path. */
    public static String expectantPath() {
        return photoFile("expectant_share.jpg");
    }

    /** Camera target for an image inserted into a topic post. */
    public static String topicItemPath() {
        return photoFile("topic_item.jpg");
    }

    /** Camera target for a topic background, clipped by PhotoClipAty type 4. */
    public static String topicCoverPath() {
        return photoFile("topic_cover.jpg");
    }

    /** Camera target for a photo sent in a private letter. */
    public static String letterPhotoPath() {
        return photoFile("letter_photo.jpg");
    }

    /** Camera target for the user's avatar, clipped by PhotoClipAty type 1. */
    public static String headerPath() {
        return photoFile("header.jpg");
    }

    /** Camera target for a pocket cover, clipped by PhotoClipAty type 2. */
    public static String coverPath() {
        return photoFile("cover.jpg");
    }

    /**
     * Camera target of the pocket edit screen. That screen sends its photo to PhotoClipAty as type
     * 2, which reads coverPath(), so both must name the same file.
     */
    public static String getPhotoPath() {
        return coverPath();
    }

    /** Camera target for the cover of a new pocket, clipped by PhotoClipAty type 3. */
    public static String createCoverPath() {
        return photoFile("create_cover.jpg");
    }

    private static String photoFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), PHOTO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }
}
