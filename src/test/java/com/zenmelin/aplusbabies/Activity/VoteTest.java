package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Widget.NumberProgressBar;
import com.zenmelin.aplusbabies.Widget.RoundCornerProgressBar;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Votes as a logged-in user meets them: the discovery tab's vote list, a vote's page with its
 * options and comments, voting and the result's shares, and a vote in the home feed, against the
 * API server.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** The vote list, opened from the discovery tab's second banner. */
    static TopicVoteActivity openVotes() throws Exception {
        MainActivity main = MainTest.openDiscovery();
        main.findViewById(R.id.iv_dis_banner_2).performClick();
        TopicVoteActivity votes = Robolectric.buildActivity(TopicVoteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> votes.listData != null);
        return votes;
    }

    /** The page of the list's row for the vote, opened as a tap on that row opens it. */
    static VoteDetailActivity openVote(TopicVoteActivity votes, int id) throws Exception {
        ListView list = votes.zoomListView.getListView();
        for (int i = 0; i < votes.listData.data.results.size(); i++) {
            if (votes.listData.data.results.get(i).id == id) {
                // The list's first row is the zoom header.
                list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i + 1);
                return Robolectric.buildActivity(VoteDetailActivity.class,
                        shadowOf(votes).getNextStartedActivity()).setup().get();
            }
        }
        throw new AssertionError("no row for vote " + id);
    }

    private static List<String> titles(TopicVoteActivity votes) {
        List<String> titles = new ArrayList<>();
        for (MainListItemVo.MainListResult row : votes.listData.data.results) {
            titles.add(row.type + " " + row.title);
        }
        return titles;
    }

    private static JSONArray voters(JSONObject vote, int option) throws Exception {
        return vote.getJSONArray("options").getJSONObject(option).getJSONArray("voters");
    }

    @Test
    public void theListShowsTheServersVotesAndTopicsAndABottomPullLoadsMore() throws Exception {
        TopicVoteActivity votes = openVotes();
        assertEquals("[21 晒晒你的待产包, 11 宝宝第一口辅食你选什么？, 13 宝宝的第一双鞋选什么颜色？, 22 新手妈妈的第一个月]",
                titles(votes).toString());
        // A vote's row counts its votes.
        assertEquals(2, votes.listData.data.results.get(2).likeCount);

        // Older votes fill the server's first page and spill three rows onto a second, which a
        // bottom pull adds; that short page was the last, so the next pull asks nothing.
        for (int i = 0; i < 9; i++) {
            serverRule.server.store.insert("votes", new JSONObject(serverRule.server.store.find("votes", 32).toString())
                    .put("postId", 200 + i).put("title", "旧投票" + i).put("createTime", "176000000" + i));
        }
        new VoteLoadMoreListener(votes).onRefresh(RefreshDirection.BOTTOM);
        ServerRule.await(() -> votes.listData.data.results.size() == 7);
        assertEquals("[13 旧投票2, 13 旧投票1, 13 旧投票0]", titles(votes).subList(4, 7).toString());
        new VoteLoadMoreListener(votes).onRefresh(RefreshDirection.BOTTOM);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertFalse(votes.refreshLayout.isRefreshing());
    }

    /** The result page that the vote page opens on the server's answer to a vote. */
    private static VoteResultActivity openResult(VoteDetailActivity vote) throws Exception {
        // The result opens once the app has the server's answer, which may come after the store changed.
        ServerRule.await(() -> shadowOf(vote).peekNextStartedActivity() != null);
        VoteResultActivity result = Robolectric.buildActivity(VoteResultActivity.class,
                shadowOf(vote).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return result;
    }

    /** The result page's shares, each as its option and its bar's progress. */
    private static List<String> shares(VoteResultActivity result) {
        ListView list = (ListView) result.findViewById(R.id.lv_vote_result);
        ViewGroup shares = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.ll_vote_result_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < shares.getChildCount(); i++) {
            View row = shares.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.tv_vote_result_option)).getText() + " "
                    + ((NumberProgressBar) row.findViewById(R.id.npb_vote_result_progress)).getProgress());
        }
        return shown;
    }

    @Test
    public void choosingAnOptionRecordsItAndTheResultShowsTheServersSharesAndASecondVoteMovesIt() throws Exception {
        TopicVoteActivity votes = openVotes();
        VoteDetailActivity vote = openVote(votes, 32);
        ViewGroup options = (ViewGroup) vote.voteView.getView().findViewById(R.id.ll_vote_options_container);
        assertEquals(3, options.getChildCount());
        // Vote 32 takes one option: choosing a second drops the first.
        options.getChildAt(0).performClick();
        options.getChildAt(1).performClick();
        vote.voteView.getView().findViewById(R.id.tv_vote_action).performClick();

        JSONObject stored = serverRule.server.store.find("votes", 32);
        ServerRule.await(() -> voters(stored, 1).length() == 1);
        assertEquals(1, voters(stored, 1).getInt(0));
        assertEquals(2, voters(stored, 0).length());
        VoteResultActivity result = openResult(vote);
        // The list's row counts the vote once: two before, three now.
        assertEquals(3, votes.listData.data.results.get(2).likeCount);
        // Two of three votes and one of three: the bars stop at the share's whole percent.
        assertEquals("[粉色 66, 蓝色 33, 白色 0]", shares(result).toString());

        // A comment written on the result is listed on the vote page it goes back to.
        result.commentInput.setText("粉色好看");
        result.findViewById(R.id.iv_vote_result_comm_send).performClick();
        ListView list = (ListView) result.findViewById(R.id.lv_vote_result);
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        result.onBackPressed();
        shadowOf(vote).receiveResult(result.getIntent(), shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertEquals("粉色好看", vote.commentAdapter.getComment(0).content);
        assertEquals("评论    1", ((TextView) vote.voteView.getView().findViewById(R.id.tv_vote_comm_count)).getText().toString());

        // The page offers voting again: the user's vote moves to the new choice.
        options.getChildAt(2).performClick();
        vote.voteView.getView().findViewById(R.id.tv_vote_action).performClick();
        ServerRule.await(() -> voters(stored, 2).length() == 1);
        assertEquals(0, voters(stored, 1).length());
        assertEquals("[粉色 66, 蓝色 0, 白色 33]", shares(openResult(vote)).toString());
    }

    @Test
    public void aCommentOnAVoteIsListedAndItsShareLinkShowsTheVote() throws Exception {
        TopicVoteActivity votes = openVotes();
        VoteDetailActivity vote = openVote(votes, 32);
        vote.commentInput.setText("蓝色，男孩女孩都能穿");
        vote.findViewById(R.id.iv_vote_comm_send).performClick();
        ServerRule.await(() -> vote.commentAdapter.getCount() == 1);
        JSONObject stored = serverRule.server.store.findBy("comments", "postId", 32);
        assertEquals("蓝色，男孩女孩都能穿", stored.getString("content"));

        VoteDetailActivity again = openVote(votes, 32);
        ServerRule.await(() -> again.commentAdapter.getCount() == 1);
        assertEquals("蓝色，男孩女孩都能穿", again.commentAdapter.getComment(0).content);
        assertEquals("评论    1", ((TextView) again.voteView.getView().findViewById(R.id.tv_vote_comm_count))
                .getText().toString());

        again.findViewById(R.id.iv_vote_share).performClick();
        String page = ArticleTest.sharedPage(again);
        assertTrue(page, page.contains("<h1>宝宝的第一双鞋选什么颜色？</h1>") && page.contains("<li>粉色 100%</li>"));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        VoteDetailActivity vote = openVote(openVotes(), 32);
        vote.commentInput.setText("   ");
        vote.findViewById(R.id.iv_vote_comm_send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, serverRule.server.store.findBy("comments", "postId", 32));
    }

    @Test
    public void aVoteOpenedByItsIdAloneIsLoadedFromTheServer() throws Exception {
        ServerRule.logIn();
        // Search results and messages name only the vote's id.
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), VoteDetailActivity.class)
                .putExtra(VoteDetailActivity.VOTE_ID_KEY, 32);
        VoteDetailActivity vote = Robolectric.buildActivity(VoteDetailActivity.class, byId).setup().get();
        ServerRule.await(() -> vote.vote != null);
        assertEquals("宝宝的第一双鞋选什么颜色？", ((TextView) vote.voteView.getView().findViewById(R.id.tv_vote_title)).getText());
        assertEquals(3, ((ViewGroup) vote.voteView.getView().findViewById(R.id.ll_vote_options_container)).getChildCount());
        assertEquals(13, vote.vote.type);
    }

    @Test
    public void theCommentInputGrowsOnceWhenTheKeyboardComesUp() throws Exception {
        VoteDetailActivity vote = openVote(openVotes(), 32);
        View root = vote.findViewById(R.id.ll_vote_root);
        AtomicInteger layouts = new AtomicInteger();
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> assertTrue("a layout after every layout", layouts.incrementAndGet() < 20));
        // The keyboard leaves a visible frame far lower than the screen.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(200);
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommonUtils.dp2px(vote, 104f), vote.commentInput.getLayoutParams().height);
    }

    @Test
    public void aVoteInTheHomeFeedShowsInTheVoteListsCard() throws Exception {
        // Vote 31: the feed's two-option card, voted on its left option.
        MainActivity main = MainTest.openMain();
        ListView feed = (ListView) main.findViewById(R.id.listview);
        ServerRule.await(() -> feed.getAdapter().getCount() > 8);
        for (int i = feed.getHeaderViewsCount(); i < feed.getAdapter().getCount(); i++) {
            if (((MainListItemVo.MainListResult) feed.getAdapter().getItem(i)).type == 11) {
                feed.getAdapter().getView(i, null, feed).findViewById(R.id.bt_item_vote_left).performClick();
            }
        }
        JSONObject stored = serverRule.server.store.find("votes", 31);
        ServerRule.await(() -> voters(stored, 0).length() == 2);
        // A third voter takes the right option, so the shares are two thirds and one third.
        voters(stored, 1).put(3);

        TopicVoteActivity votes = openVotes();
        ListView list = votes.zoomListView.getListView();
        View card = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_item_vote_result).getVisibility());
        assertEquals("67", ((TextView) card.findViewById(R.id.tv_item_vote_percent_left)).getText().toString());
        assertEquals("33", ((TextView) card.findViewById(R.id.tv_item_vote_percent_right)).getText().toString());
        // The bars count tenths of a percent.
        assertEquals(670f, ((RoundCornerProgressBar) card.findViewById(R.id.rpb_vote_left_percent)).getProgress(), 0);
        assertEquals(330f, ((RoundCornerProgressBar) card.findViewById(R.id.rpb_vote_right_percent)).getProgress(), 0);
    }

    @Test
    public void aRoundedBarIsAsWideAsItsShareOfTheTrackAndKeepsWithinItsMax() throws Exception {
        RoundCornerProgressBar bar = (RoundCornerProgressBar) View.inflate(RuntimeEnvironment.getApplication(),
                R.layout.item_main_vote, null)
                .findViewById(R.id.rpb_vote_right_percent);
        View progress = bar.findViewById(R.id.layout_progress);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 24);
        bar.setProgress(250f);
        assertEquals(100, progress.getLayoutParams().width);
        bar.setProgress(1500f);
        assertEquals(1000f, bar.getProgress(), 0);
        assertEquals(400, progress.getLayoutParams().width);
        bar.setProgress(0f);
        assertEquals(0, progress.getLayoutParams().width);
    }
}
