/*
 * Client for post-related requests: the likers of a post and pages of its comments. One shared
 * instance keeps a weak reference to an activity and sends each ApiRequestImpl through it.
 * fetchLikers wraps its LikersCallback in LikersCallbackAdapter, while fetchComments passes its
 * ResultCallback straight through.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.PostLikeVo;
import com.zenmelin.aplusbabies.parser.CommentListParser;
import com.zenmelin.aplusbabies.parser.PostLikeParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.SpUtil;

import java.lang.ref.WeakReference;

public class PostApi {
    
    public static interface LikersCallback {
        void onLikers(PostLikeVo result, int errCode);
    }
    
    private static PostApi instance = null;
    private WeakReference<BaseActivity> activityRef = null;

    private PostApi(BaseActivity activity) {
        activityRef = new WeakReference<BaseActivity>(activity);
    }
    
    /**
     * Unlike LabourChecklistApi, the stored activity is replaced only when it is missing or has
     * been collected. While the earlier activity is alive, requests keep going through it even
     * when another activity asks.
     */
    public static PostApi getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new PostApi(activity);
        } else if (instance.activityRef == null || instance.activityRef.get() == null) {
            instance.activityRef = new WeakReference<BaseActivity>(activity);
        }
        
        return instance;
    }
    
    /**
     * 获取点赞者列表
     */
    public void fetchLikers(int postId, final LikersCallback callback) {
        // A null callback or a collected activity makes this do nothing. Unlike fetchComments, no
        // (null, -1) result is reported.
        if (callback != null) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                PostLikeParser parser = new PostLikeParser();
                ApiRequest likerApiRequest = new ApiRequestImpl(activity,
                        "like/likers/", parser);
                // Asks for the first page of up to 500 likers.
                likerApiRequest.addParam("postId", "" + postId)
                        .addParam("page", "1").addParam("userPerPage", "500");

                activity.requestWithDefaultMessage(likerApiRequest,
                        new LikersCallbackAdapter(this, callback));
            }
        }
    }
    
    /**
     * 获取评论
     */
    public void fetchComments(int postId, int onlyVipComment, int page,
            int postPerPage,
            boolean showProgress,
            final BaseActivity.ResultCallback<CommentListVo> callback) {
        
        if (callback != null) {
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                callback.onResult(null, -1);
            } else {
                ApiRequestImpl commentListApiRequest = new ApiRequestImpl(activity,
                        "comments/list/", new CommentListParser());
                // The user id is the locally stored one, and onlyVipComment is sent under the name
                // itemType.
                commentListApiRequest.addParam("userId", "" + SpUtil.getInstance().getUserId(activity))
                    .addParam("postId", "" + postId)
                    .addParam("page", "" + page)
                    .addParam("postPerPage", ""+ postPerPage)
                    .addParam("itemType", "" + onlyVipComment);
                
                // showProgress decides whether the loading text is shown while the request runs.
                activity.request(commentListApiRequest, showProgress, callback, "正在加载");
            }
        }
    }
}
