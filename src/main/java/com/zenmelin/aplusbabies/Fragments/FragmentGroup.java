/*
 * Shows one layout chosen by resource id, defaulting to R.layout.beauty_1. newInstance sets
 * layoutId on the field instead of in the arguments. onSaveInstanceState therefore writes it under
 * KEY_CONTENT and onCreate reads it back, so a fragment the system recreates through the no-arg
 * constructor keeps its layout instead of reverting to the default. Page start and end go to
 * analytics unless AppConstants.enabled is set.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public final class FragmentGroup extends CommonBaseFramgent{
    private static final String TAG = "FragmentGroup";
    private static final String KEY_CONTENT = "TestFragment:Content";
    public static final String KEY_IS_GUIDED = "key_isguided";
    private int layoutId = R.layout.beauty_1;
    /**
     * The framework recreates fragments through this public no-arg constructor, which leaves
     * layoutId at its default until onCreate restores it.
     */
    public FragmentGroup(){

    }
    public static FragmentGroup newInstance(int layoutId, Context context){
        FragmentGroup frag = new FragmentGroup();
        frag.layoutId = layoutId;
        return frag;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id only when the key is present, so a fresh fragment keeps the value set by
        // newInstance.
        if((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            layoutId = savedInstanceState.getInt(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT, layoutId);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        if(!AppConstants.enabled) {
            MobclickAgent.onPageStart(TAG);
            TCAgent.onPageStart(getActivity(), TAG);
        }
    }
    @Override
    public void onPageEnd() {
        super.onPageEnd();
        if(!AppConstants.enabled) {
            MobclickAgent.onPageEnd(TAG);
            TCAgent.onPageEnd(getActivity(),TAG);
        }
    }
}
