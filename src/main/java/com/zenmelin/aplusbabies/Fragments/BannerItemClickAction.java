/*
 * Turns a click on one home banner page into navigation. The click is reported first with a
 * 1-based slot number, then the banner's numeric type picks the screen to open and the extras it
 * receives. Each instance is bound to one adapter, one position and one banner result, and every
 * intent is started through the adapter's fragment. Types not listed fall to the default branch,
 * which opens nothing.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.content.Intent;

import com.zenmelin.aplusbabies.Activity.ExpectantActivity;
import com.zenmelin.aplusbabies.Activity.MyExpectantActivity;
import com.zenmelin.aplusbabies.Activity.NewTopicActivity;
import com.zenmelin.aplusbabies.Activity.OthersExpectantActivity;
import com.zenmelin.aplusbabies.Activity.PocketActivity;
import com.zenmelin.aplusbabies.Activity.PostActivity;
import com.zenmelin.aplusbabies.Activity.TopicActivity;
import com.zenmelin.aplusbabies.Activity.VoteDetailActivity;
import com.zenmelin.aplusbabies.Vo.HomeBannerListVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatsReporter;

class BannerItemClickAction implements MainBannerFragment.BannerClickListener {
    final HomeRecFrag.BannerPagerAdapter outer;
    /**
     * Zero-based page index; the report and every slot extra send position + 1, so the first
     * banner counts as 1.
     */
    final int position;
    final HomeBannerListVo.BannerResult banner;

    BannerItemClickAction(HomeRecFrag.BannerPagerAdapter adapter, int index, HomeBannerListVo.BannerResult result) {
        outer = adapter;
        position = index;
        banner = result;
    }

    @Override
    public void onBannerClick() {
        // The report runs before the switch, so it also fires for types that open nothing.
        StatsReporter.reportBannerVisit(outer.fragment.getActivity(), position + 1, banner.type, banner.id);
        switch (banner.type) {
            case 1: {
                Intent intent;
                intent = new Intent(outer.fragment.getActivity(), PostActivity.class);
                intent.putExtra("postId", banner.id);
                intent.putExtra("intent_key_post_from", position + 1);
                outer.fragment.startActivity(intent);
                break;
            }
            case 2: {
                Intent intent;
                intent = new Intent(outer.fragment.getActivity(), PocketActivity.class);
                intent.putExtra("pocket_id", banner.id);
                intent.putExtra("intent_key_post_from", position + 1);
                outer.fragment.startActivity(intent);
                break;
            }
            case 3: {
                Intent intent;
                intent = new Intent(outer.fragment.getActivity(), PostActivity.class);
                intent.putExtra("postId", banner.id);
                // Type 3 opens the same post screen as type 1 but passes the slot as a String,
                // e.g. "2" for position 1 rather than the int 2, so this key carries an int for
                // type 1 and a String for type 3.
                intent.putExtra("intent_key_post_from", "" + (position + 1));
                outer.fragment.startActivity(intent);
                break;
            }
            case 12:
            case 13: {//投票
                // The banner's title, introduction, image URL, like count and type are written
                // into its own vote object before that object goes into the intent, so the vote
                // screen receives them all in one extra.
                banner.votePercentage.voteTitle = banner.title;
                banner.votePercentage.voteIntro = banner.introduction;
                banner.votePercentage.votePhotoUrl = CommonUtils.getImageUrl(banner.photoUrl);
                banner.votePercentage.voteLikeCount = banner.likeCount;
                banner.votePercentage.type = banner.type;
                Intent intent = new Intent(outer.fragment.getActivity(), VoteDetailActivity.class);
                intent.putExtra("key_vote_data", banner.votePercentage);
                intent.putExtra("intent_key_vote_id", banner.id);
                intent.putExtra("intent_key_post_from", position + 1);
                outer.fragment.startActivity(intent);
                break;
            }
            case 21: {
                //课题
                Intent intent = new Intent(outer.fragment.getActivity(), TopicActivity.class);
                intent.putExtra("key_intor_topic", banner.introduction);
                intent.putExtra("key_title_topic", banner.title);
                intent.putExtra("key_id_topic", banner.id);
                intent.putExtra("key_like_topic", banner.likeCount);
                intent.putExtra("intent_key_post_from", position + 1);
                outer.fragment.startActivity(intent);
                break;
            }
            case 22: {
                //新课题
                Intent intent = new Intent(outer.fragment.getActivity(), NewTopicActivity.class);
                // Type 22 passes only the id, with no slot number.
                intent.putExtra("intent_key_topic_id", banner.id);
                outer.fragment.startActivity(intent);
                break;
            }
            case 31:
                //外链
                CommonUtils.openLink(outer.fragment.getActivity(), banner.link);
                break;
            case 51: {
                //待产清单owner
                Intent intent = null;
                // The checklist owner's id is compared with the stored user id: a match opens the
                // user's own checklist screen, otherwise the other-user screen, which alone also
                // receives the owner object.
                if (banner.labourChecklistOwner.id == SpUtil.getInstance().getUserId(outer.fragment.getActivity())) {
                    //自己的
                    intent = new Intent(outer.fragment.getActivity(), MyExpectantActivity.class);
                } else {
                    //别人的
                    intent = new Intent(outer.fragment.getActivity(), OthersExpectantActivity.class);
                    intent.putExtra("intent_key_user_info", banner.labourChecklistOwner);
                }
                // Both branches receive the checklist id.
                intent.putExtra("intent_key_expectant_id", banner.id);
                outer.fragment.startActivity(intent);
                break;
            }
            case 52: {
                //待产清单
                Intent intent = new Intent(outer.fragment.getActivity(), ExpectantActivity.class);
                outer.fragment.startActivity(intent);
                break;
            }
            default: {
                break;
            }

        }
    }
}
