/*
 * Lets a guest pick one or more baby age stages and posts them as a tag list to create a user.
 * Each of the five age images toggles its selected state and fills or clears a fixed slot of
 * selectedAges. buildTags joins the filled slots in slot order, and hasSelection keeps the start
 * button enabled only while some slot is filled. The start button sends the tags with a fresh
 * random UUID to the users endpoint and hands the reply to tagCallback. Age clicks are dropped
 * while animating is set, and each accepted toggle bounces the tapped image.
 */
package com.zenmelin.aplusbabies.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

public class GuestSelectActivity extends BaseActivity implements View.OnClickListener {

    private ImageView age1View, age2View, age3View, age4View, age5View;
    private ImageView startReadButton;

    /**
     * One slot per age image, index 0 to 4 in the order age1View to age5View; a slot holds the age
     * label while its image is selected and the empty string otherwise.
     */
    String[] selectedAges = new String[5];
    /**
     * The image to bounce after the current click; the start button resets it to null so nothing
     * bounces then.
     */
    View lastSelectedView = null;
    private Animation bounceAnimation;
    // Set while the bounce animation runs; clicks on the age options are ignored then
    boolean animating;

    /**
     * Receives the result of the user-creation request; built once with this activity and a fixed
     * string.
     */
    private ResultCallback<Object> tagCallback = new BabyLabelCallback(this, "标签选择");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_select);

        StatsReporter.trackEvent(this, "choose_baby_page");
        initView();

        // String array slots start as null; filling them with empty strings gives every slot the
        // same unselected value that the age handlers write back on deselect.
        for (int i = 0; i < selectedAges.length; i++) {
            selectedAges[i] = "";
        }

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        bounceAnimation.setAnimationListener(new GuestSelectAnimationListener(this));
    }

    private void initView() {
        startReadButton = (ImageView) findViewById(R.id.iv_start_read);
        // Disabled until at least one age is selected; onClick re-evaluates it after every handled
        // click through hasSelection.
        startReadButton.setEnabled(false);

        age1View = (ImageView) findViewById(R.id.iv_guest_age1);
        age2View = (ImageView) findViewById(R.id.iv_guest_age2);
        age3View = (ImageView) findViewById(R.id.iv_guest_age3);
        age4View = (ImageView) findViewById(R.id.iv_guest_age4);
        age5View = (ImageView) findViewById(R.id.iv_guest_age5);

        startReadButton.setOnClickListener(GuestSelectActivity.this);
        age1View.setOnClickListener(GuestSelectActivity.this);
        age2View.setOnClickListener(GuestSelectActivity.this);
        age3View.setOnClickListener(GuestSelectActivity.this);
        age4View.setOnClickListener(GuestSelectActivity.this);
        age5View.setOnClickListener(GuestSelectActivity.this);
    }

    /**
     * Joins the non-empty slots with commas in slot order, so the result follows age order, not
     * click order. A comma goes in only once the buffer already holds text, so empty slots leave
     * no gaps: with slots 1 and 3 filled, slot 1 appends "0-1岁" with no comma and slot 3 appends
     * ",3-6岁", giving "0-1岁,3-6岁".
     */
    private String buildTags() {

        StringBuffer tagBuilder = new StringBuffer();
        for (int i = 0; i < selectedAges.length; i++) {
            String age = selectedAges[i];
            if (!TextUtils.isEmpty(age)) {
                if (i != 0 && !TextUtils.isEmpty(tagBuilder.toString())) {
                    tagBuilder.append(",");
                }
                tagBuilder.append(age);
            }
        }

        return tagBuilder.toString();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_start_read:
                String tags = buildTags();
                // An empty tag string returns before the bounce and button updates below.
                if (TextUtils.isEmpty(tags)) {
                    showToast("尚未选择感兴趣的宝宝");
                    return;
                }

                ApiRequest request = new ApiRequestImpl(getApplicationContext(), "users/", ApiRequest.HttpMethod
                        .post, null);
                // Each press of start creates a new random UUID, so repeated submissions send
                // different identifiers with the same tags.
                request.addParam("uuid", UUID.randomUUID().toString()).addParam("tags", tags);
                requestWithDefaultMessage(request, tagCallback);

                lastSelectedView = null;
                break;

            case R.id.iv_guest_age1:
                // Returning here also skips the bounce and the button update, so a click during
                // the animation changes nothing.
                if (animating) return;
                // The view's own selected flag drives the toggle; the image and the slot are set
                // to match it.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    age1View.setImageResource(R.drawable.pic_age1_guest_chosen);
                    selectedAges[0] = "孕期";
                } else {
                    age1View.setImageResource(R.drawable.pic_age1_guest_dis);
                    selectedAges[0] = "";
                }

                lastSelectedView = age1View;
                break;

            case R.id.iv_guest_age2:
                if (animating) return;
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    age2View.setImageResource(R.drawable.pic_age2_guest_chosen);
                    selectedAges[1] = "0-1岁";
                } else {
                    age2View.setImageResource(R.drawable.pic_age2_guest_dis);
                    selectedAges[1] = "";
                }

                lastSelectedView = age2View;
                break;

            case R.id.iv_guest_age3:
                if (animating) return;
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    age3View.setImageResource(R.drawable.pic_age3_guest_chosen);
                    selectedAges[2] = "1-3岁";
                } else {
                    age3View.setImageResource(R.drawable.pic_age3_guest_dis);
                    selectedAges[2] = "";
                }

                lastSelectedView = age3View;
                break;
            case R.id.iv_guest_age4:
                if (animating) return;
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    age4View.setImageResource(R.drawable.pic_age4_guest_chosen);
                    selectedAges[3] = "3-6岁";
                } else {
                    age4View.setImageResource(R.drawable.pic_age4_guest_dis);
                    selectedAges[3] = "";
                }

                lastSelectedView = age4View;
                break;
            case R.id.iv_guest_age5:
                if (animating) return;
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    age5View.setImageResource(R.drawable.pic_age5_guest_chosen);
                    selectedAges[4] = "6岁以后";
                } else {
                    age5View.setImageResource(R.drawable.pic_age5_guest_dis);
                    selectedAges[4] = "";
                }

                lastSelectedView = age5View;
                break;

        }

        // Only reached after a start press, which cleared this, or an accepted age toggle, so the
        // bounce plays just for the tapped age image.
        if (lastSelectedView != null) {
            lastSelectedView.startAnimation(bounceAnimation);
        }

        startReadButton.setEnabled(hasSelection());
    }

    /**
     * True as soon as any slot is non-empty; with all five slots empty the start button stays
     * disabled.
     */
    private boolean hasSelection() {
        boolean has = false;
        for (String age : selectedAges) {

            if (!TextUtils.isEmpty(age)) {
                has = true;
                break;
            }
        }

        return has;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing goes to both analytics agents only while AppConstants.enabled is false;
        // onPause ends the page under the same check, so starts and ends stay paired. pageName
        // comes from BaseActivity.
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
