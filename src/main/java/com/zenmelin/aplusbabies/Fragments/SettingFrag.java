/*
 * Settings screen with rows for logout, clearing the image cache, rating the app in a market,
 * sharing the app, push settings and version or update info. Every row's click goes to
 * handleClick, which dispatches on the view id. onCreateView starts an update check handled by
 * UpdateCheckCallback and a CacheSizeThread that measures the cache. handleClick then uses
 * cacheSize, updateMsg and hasUpdate to choose between dialogs and toasts. A receiver registered
 * in onAttach and removed in onDestroy shows the logout row when a login broadcast arrives.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.api.UpdateManager;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;
import com.zenmelin.aplusbabies.Dialogs.PushSettingDialog;
import com.zenmelin.aplusbabies.Dialogs.ShareDialog;
import com.zenmelin.aplusbabies.Dialogs.UpdateDialog;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class SettingFrag extends CommonBaseFramgent {

	private static final String TAG = "SettingFrag";
    private ViewGroup loginOutRow;
    private ViewGroup versionRow;
    private ViewGroup clearCacheRow;

    TextView versionTips;
	private TextView versionInfo;
	private TextView rantView;
	private TextView recView;
    TextView cacheCountView;
    private TextView pushView;


    /**
     * Cache size as measured by the background check. Only a value above 0 lets the clear-cache
     * confirmation appear, and clearCache resets it to 0.
     */
    double cacheSize;
    /**
     * Null until an update check has answered. While it is null, tapping the version row starts a
     * new check instead of showing a dialog or toast.
     */
    UpdateMsgVo updateMsg;
    boolean hasUpdate = false;

	/**
	 * Any broadcast that matches the "broadcast_login_in" filter reveals the logout row; the
	 * intent's contents are not read.
	 */
	class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loginOutRow.setVisibility(View.VISIBLE);
		}
	}

    private LoginReceiver loginReceiver = new LoginReceiver();

	public static SettingFrag newInstance(String title) {
    	SettingFrag newFragment = new SettingFrag();
    	Bundle bundle = new Bundle();
		bundle.putString("key_title", title);
    	newFragment.setArguments(bundle);
    	return newFragment;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity.registerReceiver(loginReceiver,
				new IntentFilter("broadcast_login_in"));
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_setting, container, false);

        loginOutRow = $(R.id.ll_login_out);
        // The stored status must be an integer string here, or Integer.parseInt throws
        // NumberFormatException. Only status 3 shows the logout row.
        if (Integer.parseInt(SpUtil.getInstance().getUserInfo(getActivity(), "status")) == 3) {
            loginOutRow.setVisibility(View.VISIBLE);
        } else {
            loginOutRow.setVisibility(View.GONE);
        }

        versionRow = $(R.id.rl_setting_version_info);
        clearCacheRow = $(R.id.rl_setting_clear_cache);

        versionTips = $(R.id.tv_setting_version_tips);
		versionInfo = $(R.id.tv_setting_version_info);
		rantView = $(R.id.tv_setting_rant);
		recView = $(R.id.tv_setting_rec);
        cacheCountView = $(R.id.tv_setting_cache_count);
        pushView = $(R.id.tv_setting_push);

		loginOutRow.setOnClickListener(this);
        clearCacheRow.setOnClickListener(this);
        rantView.setOnClickListener(this);
        recView.setOnClickListener(this);
        pushView.setOnClickListener(this);
        versionRow.setOnClickListener(this);
        versionInfo.setText("应用版本v" + CommonUtils.getVersionName((Context) getActivity()));

        UpdateManager.getInstance((BaseActivity)getActivity()).checkUpdate(new UpdateCheckCallback(this));
        checkCacheSize();
		return rootView;
	}

    @Override
    protected void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_login_out) {
            new ConfirmDialog(getActivity(),"确定退出账号？", new LogoutClickListener(this)).show();
        } else if (id == R.id.rl_setting_clear_cache) {
            // With cacheSize at 0 or below, a "no cache" toast is shown instead of the
            // confirmation.
            if (cacheSize > 0) {
                new ConfirmDialog(getActivity(), "确定清除缓存？", new ClearCacheClickListener(this)).show();
            } else {
                showToast("当前无缓存");
            }
        } else if (id == R.id.tv_setting_rant) {
            String packageName = CommonUtils.getPackageName((Context)getActivity());
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast("您没有安装任何市场");
            }
        } else if (id == R.id.tv_setting_rec) {
            new ShareDialog((BaseActivity)getActivity(), ShareHelper.ShareType.APP, null).show(rootView);
        } else if (id == R.id.tv_setting_push) {
            new PushSettingDialog(getActivity()).show();
        } else if (id == R.id.rl_setting_version_info) {
            // With an answer already in hand, it shows the update dialog or an "already latest"
            // toast. Without one, it checks again through UpdateDownloadCallback.
            if (updateMsg != null) {
                if (hasUpdate) {
                    //弹出对话框
                    new UpdateDialog(getActivity(), updateMsg).show();

                } else {
                    ((BaseActivity)getActivity()).showToast("已经是最新版本");
                }
            } else {
                UpdateManager.getInstance((BaseActivity)getActivity()).checkUpdate(new UpdateDownloadCallback(this));
            }
        }
    }

    /**
     * Deletes the image cache directory and zeroes cacheSize. cacheCountView is not changed here,
     * so any caller must update the display itself.
     */
    final void clearCache() {
        FileUtils.deleteFile(AppConstants.IMAGE_CACHE_DIR);
        cacheSize = 0;
    }

    /**
     * Created when the fragment is constructed, so it is bound to that thread's Looper.
     */
    Handler handler = new Handler();

    private void checkCacheSize() {
        // Starts a new thread on each call. onPageStart calls this again, so the size is measured
        // every time the page is shown.
        new CacheSizeThread(this, "checkCacheSize").start();
    }
    @Override
    public void onPageStart() {
         super.onPageStart();
        checkCacheSize();
         if (!AppConstants.enabled) {
             MobclickAgent.onPageStart(TAG);
             TCAgent.onPageStart(getActivity(),TAG);
         }
    }
    @Override
    public void onPageEnd() {
        super.onPageEnd();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageEnd(TAG);
            TCAgent.onPageEnd(getActivity(), TAG);
        }
    }
}
