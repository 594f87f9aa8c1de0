/*
 * Edits the user's profile: avatar, nickname, gender, location, signature and baby info. With a
 * nonzero access type, it also posts the collected profile to finish registration. Clicking a row
 * opens a dialog. applyEdit then uses editType and the matching field (nickName, gender, location
 * or signature) to update profile, the row's text and the stored user info, and it broadcasts the
 * edit. Baby info comes back from BabyEditActivity through onActivityResult with request code 110,
 * which sets babyCount and, in access mode, the babies list and its JSON for saveProfile. When the
 * screen is destroyed, the stored user id is reset unless the stored status is "3".
 */
package com.zenmelin.aplusbabies.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;
import com.zenmelin.aplusbabies.Dialogs.EditGenderDialog;
import com.zenmelin.aplusbabies.Dialogs.LocationPickerDialog;
import com.zenmelin.aplusbabies.Dialogs.PhotoPickerDialog;
import com.zenmelin.aplusbabies.Dialogs.PocketEditDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.BabyVo;
import com.zenmelin.aplusbabies.Vo.ProfileVo;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.api.ProfileEditor;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.zenmelin.aplusbabies.util.StoragePaths;
import com.zenmelin.aplusbabies.util.WindowResizeHelper;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UserEditActivity extends PhotoClipBaseActivity implements View.OnClickListener {

    /**
     * 0 is plain profile editing. Any other value is the registration flow, which shows the save
     * text, closes with a slide transition and forwards the baby list to BabyEditActivity.
     */
    int accessType;
    public static final String TYPE_ACCESS_KEY = "type_access";

    String nickName;
    int gender;
    String location;
    String signature;

    ProfileVo profile;

    RoundImageViewByXfermode avatarView;
    TextView nickText;
    TextView genderText;
    TextView locationText;
    TextView introText;

    /**
     * Tells applyEdit which field to apply: 2 nickname, 3 gender, 4 location and 7 signature. 5
     * and 6 only pick the toast label.
     */
    int editType;

    BaseActivity.ResultCallback<String> nickCallback = new NicknameSaveCallback(this);
    BaseActivity.ResultCallback<Object> signatureCallback = new UserInfoUpdateCallback(this, "");

    private ImageView backIcon;
    private TextView titleText4;
    private TextView saveText;
    private ImageView takePhotoButton;
    private RelativeLayout genderLayout;
    private RelativeLayout nickLayout;
    private RelativeLayout locationLayout;
    private RelativeLayout babyInfoLayout;
    private TextView babyInfoText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        StatsReporter.trackEvent(this, "change_user_infor");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WindowResizeHelper.assistActivity(this);
        }
        initViews();
        initData();
        bindClickListeners();
        // The avatar-change action is added before registering, so onBroadcastReceived can refresh
        // the avatar once a new one is saved.
        connectivityFilter.addAction("broadcast_change_avatar");
        registerReceiver(networkReceiver,connectivityFilter);
    }

    private void bindClickListeners() {
        takePhotoButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        babyInfoLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        introText.setOnClickListener(this);
    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        nickText = (TextView)findViewById(R.id.tv_user_edit_nick);
        titleText4 = (TextView) findViewById(R.id.tv_title);
        saveText = (TextView) findViewById(R.id.tv_edit_save);
        backIcon.setOnClickListener(new UserEditBackClickListener(this));

        avatarView = (RoundImageViewByXfermode) findViewById(R.id.rivb_user_edit_icon);
        takePhotoButton = (ImageView) findViewById(R.id.iv_take_photo);

        genderLayout = (RelativeLayout) findViewById(R.id.rl_user_edit_gender);
        nickLayout = (RelativeLayout) findViewById(R.id.rl_user_edit_nick);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_user_edit_loc);
        babyInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_edit_baby_info);

        introText = (TextView)findViewById(R.id.tv_user_edit_intro);
        genderText = (TextView)findViewById(R.id.tv_user_edit_gender);
        locationText = (TextView)findViewById(R.id.tv_user_edit_loc);
        babyInfoText = (TextView)findViewById(R.id.tv_user_edit_baby_info);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // In the registration flow the exit uses closeWithAnimation's slide_up_out transition;
        // otherwise finish is called with no custom transition.
        if (accessType != 0){
            closeWithAnimation();
        }else{
            finish();
        }
    }

    ProfileEditor userManager;
    private int babyCount;
    private String babyInfoJson = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any stored status other than "3" makes resetUserId replace the stored userId with the
        // temporary one, or with "-1".
        String status = SpUtil.getInstance().getUserInfo(this, "status");
        if (!status.equals("3")) {
            resetUserId();
        }
    }

    /**
     * Posts the whole profile to register_information/<userId>/. babyCount is set only in
     * onActivityResult, so until BabyEditActivity returns a nonzero count, a confirm dialog is
     * shown and nothing is sent. An empty nickname stops the post with a toast.
     */
    final void saveProfile() {
        if (babyCount == 0) {
            ConfirmDialog dialog = new ConfirmDialog(this, "\u8fd8\u672a\u7f16\u8f91\u5b9d\u5b9d\u4fe1\u606f \u786e\u5b9a\u9000\u51fa\uff1f", new UnfinishedRegisterClickListener(this));
            dialog.show();
            return;
        }
        String location = profile.location;
        String avatarUrl = profile.avatarUrl;
        String nickName = profile.displayName;
        int gender = profile.gender;
        String signature = profile.signature;
        if (TextUtils.isEmpty(nickName)) {
            showToast("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // The user id comes from the stored user info at the time of the call, not from profile.
        String uri = "register_information/" + SpUtil.getInstance().getUserId(this) + "/";
        ApiRequest request = new ApiRequestImpl(this, uri, ApiRequest.HttpMethod.post, null);
        request.addParam("gender", "" + gender);
        request.addParam("nickName", nickName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            request.addParam("avatarUrl", avatarUrl);
        }
        if (!TextUtils.isEmpty(signature)) {
            request.addParam("signature", signature);
        }
        // A location of exactly two space-separated words is split into state and city: "Beijing
        // Chaoyang" gives state "Beijing" and city "Chaoyang". Any other word count sends the
        // whole string as locationState with no city, so "Beijing" gives state "Beijing" and no
        // locationCity parameter.
        String locationState = location;
        String locationCity = "";
        if (!TextUtils.isEmpty(location)) {
            String[] locations = location.split(" ");
            if (locations != null && 2 == locations.length) {
                locationState = locations[0];
                locationCity = locations[1];
            }
        }

        if (!TextUtils.isEmpty(locationState)) {
            request.addParam("locationState", locationState);
        }

        if (!TextUtils.isEmpty(locationCity)) {
            request.addParam("locationCity", locationCity);
        }

        // Always sent. It stays the empty string unless onActivityResult built it in access mode
        // from a nonzero baby count.
        request.addParam("babyInfo", babyInfoJson);
        requestWithDefaultMessage(request, new RegisterFinishCallback(this, "\u6ce8\u518c"));
    }

    final void finishAfterLogin() {
        sendBroadcast(new Intent("broadcast_login_in"));
        closeWithAnimation();
    }

    final void closeWithAnimation() {
        // overridePendingTransition must come right after finish for the slide-out animation to
        // replace the default exit transition.
        finish();
        overridePendingTransition(R.anim.none, R.anim.slide_up_out);
    }

    /**
     * Baby list passed to and returned from BabyEditActivity. It is filled only when accessType is
     * nonzero and cleared when the returned count is 0.
     */
    private ArrayList<BabyVo> babies = new ArrayList<>();

    private void initData() {
        Intent data = getIntent();
        // The profile is read before the null check on the intent.
        profile = (ProfileVo) data.getSerializableExtra("mProfileVo");
        if (data != null) {
            accessType = data.getIntExtra(TYPE_ACCESS_KEY, 0);
            if (accessType != 0) {
                titleText4.setText("\u4e2a\u4eba\u4fe1\u606f");
                saveText.setVisibility(View.VISIBLE);
                saveText.setText("\u5b8c\u6210");
                saveText.setOnClickListener(new UserEditClickListener(this));
            } else {
                titleText4.setText("\u7f16\u8f91\u8d44\u6599");
                saveText.setVisibility(View.GONE);
            }
            if (profile != null) {
                // In access mode the avatar is loaded by AvatarLoadThread; otherwise it is
                // displayed straight from profile.avatarUrl.
                if (accessType != 0){
                    new AvatarLoadThread(this).start();
                }else {
                    AplusApplication.getInstance().displayImage(profile.avatarUrl, avatarView);
                }
                nickText.setText(profile.displayName);
                // Gender 0 picks one label and any other value picks the other, matching the 0 and
                // 1 mapping in applyEdit.
                genderText.setText(profile.gender == 0 ? "\u5973" : "\u7537");
                // An empty location is replaced by a fixed two-word default and written back into
                // profile, so saveProfile sends that default as state and city.
                if (TextUtils.isEmpty(profile.location)) {
                    profile.location = "\u5317\u4eac \u671d\u9633";
                }
                locationText.setText(profile.location);
                StringBuffer babyInfoBuffer = new StringBuffer();
                // The label shows the number of babies in profile, or a no-baby text when the list
                // is empty.
                if (profile.babies.size() > 0) {
                    babyInfoBuffer.append(profile.babies.size() + "\u4e2a\u5b9d\u5b9d");
                } else {
                    babyInfoBuffer.append("\u6ca1\u6709\u5b9d\u5b9d\u4fe1\u606f");
                }
                babyInfoText.setText(babyInfoBuffer.toString());
                introText.setText(profile.signature);
            }
        }
        userManager = ProfileEditor.getInstance(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_user_edit_gender) {
            EditGenderDialog dialog = new EditGenderDialog(this, 0,
                    R.layout.layout_edit_gender_dialog, profile);
            dialog.setListener(new GenderSelectListener(this));
            dialog.show();
        } else if (vId == R.id.iv_take_photo || vId == R.id.rivb_user_edit_icon) {
            new PhotoPickerDialog(this, StoragePaths.headerPath()).show();
        } else if (vId == R.id.rl_user_edit_loc) {
            LocationPickerDialog dialog = new LocationPickerDialog(this, 0,
                    R.layout.layout_loc_selector_dialog);
            dialog.setListener(new UserLocationListener(this));
            dialog.show();
            // Pre-selects the stored location in the picker after it is shown. The first word
            // becomes the state and the second, if there is one, the city, so a one-word location
            // gives an empty city.
            if (profile != null && !TextUtils.isEmpty(profile.location)) {
                String state = "";
                String city = "";
                String[] temp = profile.location.split(" ");
                if (temp != null && temp.length > 0) {
                    state = temp[0];
                    if (temp.length > 1) {
                        city = temp[1];
                    }
                }
                dialog.setCurrentLocation(state, city);
            }
        } else if (vId == R.id.rl_user_edit_baby_info) {
            // Request code 110 is the one onActivityResult checks. The current baby list is
            // forwarded only in access mode, where it was filled by an earlier result.
            Intent intent = new Intent(this, BabyEditActivity.class);
            intent.putExtra(TYPE_ACCESS_KEY, accessType);
            if (accessType != 0) {
                intent.putParcelableArrayListExtra("babies", babies);
            }
            startActivityForResult(intent, 110);
        } else if (vId == R.id.rl_user_edit_nick) {
            // The trimmed current label is the dialog's starting text; the signature branch below
            // does the same with introText.
            String nickName = nickText.getText().toString().trim();
            PocketEditDialog dialog = new PocketEditDialog(this, "\u6635\u79f0",
                    nickName, R.layout.layout_pocket_edit_title_dialog);
            dialog.setListener(new NicknameInputListener(this));
            dialog.show();
        } else if (vId == R.id.tv_user_edit_intro) {
            String sign = introText.getText().toString().trim();
            PocketEditDialog dialog = new PocketEditDialog(this, "\u7b7e\u540d",
                    sign, R.layout.layout_pocket_edit_title_dialog);
            dialog.setListener(new SignatureInputListener(this));
            dialog.show();
        }
    }

    /**
     * 点击确认后资料信息更新
     */
    final void applyEdit() {
        // editWhat is the label in the success toast. An unknown editType leaves it empty, but the
        // broadcast and toast still happen.
        String editWhat = "";
        switch (editType) {
            case 2://昵称
                editWhat = "\u6635\u79f0";
                profile.displayName = nickName;
                nickText.setText(nickName);
                SpUtil.getInstance().saveUserInfoIfPresent(this, "nickname", nickName);
                break;
            case 3://性别
                editWhat = "\u6027\u522b";
                // A gender other than 0 or 1 leaves profile and the label unchanged, but that
                // value is still written to the stored user info.
                if (gender == 0) {
                    profile.gender = 0;
                    genderText.setText("\u5973");
                } else if (gender == 1) {
                    profile.gender = 1;
                    genderText.setText("\u7537");
                }
                SpUtil.getInstance().saveUserInfoIfPresent(this, "gender", gender + "");
                break;
            case 4://所在地
                editWhat = "\u6240\u5728\u5730";
                profile.location = location;
                locationText.setText(location);
                SpUtil.getInstance().saveUserInfoIfPresent(this, "location", location);
                break;
            case 5://手机号

                editWhat = "\u624b\u673a\u53f7";
                break;
            case 6://邮箱

                editWhat = "\u90ae\u7bb1";
                break;
            case 7://签名

                editWhat = "\u7b7e\u540d";
                profile.signature = signature;
                introText.setText(signature);
                SpUtil.getInstance().saveUserInfoIfPresent(this, "signature", signature);
                break;
        }
        // Sent after every apply, whatever the edit type, so other screens can reload the profile.
        sendBroadcast(new Intent("broadcast_user_profile_edited"));
        showToast(editWhat + "\u4fee\u6539\u6210\u529f");
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);

        String action = intent.getAction();
        if ("broadcast_change_avatar".equals(action)) {
            // The new avatar URL is read from the stored user info, not from the intent. An empty
            // value leaves both the view and profile.avatarUrl as they were.
            String avatarUrl = SpUtil.getInstance().getUserInfo(getApplicationContext(), "avatarUrl");
            if (!TextUtils.isEmpty(avatarUrl)) {
                AplusApplication.getInstance().displayImage(avatarUrl, avatarView);
                if (profile != null) profile.avatarUrl = avatarUrl;
            }
        }
    }

    /**
     * In this screen the hook only tags clipIntent, with path_header "profile" and type_revise 1,
     * for the photo clip step; it registers no receiver.
     */
    @Override
    protected void registerNetworkReceiver() {
        clipIntent.putExtra("path_header", "profile");
        clipIntent.putExtra("type_revise", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results for request 110 are handled. A count of 0 resets the label and clears
        // babies, but babyInfoJson keeps its earlier value.
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            babyCount = data.getIntExtra("baby_count", 0);
            if (babyCount != 0) {
                babyInfoText.setText(babyCount + "\u4e2a\u5b9d\u5b9d");
                if (accessType != 0) {
                    babies.clear();
                    ArrayList<BabyVo> temp = data.getParcelableArrayListExtra("babies");
                    // The returned list replaces the old contents, and babyInfoJson is rebuilt
                    // from it for saveProfile.
                    babies.addAll(temp);
                    babyInfoJson = buildBabyInfoJson(babies);
                }
            } else {
                babyInfoText.setText("\u6ca1\u6709\u5b9d\u5b9d\u4fe1\u606f");
                babies.clear();
            }
        }
    }

    /**
     * An empty or null list gives "". Two babies give {"count": "2","babies": [{"gender":
     * "1","DOB": "..."},{"gender": "0","DOB": "..."}]}, with each value written as a string.
     */
    private String buildBabyInfoJson(ArrayList<BabyVo> babies) {
        if (babies == null || babies.size() == 0) return "";
        return String.format("{\"count\": \"%s\",\"babies\": %s}", babies.size() + "", buildBabiesJson(babies));
    }

    private String buildBabiesJson(ArrayList<BabyVo> babies) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < babies.size(); i++) {
            BabyVo baby = babies.get(i);
            // A comma goes before every object except the first, so one baby gives [{...}] and
            // three give [{...},{...},{...}].
            if (i != 0) {
                buffer.append(",");
            }
            buffer.append(String.format("{\"gender\": \"%s\",\"DOB\": \"%s\"}", baby.gender + "", baby.dateOfBirth));
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * 重置用户id
     */
    private void resetUserId() {
        // Restores the temporary id as the real userId and then sets temp_userid to "-1". A stored
        // temporary id "42" gives userId "42"; an empty one gives userId "-1".
        String tempUserId = SpUtil.getInstance().getUserInfo(this, "temp_userid");
        String userId;
        if (TextUtils.isEmpty(tempUserId)) {
            userId = "-1";
        } else {
            userId = tempUserId;
        }
        SpUtil.getInstance().saveUserInfoIfPresent(this, "userId", userId);
        SpUtil.getInstance().saveUserInfoIfPresent(this, "temp_userid", "-1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking for both analytics SDKs runs only when AppConstants.enabled is false, and
        // onPause ends the same pageName.
        if (!AppConstants.enabled) {
            //友盟
            MobclickAgent.onPageStart(pageName);
            // TalkingData
            TCAgent.onPageStart(getApplicationContext(), pageName);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppConstants.enabled) {
            //友盟
            MobclickAgent.onPageEnd(pageName);
            // TalkingData
            TCAgent.onPageEnd(getApplicationContext(), pageName);
        }
    }
}
