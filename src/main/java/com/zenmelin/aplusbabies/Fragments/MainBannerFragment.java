/*
 * Shows one banner image. The URL passed to newInstance is stored in the arguments, read in
 * onCreate and loaded in onCreateView through the application's image loader. The image is
 * center-cropped inside a full-size LinearLayout. A click on the image goes to
 * BannerViewClickListener, and the pager adapter sets clickListener each time it hands the page
 * out.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenmelin.aplusbabies.App.AplusApplication;

public class MainBannerFragment extends Fragment {
    private static final String initTagKey = "tag_init";

    protected final String className = getClass().getSimpleName();
    private ImageView imageView;
    private String photoUrl;

    public static MainBannerFragment newInstance(String photo) {
        MainBannerFragment fragment = new MainBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(initTagKey, photo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoUrl = getArguments().getString(initTagKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty or null URL leaves the image blank.
        if (!TextUtils.isEmpty(photoUrl))
        AplusApplication.getInstance().displayImage(photoUrl, imageView);

        LinearLayout frameLayout = new LinearLayout(getActivity());
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(imageView, params);
        imageView.setOnClickListener(new BannerViewClickListener(this));
        return frameLayout;
    }

    /**
     * Loads into the current ImageView without storing the URL, so onCreateView must have run
     * first, and a view created later shows the argument URL again.
     */
    public void loadPhoto(String photoUrl) {
        AplusApplication.getInstance().displayImage(photoUrl, imageView);
    }

    BannerClickListener clickListener;

    public void setClickListener(BannerClickListener bannerClickListener) {
        this.clickListener = bannerClickListener;
    }

    /**
     * Hook for banner taps; the adapter binds one per page to that banner's index and data.
     */
    public interface BannerClickListener {
        void onBannerClick();
    }
}
