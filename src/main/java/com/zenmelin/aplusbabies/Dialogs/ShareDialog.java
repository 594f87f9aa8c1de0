/*
 * Builds a bottom-anchored sharing sheet on a plain Dialog and routes each button to a share
 * target or to the clipboard. The constructor inflates and configures the window at once, so show
 * only records a stats event and displays it. onClick logs a stats event and passes the stored
 * type and parameters to the ShareHelper singleton, with the SHARE_MEDIA value for the tapped
 * button. ShareResultListener then turns the returned code into a toast.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog implements View.OnClickListener {
    /**
     * Package-visible so that ShareResultListener can show toasts through this activity.
     */
    BaseActivity activity;
    private Dialog dialog;
    private View contentView;
    private ShareHelper shareHelper;
    private ShareHelper.ShareParams content;
    private ShareHelper.ShareType shareType;
    /**
     * Created during field initialization with this instance, so every share started here reports
     * back through the same listener.
     */
    private ShareHelper.ShareCallback shareListener = new ShareResultListener(this);
    public ShareDialog(BaseActivity context, ShareHelper.ShareType type, ShareHelper.ShareParams content) {
        activity = context;
        this.content = content;
        shareType = type;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_share, null);
        dialog = new Dialog(activity, R.style.myDialog);
        dialog.setContentView(contentView);
        // Stretches the window to the full screen width and pins it to the bottom, with a custom
        // window animation.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = CommonUtils.getScreenWidth(activity);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.mysharedialog_anim_style);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

        contentView.findViewById(R.id.tv_share_wechat_comment).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_wechat_friends).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_sina_weibo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        View qzoneBtn = contentView.findViewById(R.id.tv_share_qzone);
        qzoneBtn.setOnClickListener(this);
        View copyLink = contentView.findViewById(R.id.tv_share_copylink);
        copyLink.setOnClickListener(this);
        shareHelper = ShareHelper.getInstance(activity);

        // For the EXPECTANT type, the copy-link and QZONE buttons are hidden with INVISIBLE, which
        // keeps their space in the layout.
        if (shareType == ShareHelper.ShareType.EXPECTANT) {
            copyLink.setVisibility(View.INVISIBLE);
            qzoneBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void show(View v) {
        StatsReporter.trackEvent(activity, "share");
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The stats event name depends only on the share type, and it is sent before the button is
        // identified, so even a click that matches no case is counted.
        if (shareType == ShareHelper.ShareType.EXPECTANT) {
            StatsReporter.trackEvent(activity, "share_expectant");
        } else {
            StatsReporter.trackEvent(activity, "share");
        }
        switch (v.getId()) {
            case R.id.tv_share_wechat_comment:
                shareHelper.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareType, content, shareListener);
                break;
            case R.id.tv_share_wechat_friends:
                shareHelper.share(activity, SHARE_MEDIA.WEIXIN, shareType, content, shareListener);
                break;
            case R.id.tv_share_sina_weibo:
                shareHelper.share(activity, SHARE_MEDIA.SINA, shareType, content, shareListener);
                break;
            case R.id.tv_share_qq:
                shareHelper.share(activity, SHARE_MEDIA.QQ, shareType, content, shareListener);
                break;
            case R.id.tv_share_qzone:
                shareHelper.share(activity, SHARE_MEDIA.QZONE, shareType, content, shareListener);
                break;
            case R.id.tv_share_copylink:
                ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The link text depends on the share type: the four content types copy
                // content.link(), APP copies an address built by ServerConfig.url, and any other
                // type copies the empty string.
                String link = "";
                switch (shareType) {
                    case POST:
                    case TOPIC:
                    case VOTE:
                    case POCKET:
                        link = content.link();
                        break;
                    case APP:
                        link = ServerConfig.url("http://m.sharelink.example/app/");
                }

                ClipData cd = ClipData.newPlainText("text", link);
                cbm.setPrimaryClip(cd);
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Every click, including copying a link, closes the sheet; any share result is reported
        // through shareListener.
        dialog.dismiss();
    }
}
