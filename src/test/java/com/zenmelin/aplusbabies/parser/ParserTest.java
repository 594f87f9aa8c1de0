/*
 * Feeds hand-written JSON replies to the app's response parsers and asserts on the Vos they build.
 * Each test groups parsers under one rule: what null, empty or error input gives; that retCode and
 * retMsg come from the reply's top level; how array entries that are not objects are handled;
 * which optional parts stay null; which level nested fields come from; where counts and paging
 * come from; and conversions of header values. Shared constants give one list post with a vote
 * block, which the paging and vote-total tests reuse.
 */
package com.zenmelin.aplusbabies.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo;
import com.zenmelin.aplusbabies.Vo.HospitalVo;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Vo.MessageListVo;
import com.zenmelin.aplusbabies.Vo.PocketDetailVo;
import com.zenmelin.aplusbabies.Vo.SearchResultVo;
import com.zenmelin.aplusbabies.Vo.TopicVo;
import com.zenmelin.aplusbabies.Vo.UpdateMsgVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Rules the parsers hold when mapping server replies to Vos. JSON uses single quotes for brevity. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /**
     * A vote block with two options counted 3 and 4. The list totals asserted later do not come
     * from these counts.
     */
    private static final String VOTE = "'votePercentage':{'postId':9,'options':[{'count':3},{'count':4}]}";
    /**
     * A minimal list post whose likeCount of 5 becomes the vote's total in list parsers. The empty
     * classify and userAddInfo blocks supply the nested objects a list entry is read with.
     */
    private static final String POST = "{'likeCount':5,'originalUrl':'u','classify':{},"
            + "'userAddInfo':{'introduction':'','pocket':{},'user':{}}," + VOTE + "}";

    @Test
    public void envelopeGivesTheResponseStringOnlyWhenPresentAndNotError() throws JSONException {
        // extractResponse unwraps the "response" field. Null input gives null, the literal 'error'
        // gives null, and otherwise the inner string comes back unchanged, still as JSON text.
        ResponseParser<BaseVo> parser = new SimpleResultParser();
        assertNull(parser.extractResponse(null));
        assertNull(parser.extractResponse("{'response':'error'}"));
        assertEquals("{\"a\":1}", parser.extractResponse("{'response':'{\"a\":1}'}"));
    }

    @Test
    public void guardedParsersReturnNullForNullOrEmptyInputAndSomeForAMissingDataObject() throws JSONException {
        // Each of these fifteen parsers must return null for both null and an empty string.
        ResponseParser<?>[] guarded = {new SimpleResultParser(), new AddItemParser(), new BrandListParser(),
                new ExpectantHomePageParser(), new ExpectantMemosParser(), new ExpectantPocketListParser(),
                new MainListResultParser(), new SendLetterParser(), new ServerTimeParser<Object>(),
                new ShareDataParser(), new TagListParser(), new TopicItemParser(), new UpdateMsgParser(),
                new VotePercentageParser(), new PersonalLettersParser()};
        for (ResponseParser<?> parser : guarded) {
            // The parser's class name is the assertion message, so a failure names the parser that
            // broke.
            String name = parser.getClass().getSimpleName();
            assertNull(name, parser.parse(null));
            assertNull(name, parser.parse(""));
        }
        // parseHospitals is static. Empty text gives null, but an empty object gives an empty
        // list, not null.
        assertNull(HospitalListParser.parseHospitals(""));
        assertEquals(0, HospitalListParser.parseHospitals("{}").size());
        // Without "data" these two drop the status they read and give null.
        assertNull(new PersonalLettersParser().parse("{'retCode':0}"));
        assertNull(new SendLetterParser().parse("{'retCode':0}"));
    }

    @Test
    public void anErrorReplyWithoutDataGivesItsCodeAndMessage() throws JSONException {
        // A reply carrying only retCode and retMsg, with no data, must still give a Vo with both
        // fields set for each of these twelve parsers.
        ResponseParser<?>[] parsers = {new BrandListParser(), new ExpectantHomePageParser(),
                new ExpectantMemosParser(), new MainListResultParser(), new PostSourceParser(),
                new SearchParser(), new SearchTagsParser(), new ServerTimeParser<Object>(),
                new ShareDataParser(), new TagListParser(), new TopicItemParser(), new VotePercentageParser()};
        for (ResponseParser<?> parser : parsers) {
            BaseVo vo = parser.parse("{'retCode':10001,'retMsg':'请重新登录'}");
            String name = parser.getClass().getSimpleName();
            assertEquals(name, 10001, vo.retCode);
            assertEquals(name, "请重新登录", vo.retMsg);
        }
    }

    @Test
    public void retCodeAndRetMsgAreCopiedFromTheTopLevelOfTheReply() throws JSONException {
        // LinkedHashMap keeps insertion order, so the parsers are checked in the listed order.
        // Each value is the reply this test gives that parser, carrying the nested objects it is
        // fed here.
        Map<ResponseParser<?>, String> minimal = new LinkedHashMap<>();
        minimal.put(new SimpleResultParser(), "{}");
        minimal.put(new AddItemParser(), "{}");
        minimal.put(new BrandListParser(), "{'data':{}}");
        minimal.put(new ColumListParser(), "{}");
        minimal.put(new CommentListParser(), "{}");
        minimal.put(new DisBannerListParser(), "{}");
        minimal.put(new ExpectantHomePageParser(), "{'data':{'myLabourChecklist':{},"
                + "'hotLabourChecklist':{'next':'','previous':'','results':[]}}}");
        minimal.put(new ExpectantMemosParser(), "{'data':{'memosList':{'results':[]},'myMemo':{'user':{'babies':[]}}}}");
        minimal.put(new ExpectantPocketListParser(), "{}");
        minimal.put(new HomeBannerListParser(), "{}");
        minimal.put(new MainListParser(), "{}");
        minimal.put(new MainListParser2(), "{}");
        minimal.put(new MainListResultParser(), "{'data':{'classify':{},'votePercentage':{}}}");
        minimal.put(new MessageListParser(), "{}");
        minimal.put(new PersonalLettersParser(), "{'data':{'letterList':[]}}");
        minimal.put(new PocketDetailParser(), "{}");
        minimal.put(new PocketListParser(), "{}");
        minimal.put(new PostLikeParser(), "{}");
        minimal.put(new PostSourceParser(), "{'data':{}}");
        minimal.put(new ProfileParser(), "{}");
        minimal.put(new RecAppListParser(), "{}");
        minimal.put(new SearchParser(), "{'data':{'users':{}}}");
        minimal.put(new SearchResultParser(), "{}");
        minimal.put(new SearchTagsParser(), "{'data':{'tags':{}}}");
        minimal.put(new SendLetterParser(), "{'data':{}}");
        minimal.put(new ServerTimeParser<Object>(), "{'data':{}}");
        minimal.put(new ShareDataParser(), "{'data':{'shareShow':{}}}");
        minimal.put(new TagListParser(), "{'data':{'postsList':{'results':[]}}}");
        minimal.put(new TopicParser(), "{}");
        minimal.put(new TopicParser2(), "{}");
        minimal.put(new TopicItemParser(), "{'topicPostInfo':{}}");
        minimal.put(new UpdateMsgParser(), "{'timestamp':'0'}");
        minimal.put(new VotePercentageParser(), "{'data':{'votePercentage':{}}}");
        for (Map.Entry<ResponseParser<?>, String> e : minimal.entrySet()) {
            // The same code 7 and message 'busy' are added at the top level of every reply, so
            // each parser must read them from there, not from inside data.
            JSONObject reply = new JSONObject(e.getValue()).put("retCode", 7).put("retMsg", "busy");
            BaseVo vo = e.getKey().parse(reply.toString());
            String name = e.getKey().getClass().getSimpleName();
            assertEquals(name, 7, vo.retCode);
            assertEquals(name, "busy", vo.retMsg);
        }
    }

    @Test
    public void entriesThatAreNotObjectsAreSkippedButEndTheMessageList() throws JSONException {
        // The number and the string among the records are skipped and reading goes on, so both
        // named hospitals are kept, with B second.
        List<HospitalVo> hospitals = HospitalListParser.parseHospitals(
                "{'RECORDS':[1,{'hospitalname':'A'},'x',{'hospitalname':'B'}]}");
        assertEquals(2, hospitals.size());
        assertEquals("B", hospitals.get(1).hospitalname);
        // Pocket results, recommended apps and post sources each skip a leading non-object and
        // keep the one object after it.
        assertEquals(1, new PocketListParser().parsePocketList(
                "{'pockets':{'results':[3,{'id':4}]}}").packageList.size());
        assertEquals(1, new RecAppListParser().parseRecAppList(
                "{'data':{'splashList':['a',{'name':'n'}]}}").splashList.size());
        // A null entry is skipped like any other non-object; retCode 0 is present because a failed
        // splash reply is not read at all (see the last test).
        assertEquals(1, new SplashListParser().parseSplashList(
                "{'retCode':0,'data':{'splashList':[null,{'name':'n'}]}}").splash_data_list.size());
        assertEquals(1, new PostSourceParser().parsePostSource(
                "{'data':{'postsList':[7,{'id':2}]}}").postsList.size());
        assertEquals(1, new TopicParser().parseTopic("{'topic':{'results':[1,{'id':2}]}}").results.size());
        // Both topic lists skip: topicHot keeps one of its two entries, and results keeps ids 2
        // and 3, so id 3 sits at index 1.
        TopicVo topic = new TopicParser2().parseTopic("{'topicHot':[0,{'id':1}],"
                + "'topic':{'next':'','previous':'','results':[{'id':2},'x',{'id':3}]}}");
        assertEquals(1, topic.hot.size());
        assertEquals(3, topic.results.get(1).id);

        // The message list is the documented exception: a non-object ends it.
        MessageListVo messages = new MessageListParser().parseMessageList("{'notificationList':{'results':["
                + "{'id':1,'timestamp':'t','personalLetters':{'list':[]}},'x',"
                + "{'id':2,'timestamp':'t','personalLetters':{'list':[]}}]}}");
        // The 'x' ends the list, so the entry with id 2 after it is never read.
        assertEquals(1, messages.messageList.size());
        assertEquals(1, messages.messageList.get(0).id);
    }

    @Test
    public void optionalArraysAndBlocksLeaveTheVoDefaultWhenAbsent() throws JSONException {
        // An empty results array leaves results null rather than an empty list.
        assertNull(new HomeBannerListParser().parseHomeBannerList("{'data':{'bannersList':{'results':[]}}}").results);
        // With no options key the list stays null; with an empty array it becomes an empty list,
        // so the two cases differ.
        assertNull(new VotePercentageParser().parseVotePercentage("{'data':{'votePercentage':{}}}").options);
        assertEquals(0, new VotePercentageParser().parseVotePercentage(
                "{'data':{'votePercentage':{'options':[]}}}").options.size());

        UserExpectantPocketListVo pockets = new ExpectantPocketListParser().parseExpectantPocketList(
                "{'labourChecklistData':[{'id':1,'listItem':{}},{'id':2,'listItem':{'brand':[],'tags':['t']}}]}");
        // An empty listItem leaves brand and tag null, while arrays that are present, even empty
        // ones, become lists.
        assertNull(pockets.checkList.get(0).listItem.brand);
        assertNull(pockets.checkList.get(0).listItem.tag);
        assertEquals(0, pockets.checkList.get(1).listItem.brand.size());
        assertEquals("t", pockets.checkList.get(1).listItem.tag.get(0));

        // TopicParser2 always makes newContent; TopicItemParser leaves it unset without content.
        TopicVo topic = new TopicParser2().parseTopic("{'topicHot':[{'id':1}]}");
        assertEquals(0, topic.hot.get(0).newContent.size());
        assertNull(new TopicItemParser().parseTopicItem("{'topicPostInfo':{}}").newContent);

        // CommentList creates user objects only when present.
        assertNull(new CommentListParser().parseCommentList(
                "{'data':{'comments':{'results':[{'id':1}]}}}").commentList.get(0).replyToUser);
    }

    @Test
    public void nestedValuesAreReadFromTheirOwnLevel() throws JSONException {
        // The detail's own id 99 is not the pocket id: pocket_id comes from 'pocket_id', the
        // owner's id from author.id and isPrivate from 'private'. The post's id 6 lands in
        // pocket_item_id.
        PocketDetailVo detail = new PocketDetailParser().parsePocketDetail("{'data':{'pocketDetail':"
                + "{'id':99,'pocket_id':5,'private':true,'author':{'id':8}},'postsList':{'results':[{'id':6}]}}}");
        assertEquals(8, detail.pocket_master_id);
        assertEquals(5, detail.pocket_id);
        assertTrue(detail.isPrivate);
        assertEquals(6, detail.postsList.get(0).pocket_item_id);

        // Both levels carry avatarToken, and the root one is the one kept.
        assertEquals("root", new ProfileParser().parseProfile(
                "{'avatarToken':'root','profile':{'avatarToken':'inner'}}").avatarToken);

        // myLabourItem comes from the entry with checklistId 1, the first of two. That entry has
        // its own state and city as well as the hospital's, and the Vo keeps both, the hospital's
        // city as hospitalCity. The hot entry's userId comes from its nested user's id.
        ExpectantHomePageVo home = new ExpectantHomePageParser().parseExpectantHomePage("{'data':{"
                + "'myLabourChecklist':{'labourChecklist':[{'checklistId':1,'state':'S','city':'C',"
                + "'hospital':{'state':'HS','city':'HC'}},{'checklistId':2}]},"
                + "'hotLabourChecklist':{'next':'','previous':'','results':[{'checklistId':3,'user':{'id':4}}]}}}");
        assertEquals(1, home.myLabour.myLabourItem.checklistId);
        assertEquals("S", home.myLabour.myLabourItem.state);
        assertEquals("HC", home.myLabour.myLabourItem.hospitalCity);
        assertEquals(4, home.hotLabour.results.get(0).userId);

        // Comment author and reply target are not swapped.
        CommentListVo.CommentVo comment = new CommentListParser().parseCommentList(
                "{'data':{'comments':{'results':[{'user':{'id':1},'replyToUser':{'id':2}}]}}}").commentList.get(0);
        assertEquals(1, comment.user.id);
        assertEquals(2, comment.replyToUser.id);
    }

    @Test
    public void countsAndPagingComeFromTheServerAndPairWithTheirOwnList() throws JSONException {
        // count is the server's 35, not the length of the one-element results.
        assertEquals(35, new PocketListParser().parsePocketList(
                "{'pockets':{'count':35,'results':[{'id':1}]}}").count);
        assertEquals(12, new BrandListParser().parseBrandList("{'data':{'showBrandsCount':12}}").showBrandsCount);
        assertEquals(8, new ColumListParser().parseColumList("{'data':{'posts':{'results':[{'postCount':8,"
                + "'postDate':'1700000000','classify':{}}]}}}").columList.get(0).postCount);
        assertEquals(4, new DisBannerListParser().parseDisBannerList(
                "{'data':{'columnsList':{'count':4,'results':[{'id':1,'tags':[{'id':2}]}]}}}").count);

        // page sits directly in data, while count, next and previous come from postsList.
        MainListItemVo main = new MainListParser2().parseMainList("{'data':{'page':2,"
                + "'postsList':{'count':40,'next':'n','previous':'p','results':[" + POST + "]}}}");
        assertEquals(2, main.data.page);
        assertEquals(40, main.data.count);
        assertEquals("n", main.data.next);
        assertEquals("p", main.data.previous);

        // Each search section keeps its own count and next in fields named after it: items, users
        // and tags.
        SearchResultVo items = new SearchResultParser().parseSearchResult(
                "{'data':{'keyWord':'k','items':{'count':3,'next':'in'}}}");
        assertEquals(3, items.itemCount);
        assertEquals("in", items.itemNext);
        SearchResultVo users = new SearchParser().parseSearchResult("{'data':{'users':{'count':5,'next':'un'}}}");
        assertEquals(5, users.usersCount);
        assertEquals("un", users.usersNext);
        SearchResultVo tags = new SearchTagsParser().parseSearchTags("{'data':{'tags':{'count':6,'next':'tn'}}}");
        assertEquals(6, tags.tagsCount);
        assertEquals("tn", tags.tagsNext);

        MessageListVo messages = new MessageListParser().parseMessageList(
                "{'notificationList':{'count':9,'next':'mn','previous':'mp'}}");
        assertEquals(9, messages.count);
        assertEquals("mn", messages.next);
        assertEquals("mp", messages.previous);
    }

    @Test
    public void listVoteTotalsFollowTheLikeCountWhileTheVoteReplyCarriesItsOwn() throws JSONException {
        // POST's options count 3 and 4, yet voteCount is 5, the post's likeCount. The same holds
        // for MainListParser (reading data.postList) and HomeBannerListParser.
        MainListItemVo main = new MainListParser2().parseMainList(
                "{'data':{'postsList':{'results':[" + POST + "]}}}");
        assertEquals(5, main.data.results.get(0).votePercentage.voteCount);
        assertEquals(2, main.data.results.get(0).votePercentage.options.size());
        assertEquals(5, new MainListParser().parseMainList("{'data':{'postList':[" + POST + "]}}")
                .data.results.get(0).votePercentage.voteCount);
        assertEquals(5, new HomeBannerListParser().parseHomeBannerList("{'data':{'bannersList':{'results':["
                + POST + "]}}}").results.get(0).votePercentage.voteCount);
        // The vote reply supplies its own voteCount, so 11 is kept as given.
        assertEquals(11, new VotePercentageParser().parseVotePercentage(
                "{'data':{'votePercentage':{'voteCount':11,'options':[{}]}}}").voteCount);
    }

    @Test
    public void gatesAndConversionsInTheReplyHeader() throws JSONException {
        // The timestamp arrives as seconds in a string and is scaled to milliseconds: '1700000000'
        // becomes 1700000000000. versionDigit maps to versionCode and apkUrl to downloadUrl.
        UpdateMsgVo update = new UpdateMsgParser().parseUpdateMsg(
                "{'timestamp':'1700000000','versionDigit':12,'apkUrl':'d','apkSize':2048}");
        assertEquals(1700000000000L, update.timestamp);
        assertEquals(12, update.versionCode);
        assertEquals("d", update.downloadUrl);
        // A timestamp that is not a number gives -1 rather than an exception.
        assertEquals(-1, new UpdateMsgParser().parseUpdateMsg("{'timestamp':'soon'}").timestamp);

        // A failed splash reply is not read at all.
        assertEquals(0, new SplashListParser().parseSplashList(
                "{'retCode':1,'data':{'splashList':[{'name':'n'}]}}").splash_data_list.size());
        // An empty search data object is treated like a missing one.
        assertNull(new SearchResultParser().parseSearchResult("{'data':{}}").keyword);
        // The added item's id is the first element of itemCreated.
        assertEquals(31, new AddItemParser().parseAddItemResult("{'itemCreated':[31,32]}").id);
    }
}
