/*
 * Builds the discovery screen from the banner reply. On result code 32 it hides the error layout,
 * sizes both banners, loads the banner images by type, and then adds a local labour entry and pads
 * the columns before handing them to a DisBannerAdapter for the grid. Result code 33 shows the
 * error layout.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.DisBannerListVo;
import com.zenmelin.aplusbabies.adapter.DisBannerAdapter;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;

class HomeDisBannerCallback implements BaseActivity.ResultCallback<DisBannerListVo> {
    final HomeDisFrag fragment;

    HomeDisBannerCallback(HomeDisFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(DisBannerListVo result, int resultCode) {
        switch (resultCode) {
            case 32: {
                fragment.errorLayout.setVisibility(View.GONE);
                fragment.bannerList = result;

                // 计算height
                fragment.banner1View.getLayoutParams().height = CommonUtils.getScaledHeight(
                        CommonUtils.getScreenWidth(fragment.getActivity())/2 - 12, 168, 97);
                // This gets the same height as banner1View. The width is half the screen minus 12,
                // e.g. 528 on a screen 1080 wide, and it goes to getScaledHeight with 168 and 97.
                fragment.banner2View.getLayoutParams().height = CommonUtils.getScaledHeight(
                        CommonUtils.getScreenWidth(fragment.getActivity())/2 - 12, 168, 97);

                // Type 501 fills banner1View and type 503 fills banner2View. Any other type is
                // skipped.
                for (DisBannerListVo.DisBannerResult banner : result.bannerResults) {
                    switch (banner.type) {
                        case 501:
                            AplusApplication.getInstance().displayImage(banner.photoUrl,
                                    fragment.banner1View);
                            break;

                        case 503:
                            AplusApplication.getInstance().displayImage(banner.photoUrl,
                                    fragment.banner2View);
                            break;

                        default:
                            break;
                    }
                }

                // 待产包
                Logger.log("HomeDisFrag", "mMainBannerListVo.columnsList--->" +
                        fragment.bannerList.columnsList.size());
                // Id -100 is what HomeDisItemClickListener sends to ExpectantActivity. The type
                // field holds a drawable resource.
                DisBannerListVo.ColumnVo labour = new DisBannerListVo.ColumnVo();
                labour.id = -100;
                labour.icon = "待产包";
                labour.type = R.drawable.icon_labour;
                labour.name = "待产包";
                // The entry goes first, into the list just received, so loading again does not
                // stack up copies.
                fragment.bannerList.columnsList.add(0, labour);
                // 必须为3的倍数
                int remainder = fragment.bannerList.columnsList.
                        size()%3;
                // The padding completes the last grid row. For example, 7 columns leave remainder
                // 1, so 2 blank ColumnVo objects are added to make 9.
                if (remainder != 0) {
                    int diff = 3 - remainder;
                    for (int i=0; i<diff; ++i) {
                        fragment.bannerList.columnsList.add(new DisBannerListVo.ColumnVo());
                    }
                }
                // 构造
                fragment.gridView.setAdapter(new DisBannerAdapter(fragment.getActivity(),
                        fragment.bannerList.columnsList));
            } break;

            case 33: {
                fragment.errorLayout.setVisibility(View.VISIBLE);
            } break;
        }
    }
}
