/*
 * Loads the stored user's pockets and sorts them into AplusApplication's shared pockets and
 * selectedPockets lists. load() sends the request through a weakly held activity. On success,
 * PocketListCallback calls splitPockets and then tells the optional OnLoadedListener that the
 * lists are ready. The callback reads the listener field when the response arrives, so setting it
 * after load() still works if it happens before then.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.PocketListVo;
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.parser.PocketListParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.SpUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PocketListLoader {
    
    public interface OnLoadedListener {
        void onLoaded();
    }
    
    private BaseActivity activity;
    /**
     * load() does nothing once this activity has been collected.
     */
    private WeakReference<BaseActivity> activityRef = null;
    OnLoadedListener listener;
    
    public PocketListLoader(BaseActivity activity) {
        activityRef = new WeakReference<BaseActivity>(activity);
    }
    
    public void load() {
        activity = activityRef.get();
        if (activity != null) {
            PocketListParser parser = new PocketListParser();
            String pcUrl = String.format("pockets/%d/", SpUtil.getInstance().getUserId(activity));
            ApiRequest request = new ApiRequestImpl(activity, pcUrl, parser);
            // Only page 1 is requested, at 100 per page, so a user with more pockets gets the
            // first 100.
            request.addParam("page", "1").addParam("postPerPage", "100");
            activity.requestWithDefaultMessage(request, new PocketListCallback(this));
            
        }
    }

    void splitPockets(PocketListVo pocketListVo) {
        
        List<PocketVo> allPockets = pocketListVo.packageList;
        List<PocketVo> pockets = new ArrayList<PocketVo>();
        List<PocketVo> selectedPockets = new ArrayList<PocketVo>();
        
        // A null list leaves the application-wide lists as they were, without clearing
        // them.
        if (allPockets != null) {
            Iterator<PocketVo> iterator = allPockets.iterator();
            PocketVo pocketVo;
            
            while (iterator.hasNext()) {
                pocketVo = iterator.next();
                // Status 2 goes to selectedPockets and status 1 to pockets; any other status is
                // dropped. For example, statuses [1, 2, 3, 1] give two pockets and one selected
                // pocket, and the 3 is left out.
                switch (pocketVo.pocketStatus) {
                case 2:
                    selectedPockets.add(pocketVo);
                    break;
                
                case 1:
                    pockets.add(pocketVo);
                    break;
                }
            }
            
            // Clearing and then calling addAll refills the same list objects, so code holding
            // references to AplusApplication's lists sees the new contents.
            AplusApplication.getInstance().pockets.clear();
            AplusApplication.getInstance().selectedPockets.clear();
            AplusApplication.getInstance().pockets.addAll(pockets);
            AplusApplication.getInstance().selectedPockets.addAll(selectedPockets);
        }
    }
    
    public void setOnLoadedListener(OnLoadedListener listener) {
        this.listener = listener;
    }
}
