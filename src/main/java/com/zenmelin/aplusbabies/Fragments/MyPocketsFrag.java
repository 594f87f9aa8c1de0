/*
 * Shows a grid of pockets whose kind and profile flag are fixed by newInstance arguments and read
 * in onCreate. The list arrives through setPockets, before or after the view exists: before, it is
 * kept and handed to the adapter when refreshGrid first builds it; after, it goes straight to the
 * adapter. Tapping a cell launches IntentLauncher with that pocket's id and the my-pocket-list
 * source. Page start and end report to two analytics agents under a page name chosen by the kind.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.adapter.PocketListAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyPocketsFrag extends InnerBaseFragment {
    public static final int typePocketList = 1;
    public static final int typeFollowList = 2;
    /**
     * typePocketList (1) and typeFollowList (2) pick the page name. Any other value is reported
     * under TAG.
     */
    public int pocketType;
    private static final String pocketListPage = "MyPocketListFrag";
    private static final String followListPage = "MyFollowListFrag";

    public static final String argumentKey = "key_argument";
    private GridView gridView;
    List<PocketVo> pockets;
    private PocketListAdapter pocketAdapter;
    public static final String isMyProfileKey = "key_is_my_profile";
    boolean isMyProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as newInstance does; a missing int key reads as 0, which falls
        // into the TAG page name.
        pocketType = getArguments().getInt(argumentKey);
        isMyProfile = getArguments().getBoolean(isMyProfileKey);
        Logger.log(TAG, "pocket type--->" + pocketType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        gridView = (GridView) view.findViewById(R.id.gv_pockets);
        refreshGrid();
        return view;
    }

    /**
     * Builds the adapter and click handler once, on the first call, which needs gridView from
     * onCreateView; later calls only notify the existing adapter of changes.
     */
    public void refreshGrid() {
        if (pocketAdapter == null) {
            pocketAdapter = new PocketListAdapter(getActivity(), pockets);
            gridView.setAdapter(pocketAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks the cell up in the fragment's own list, the one setPockets also passes
                    // to the adapter.
                    PocketVo timeLineVo = pockets.get(position);
                    new IntentLauncher.IntentLauncherBuilder().setRecSrc(StatisticHelper.RecSrcConstants.REC_SRC_MYPOCKET_LIST).withInfo(timeLineVo.id).build().launch(getActivity());
                }
            });
        } else {
            pocketAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Before the adapter exists the list is only stored; refreshGrid passes it to the new adapter.
     */
    public void setPockets(List<PocketVo> pockets) {
        this.pockets = pockets;
        if (pocketAdapter != null)
            pocketAdapter.setPockets(pockets);
    }

    public static MyPocketsFrag newInstance(int pocketType, boolean isMyProfile) {
        MyPocketsFrag pocketFragment = new MyPocketsFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(argumentKey, pocketType);
        bundle.putBoolean(isMyProfileKey, isMyProfile);
        pocketFragment.setArguments(bundle);
        return pocketFragment;
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        if (!AppConstants.enabled) {
            // Each kind reports under its own page name, e.g. 2 under MyFollowListFrag, only when
            // AppConstants.enabled is false; onPageEnd makes the same choice so starts and ends
            // pair up.
            switch (pocketType) {
                case typePocketList:
                    MobclickAgent.onPageStart(pocketListPage); //统计页面
                    TCAgent.onPageStart(getActivity(), pocketListPage);
                    break;
                case typeFollowList:
                    MobclickAgent.onPageStart(followListPage); // 统计页面
                    TCAgent.onPageStart(getActivity(), followListPage);
                    break;
                default:
                    MobclickAgent.onPageStart(TAG); // 统计页面
                    TCAgent.onPageStart(getActivity(), TAG);
                    break;
            }
        }
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        if (!AppConstants.enabled) {
            switch (pocketType) {
                case typePocketList:
                    MobclickAgent.onPageEnd(pocketListPage);
                    TCAgent.onPageEnd(getActivity(), pocketListPage);
                    break;
                case typeFollowList:
                    MobclickAgent.onPageEnd(followListPage);
                    TCAgent.onPageEnd(getActivity(), followListPage);
                    break;
                default:
                    MobclickAgent.onPageEnd(TAG);
                    TCAgent.onPageEnd(getActivity(), TAG);
                    break;
            }
        }
    }
}
