/*
 * Runs splash-screen work on the handler's looper, chosen by the message's what value. 0 picks the
 * next screen and leaves, 1 shows the built-in image, 2 shows an image cached on disk, and 3 and 4
 * show age information for one or two babies. Cases 1 to 4 call setContentView before looking up
 * views, so the lookups find views in the new layout. msg.obj must hold a String for case 2, a
 * BabyVo for case 3 and a BabyVo array for case 4.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.BabyVo;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;

class SplashHandler extends Handler {
    final SplashActivity splashActivity;
    SplashHandler(SplashActivity activity) { splashActivity = activity; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // leave the splash screen
                int currentVersion = CommonUtils.getVersionCode((Context) splashActivity);
                int savedVersion = (int) SpUtil.getInstance()
                        .getConfig(splashActivity, "saved_version_code", 0);
                boolean shouldShowGuides = splashActivity.shouldShowGuides();
                boolean isGuided = (boolean) SpUtil.getInstance()
                        .getConfig(splashActivity, "key_isguided", false);
                splashActivity.loginStatus = SpUtil.getInstance().getLoginStatus(splashActivity);
                Intent intent;
                // The guide is skipped only when isGuided is true and either a nonzero saved
                // version is at least the current one or guides are not wanted. For example, saved
                // 5 and current 6 with guides wanted opens the guide, while saved 0 with
                // shouldShowGuides false and isGuided true skips it.
                if (!((savedVersion != 0 && savedVersion >= currentVersion || !shouldShowGuides)
                        && isGuided)) {
                    intent = new Intent(splashActivity, GuideActivity.class);
                } else if (splashActivity.loginStatus == -1) {
                    intent = new Intent(splashActivity, LoginRegActivity.class);
                } else {
                    intent = new Intent(splashActivity, MainActivity.class);
                }
                // finish follows startActivity so the splash leaves the back stack, and
                // overridePendingTransition comes right after both so the slide-in animation
                // applies to this switch.
                splashActivity.startActivity(intent);
                splashActivity.finish();
                splashActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.none);
                break;
            case 1: // default splash image
                splashActivity.setContentView(R.layout.activity_splash_activity);
                ImageView splashView = (ImageView) splashActivity
                        .findViewById(R.id.iv_splash_activity);
                splashView.setImageResource(R.drawable.splash_birthday);
                break;
            case 2: // cached splash image
                splashActivity.setContentView(R.layout.activity_splash_activity);
                String url = (String) msg.obj;
                // The path is built exactly as ImageCacheThread builds it when writing, so the
                // directory and the name generator must stay the same in both places.
                String fileName = new HashCodeFileNameGenerator().generate(url);
                String path = AppConstants.SPLASH_CACHE_DIR + File.separator + fileName;
                // decodeFile returns null when the file is missing or cannot be decoded, and then
                // no bitmap is set from code.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    ImageView imageView = (ImageView) splashActivity
                            .findViewById(R.id.iv_splash_activity);
                    imageView.setImageBitmap(bitmap);
                }
                break;
            case 3: // one baby
                BabyVo baby = (BabyVo) msg.obj;
                boolean showAge;
                // Gender 2 uses a separate layout and calls calculateAge with showAge false.
                // Genders 0 and 1 choose the girl or boy image, and any other value keeps the
                // single-baby layout without setting an image.
                if (baby.gender == 2) {
                    splashActivity.setContentView(R.layout.activity_splash_baby_unknow);
                    LinearLayout info = (LinearLayout) splashActivity
                            .findViewById(R.id.ll_splash_unknow_info);
                    TextView mainage = (TextView) splashActivity
                            .findViewById(R.id.tv_splash_baby_unknow_main_age_info);
                    TextView detailage = (TextView) splashActivity
                            .findViewById(R.id.tv_splash_baby_unknow_detail_age_info);
                    showAge = false;
                    int[] ages = splashActivity.calculateAge(baby.dateOfBirth, showAge);
                    splashActivity.showAgeInfo(ages, info, mainage, detailage);
                } else {
                    splashActivity.setContentView(R.layout.activity_splash_single_baby);
                    ImageView single_iv = (ImageView) splashActivity
                            .findViewById(R.id.iv_splash_single_baby);
                    LinearLayout single_info = (LinearLayout) splashActivity
                            .findViewById(R.id.ll_splash_single_baby_info);
                    TextView single_mainage = (TextView) splashActivity
                            .findViewById(R.id.tv_splash_single_baby_info_main_age);
                    TextView single_detailage = (TextView) splashActivity
                            .findViewById(R.id.tv_splash_single_baby_info_detail_age);
                    if (baby.gender == 0) {
                        single_iv.setImageResource(R.drawable.splash_girl);
                    } else if (baby.gender == 1) {
                        single_iv.setImageResource(R.drawable.splash_boy);
                    }
                    showAge = true;
                    int[] single_ages = splashActivity.calculateAge(baby.dateOfBirth, showAge);
                    splashActivity.showAgeInfo(single_ages, single_info, single_mainage, single_detailage);
                }
                break;
            case 4: // two babies
                // The array must have at least two entries. Each baby's panel is filled
                // independently, and a gender-2 baby gets a replacement label and showAge false.
                BabyVo[] babies = (BabyVo[]) msg.obj;
                splashActivity.setContentView(R.layout.activity_splash_double_babies);
                LinearLayout baby1_info = (LinearLayout) splashActivity
                        .findViewById(R.id.ll_splash_double_baby_info1);
                TextView baby1_info_tv = (TextView) splashActivity
                        .findViewById(R.id.tv_splash_double_baby_info1);
                TextView baby1_mainage = (TextView) splashActivity
                        .findViewById(R.id.tv_splash_double_baby_main_age1);
                TextView baby1_detailage = (TextView) splashActivity
                        .findViewById(R.id.tv_splash_double_baby_detail_age1);
                if (babies[0].gender == 2) {
                    baby1_info_tv.setText("离宝宝出生还有");
                }
                showAge = babies[0].gender != 2;
                int[] ages1 = splashActivity.calculateAge(babies[0].dateOfBirth, showAge);
                splashActivity.showAgeInfo(ages1, baby1_info, baby1_mainage, baby1_detailage);
                LinearLayout baby2_info = (LinearLayout) splashActivity
                        .findViewById(R.id.ll_splash_double_baby_info2);
                TextView baby2_info_tv = (TextView) splashActivity
                        .findViewById(R.id.tv_splash_double_baby_info2);
                TextView baby2_mainage = (TextView) splashActivity
                        .findViewById(R.id.tv_splash_double_baby_main_age2);
                TextView baby2_detailage = (TextView) splashActivity
                        .findViewById(R.id.tv_splash_double_baby_detail_age2);
                if (babies[1].gender == 2) {
                    baby2_info_tv.setText("离宝宝出生还有");
                }
                showAge = babies[1].gender != 2;
                int[] ages2 = splashActivity.calculateAge(babies[1].dateOfBirth, showAge);
                splashActivity.showAgeInfo(ages2, baby2_info, baby2_mainage, baby2_detailage);
                break;
        }
    }
}
