/*
 * Drives the launch screen: onCreate queues message 0 to SplashHandler 3000 ms ahead and requests
 * splash data from the server, whose callback receives this activity. handleSplashInfo saves the
 * splash JSON and starts image downloads; chooseSplash later reads that cache back and prefers an
 * in-window splash of type 1 over any other type. checkLogin sets the order of checks: a logged-in
 * user with cached babies is checked first for a birthday, then for a splash, and finally for a
 * default picture of one or two babies. Each outcome reaches the handler as a message with what 1
 * to 4. The server time in splashInfo anchors every date comparison, so splashInfo must be set
 * before these checks run.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.BabyListVo;
import com.zenmelin.aplusbabies.Vo.BabyVo;
import com.zenmelin.aplusbabies.Vo.SplashDataListVo;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.BabyListParser;
import com.zenmelin.aplusbabies.parser.SplashListParser;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public class SplashActivity extends BaseActivity {
    /**
     * Cache file that handleSplashInfo writes and loadCachedSplash reads.
     */
    private final String splashFileName = "splash_data.txt";
    /**
     * Application meta-data key read by shouldShowGuides.
     */
    private final String newGuideKey = "KEY_IS_NEW_GUIDE";
    SplashListParser splashParser = new SplashListParser();
    /**
     * Its serverTime, in seconds as a decimal string, is the clock for calculateAge, isSplashReady
     * and checkBirthday; all three dereference it, so it must be non-null before they run.
     */
    SplashDataListVo splashInfo;
    private BabyListVo babies;
    /**
     * Set by pickActiveSplash and never cleared, so a later call keeps earlier picks unless it
     * finds a new match.
     */
    private SplashDataListVo.SplashDataVo adSplash = null;
    private SplashDataListVo.SplashDataVo holidaySplash = null;
    private SplashDataListVo cachedSplash;
    @SuppressLint("HandlerLeak")
    private Handler handler = new SplashHandler(this);
    /**
     * Read once in onCreate; checkLogin treats -1 as logged out.
     */
    int loginStatus;

    /**
     * Expects years, months and days as from calculateAge. For example, {2, 3, 5} shows "2" with
     * unit " 岁3个月", {2, 0, 5} gives " 岁零5天", and {0, 4, 0} gives "4" with " 个月". With all three
     * zero the number text is left as it was and the unit becomes empty.
     */
    void showAgeInfo(int[] ages, LinearLayout layoutAges, TextView tvNum, TextView tvUnit) {
        if (ages != null) {
            layoutAges.setVisibility(View.VISIBLE);
            StringBuffer unitBuffer = new StringBuffer();
            if (ages[0] != 0) {
                tvNum.setText("" + ages[0]);// 岁
                unitBuffer.append(" 岁");
                if (ages[1] != 0) {
                    unitBuffer.append(ages[1] + "个月");
                } else {
                    unitBuffer.append("零" + ages[2] + "天");
                }
            } else {//年 没有
                if (ages[1] != 0) {
                    tvNum.setText("" + ages[1]); // 月不为零
                    unitBuffer.append(" 个月");
                    if (ages[2] != 0) {
                        unitBuffer.append(ages[2] + "天");
                    }
                } else { // 岁 月都为零则是 天
                    if (ages[2] != 0) {
                        tvNum.setText("" + ages[2]);
                        unitBuffer.append(" 天");
                    }
                }
            }
            tvUnit.setText(unitBuffer.toString());
        } else {
            // INVISIBLE rather than GONE, so the age row keeps its space in the layout.
            layoutAges.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 计算童龄
     *
     * @param birthday 出生日期
     * @param isBaby   是否是baby
     */
    int[] calculateAge(String birthday, boolean isBaby) {
        // Both times are seconds, possibly fractional, converted to milliseconds; the calendar
        // fields below use the device's default time zone.
        int[] ages = new int[3];
        // 毫秒
        long birthTime = (long) (Double.parseDouble(birthday) * 1000);
        long currentTime = (long) (Double.parseDouble(splashInfo.serverTime) * 1000);
        // A baby's birthday may not be after server time, and any other date may not be before it;
        // either case returns null, which showAgeInfo treats as no age. A non-baby date is
        // therefore measured forward from now, and equal times pass both checks.
        if (isBaby) {
            if (birthTime > currentTime) {
                return null;
            }
        } else {
            if (currentTime > birthTime) {
                return null;
            }
        }


        Date birthDate, currentDate;
        // The earlier instant always goes into birthDate, so the raw year difference below is
        // never negative.
        if (currentTime > birthTime) {
            birthDate = new Date(birthTime);
            currentDate = new Date(currentTime);
        } else {
            birthDate = new Date(currentTime);
            currentDate = new Date(birthTime);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthDate);
        int birthYear = calendar.get(Calendar.YEAR);
        int birthMonth = calendar.get(Calendar.MONTH) + 1;//月份
        int birthDay = calendar.get(Calendar.DAY_OF_MONTH);


        calendar.setTime(currentDate); //传入当前日期

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);


        // Raw field differences, borrowed below; for a birth on 25 Feb and a current date of 10
        // Jan the next year, they start as 1 year, -1 month and -15 days.
        ages[0] = currentYear - birthYear;
        ages[1] = currentMonth - birthMonth;
        ages[2] = currentDay - birthDay;


        // A negative month borrows a year: in that example, years fall to 0 and months become 12 -
        // 2 + 1 = 11.
        if (ages[1] < 0) { // 待计算月减去当前月月为负数
            ages[0]--;
            // 不满1岁 岁为负数
            if (ages[0] < 0) {
                ages[0] = 0;
            }
            ages[1] = 12 - birthMonth + currentMonth;
        }
        // Borrow a month, using the length of the month before the current date. Continuing: 10
        // months, 31-25+10 = 16 days. If the months were already 0, they wrap to 11 and another
        // year is borrowed.
        if (ages[2] < 0) {
            ages[1]--;
            if (ages[1] < 0) {
                ages[0]--;
                // 不满1岁 岁为负数
                if (ages[0] < 0) {
                    ages[0] = 0;
                }
                ages[1] = 11;
            }
            // The month before January is December of the previous year. Math.min caps a birth day
            // beyond that month's end: born 31 Jan, now 5 Mar in a non-leap year gives 1 month and
            // 28 - 28 + 5 = 5 days.
            int prevYear = currentMonth == 1 ? currentYear - 1 : currentYear;
            int prevMonth = currentMonth == 1 ? 12 : currentMonth - 1;
            int prevMonthDays = getDaysInMonth(prevYear, prevMonth);
            ages[2] = prevMonthDays - Math.min(birthDay, prevMonthDays) + currentDay;
        }

        Logger.info(pageName, "年" + "---》" + ages[0] + "月" + "---》" + ages[1] + "日" + "---》" + ages[2]);
        return ages;
    }

    /**
     * month is 1-based and converted to Calendar's 0-based MONTH; clear() first drops the current
     * date's fields so only year and month count, e.g. (2024, 2) gives 29 and (2023, 2) gives 28.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);

        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the boolean stored under KEY_IS_NEW_GUIDE in the app's manifest meta-data; a missing
     * key gives false, as does NameNotFoundException after its stack trace is printed.
     */
    boolean shouldShowGuides() {
        boolean metaBoolean = false;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            metaBoolean = metaData.getBoolean(newGuideKey);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaBoolean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_empty);
        CommonUtils.cancelNotifications(getApplicationContext());
        loginStatus = SpUtil.getInstance().getLoginStatus(this);
        // Message 0 is queued before the request starts, so it is delivered after 3000 ms whether
        // or not the server has answered.
        handler.sendEmptyMessageDelayed(0, 3000);
        requestSplash();
    }

    /**
     * 加载本地缓存闪屏
     */
    private void loadCachedSplash() {
        //先加载数据
        String splash_data = FileUtils.readCacheData(this, splashFileName);
        // Leaves cachedSplash unchanged when the file is empty or the JSON fails to parse; with no
        // earlier value it stays null, and chooseSplash then goes straight to the default picture.
        if (!TextUtils.isEmpty(splash_data)) {
            try {
                cachedSplash = splashParser.parseSplashList(splash_data);
            } catch (JSONException e) {
                Logger.error(pageName, "当前无闪屏页缓存数据");
            }
        }
    }

    /**
     * 获取服务器闪屏
     */
    private void requestSplash() {
        // No parser is given here; the response goes to SplashRequestCallback.
        ApiRequestImpl request = new ApiRequestImpl(this, "splash/", null);
        request(request, false, new SplashRequestCallback(this), "");
    }

    /**
     * 保存闪屏数据 下载闪屏图片
     */
    void handleSplashInfo(String splash_data, SplashDataListVo splashList) {

        // The raw JSON is stored only when non-empty; this is the file loadCachedSplash reads on a
        // later call.
        if (!TextUtils.isEmpty(splash_data)) {
            FileUtils.writeCacheData(this, splashFileName, splash_data);
        }

        //下载独立缓存
        for (SplashDataListVo.SplashDataVo splash : splashList.splash_data_list) {

            // One ImageCacheThread is started per splash with a non-empty photo URL, and none is
            // waited for; splashList must be non-null.
            String imageurl = splash.photoUrl;
            if (!TextUtils.isEmpty(imageurl)) {
                Logger.info(pageName, "下载图片--》" + imageurl);
                ImageCacheThread imageThread = new ImageCacheThread(this, imageurl);
                imageThread.start();
            }

        }

    }

    /**
     * 选择闪屏
     */
    private void chooseSplash() {


        //加载本地缓存闪频
        loadCachedSplash();

        // An ad splash (type 1) wins over a holiday splash, and each path returns, so only one
        // message is sent.
        if (cachedSplash != null) {

            Logger.info(pageName, "判断活动");
            //选择广告闪屏与节假日闪屏 广告图优先
            pickActiveSplash(cachedSplash);

            //闪屏为广告页
            if (adSplash != null) {
                Logger.info(pageName, "判断活动 有广告");
                showAdSplash(adSplash);
                return;
            }
            //闪屏为节假日页
            if (holidaySplash != null) {
                Logger.info(pageName, "判断活动 有节假日");
                showAdSplash(holidaySplash);
                return;
            }
        }
        Logger.info(pageName, "判断活动 无活动或者节假日 检查是否显示默认图");
        showDefaultPhoto();

    }

    /**
     * 展示闪屏广告
     */
    private void showAdSplash(SplashDataListVo.SplashDataVo adSplash) {
        // Message 2 carries the chosen photo URL; ad and holiday splashes both use it.
        Message msg = Message.obtain(handler);
        msg.obj = adSplash.photoUrl;
        msg.what = 2;
        msg.sendToTarget();

    }

    /**
     * 选取活动类型
     */
    private void pickActiveSplash(SplashDataListVo splashList) {
        //判断闪屏种类
        for (SplashDataListVo.SplashDataVo splash : splashList.splash_data_list) {

            //判断是否存在缓存闪屏与闪屏的时间区间
            if (isSplashReady(splash)) {
                if (splash.type == 1) {
                    adSplash = splash;
                } else {
                    holidaySplash = splash;
                }
            }

        }

    }

    /**
     * 检查闪屏时间与时间区间
     */
    private boolean isSplashReady(SplashDataListVo.SplashDataVo splash) {
        // Ready means the image is already on disk under SPLASH_CACHE_DIR, named by
        // HashCodeFileNameGenerator from its URL, and the server time lies inside the start-to-end
        // window, both ends inclusive.
        String imageurl = splash.photoUrl;
        HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
        String fileHashName = fileNameGenerator.generate(imageurl);
        File imageFile = new File(AppConstants.SPLASH_CACHE_DIR + File.separator + fileHashName);
        long serverTime = (long) (Double.parseDouble(splashInfo.serverTime) * 1000);
        long startTime = (long) (Double.parseDouble(splash.startTime) * 1000);
        long endTime = (long) (Double.parseDouble(splash.endTime) * 1000);
        return imageFile.exists() && (serverTime >= startTime && serverTime <= endTime);
    }

    /**
     * 检查登录状态
     */
    final void checkLogin() {
        String status = SpUtil.getInstance().getUserInfo(this, "status");
        //判断是否登陆状态
        if (loginStatus != -1 && status.equals("3")) {
            Logger.info(pageName, "登录 判断有无宝宝");
            String babies_data = FileUtils.readCacheData(this, "babies_info.txt");
            if ((TextUtils.isEmpty(babies_data))) { //无宝宝 缓存
                Logger.info(pageName, "登录 本地没有缓存宝宝信息 判断活动");
                chooseSplash();
            } else {
                // Any exception while parsing the cached babies, not only a JSON error, falls back
                // to chooseSplash.
                try {
                    BabyListParser babyListParser = new BabyListParser();
                    // babies stays set even when its list is empty; showDefaultPhoto reads it
                    // later and sends nothing in that case.
                    babies = babyListParser.parseBabyList(babies_data);
                    if (babies.list.size() == 0) {
                        Logger.info(pageName, "登录 无宝宝 判断活动");
                        chooseSplash(); //无宝宝
                    } else { //有宝宝判断是否有生日
                        Logger.info(pageName, "登录 有宝宝 判断生日");
                        checkBirthday();
                    }
                } catch (Exception e) {
                    Logger.error(pageName, "当前宝宝信息缓存数据");
                    chooseSplash();
                }
            }
        } else { //未登录
            Logger.info(pageName, "未登录 直接判断是否活动");
            chooseSplash();

        }
    }

    /**
     * 启动广告与缓存闪屏无效情况下起用默认的闪屏页
     */
    private void showDefaultPhoto() {
        //已登陆情况下
        Logger.info(pageName, "检查是否展示默认图");
        // With babies null or empty, this path sends no message.
        if (babies != null && babies.list.size() > 0) {
            if (babies.list.size() == 1) { //1个宝宝
                Logger.info(pageName, "展示1个宝宝的默认图");
                Message msg = Message.obtain(handler);
                msg.obj = babies.list.get(0);
                msg.what = 3;
                msg.sendToTarget();
            } else { //2个及以上
                Logger.info(pageName, "展示2个宝宝默认图");
                BabyVo tempBabies[] = new BabyVo[2];
                tempBabies[0] = babies.list.get(0);
                tempBabies[1] = babies.list.get(1);
                Message msg = Message.obtain(handler);
                msg.obj = tempBabies;
                msg.what = 4;
                msg.sendToTarget();
            }
        }
    }

    /**
     * 检查生日
     */
    private void checkBirthday() {
        boolean isBirthday = false;
        // Only month and day are compared, as "MM:dd" strings, so a baby born on 15 March of any
        // year matches a server date of 15 March; the first match sends message 1 and ends the
        // loop.
        String time = CommonUtils.formatTimestamp(splashInfo.serverTime, "MM:dd");
        for (BabyVo baby : babies.list) {

            String compareTime = CommonUtils.formatTimestamp(baby.dateOfBirth, "MM:dd");
            if (compareTime.equals(time)) {
                isBirthday = true;
                Logger.info(pageName, "登录 有宝宝 有生日");
                handler.sendEmptyMessage(1);
                break;
            }
        }
        //无生日 则直接判断是否有闪屏
        if (!isBirthday) {
            Logger.info(pageName, "登录 有宝宝 无生日 判断活动");
            chooseSplash();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and ignored on this screen; other keys keep their normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking runs only when AppConstants.enabled is false, and onPause ends the page
        // under the same check.
        if (!AppConstants.enabled) {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(getApplicationContext(), pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(getApplicationContext(), pageName);
        }
    }
}
