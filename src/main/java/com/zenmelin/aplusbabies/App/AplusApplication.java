/*
 * Process-wide application object: on start it stores itself as the static instance and sets up
 * the shared ImageLoader, analytics, theme and a UMWXHandler. It then holds in memory the pocket
 * list that screens read and change through the pocket methods. The image helpers fetch the loader
 * singleton on first use and share one set of display options. getSocialService returns null until
 * initSocialSdk has been called with an Activity.
 */
package com.zenmelin.aplusbabies.App;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.rey.material.app.ThemeManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AplusApplication extends Application {

    /**
     * Newest first, since addPocket inserts at the front; lookups match on PocketVo.id and take
     * the first match.
     */
    public List<PocketVo> pockets = new ArrayList<>();
    public List<PocketVo> selectedPockets = new ArrayList<>();

    private ImageLoader imageLoader;

    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static AplusApplication instance;

    private UMSocialService socialService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        initImageLoader(this);
        StatsReporter.initAnalytics(this);

        ThemeManager.init(this, 2, 0, null);

        String appId = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);

        wxHandler.addToSocialSDK();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Only the first pocket with a matching id is changed; an unknown id changes nothing.
     */
    public void updatePocket(int id, String title, String intro, String url) {
        for (PocketVo pocketVo : pockets) {
            if (pocketVo.id == id) {
                pocketVo.title = title;
                pocketVo.introduction = intro;
                pocketVo.pocketUrl = url;
                break;
            }
        }
    }

    public void removePocket(int id) {
        PocketVo pocket = findPocket(id);
        // The PocketVo argument selects List.remove(Object), not remove(int). When findPocket
        // returns null, the list stays unchanged unless it holds a null entry.
        pockets.remove(pocket);
    }

    public void addPocket(PocketVo pocketVo) {
        if (pocketVo != null) {
            // A null argument is ignored.
            pockets.add(0, pocketVo);
        }
    }

    public PocketVo getPocket(int index) {
        return pockets.get(index);
    }


    /**
     * Moves one item count from pocket oldId to pocket newId. The loop does not break, so every
     * pocket with either id is adjusted. When oldId equals newId, the decrement and increment
     * cancel out.
     */
    public void adjustItemCounts(int oldId, int newId) {
        for (PocketVo pocketVo : pockets) {
            if (pocketVo.id == oldId) {
                pocketVo.itemCount--;
            }
            if (pocketVo.id == newId) {
                pocketVo.itemCount++;
            }
        }
    }

    /**
     * Linear scan for the first pocket with this id; returns null when none matches.
     */
    public PocketVo findPocket(int pocketId) {
        PocketVo pocketVo = null;
        for (PocketVo pocket : pockets) {
            if (pocket.id == pocketId) {
                pocketVo = pocket;
                break;
            }
        }
        return pocketVo;
    }

    /**
     * Registers two UMWXHandler instances, one plain and one with setToCircle(true), plus a
     * SinaSsoHandler, and keeps the service for getSocialService. Only the plain handler is
     * returned.
     */
    public UMWXHandler initSocialSdk(Activity context) {

        socialService = UMServiceFactory.getUMSocialService(context.getPackageName());

        String appId = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);

        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(context);
        socialService.getConfig().setSsoHandler(sinaSsoHandler);
        sinaSsoHandler.addToSocialSDK();
        socialService.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");


        // Turns off the SDK's toast messages and the default location attached to shares, and
        // turns on its logging.
        socialService.getConfig().closeToast();
        socialService.getConfig().setDefaultShareLocation(false);
        Log.LOG = true;

        return wxHandler;
    }

    public UMSocialService getSocialService() {
        return socialService;
    }

    /**
     * Initialize ImageLoader
     */
    private void initImageLoader(Context context) {
        int memoryCacheSize = getMemoryCacheSize(context);
        // Runs three loader threads below normal priority, and LIFO order starts the most recently
        // requested image first. denyCacheImageMultipleSizesInMemory keeps one decoded size per
        // URL, and the disk cache is capped at 50 * 1024 * 1024 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(memoryCacheSize))
                .memoryCacheSize(memoryCacheSize)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new TotalSizeLimitedDiscCache(new File(AppConstants.IMAGE_CACHE_DIR), 50 * 1024 * 1024))
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void displayImage(String url, ImageView imgView) {
        // The field is filled here and in the two other image helpers, so getImageLoader returns
        // null until one of them has run.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }

        imageLoader.displayImage(url, imgView, buildDisplayOptions(true, true));
    }

    public void loadImage(String url, ImageLoadingListener listener) {
        // An empty or null URL, or a null listener, returns without loading, so the listener is
        // never called.
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }

        imageLoader.loadImage(url, buildDisplayOptions(true, true), listener);
    }

    public void displayImageWithCallback(String url, ImageView imgView) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }

        imageLoader.displayImage(url, imgView, buildDisplayOptions(true, true), new DisplayCallbackListener(this, imgView));
    }

    public static DisplayImageOptions buildDisplayOptions(boolean cacheMemory, boolean cacheDisk) {
        // RGB_565 stores two bytes per pixel instead of four, and ImageScaleType.NONE decodes at
        // full size. resetViewBeforeLoading(false) leaves the previous image in the view while the
        // new one loads.
        return new DisplayImageOptions.Builder().cacheInMemory(cacheMemory)
                .cacheOnDisc(cacheDisk).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).resetViewBeforeLoading(false).build();
    }

    private int getMemoryCacheSize(Context context) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= 5) {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // Integer division rounds down first: a 64 MB memory class gives 8 * 1024 * 1024
            // bytes, and a 20 MB class gives 2 MB.
            memoryCacheSize = (memClass / 8) * 1024 * 1024; // 1/8 of app memory limit
        } else {
            // Fixed 2 MB for API levels below 5, where getMemoryClass does not exist.
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }

    public static AplusApplication getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        System.gc();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        System.exit(0);
    }

}
