/*
 * Routes taps in SearchActivity's result list by the adapter's item type for that position. A
 * "more" row reopens SearchActivity, narrowed to tags or users, with the current keyword. A
 * content row opens the tag, user profile, post, pocket, vote or topic screen for the tapped item.
 * Each content branch checks the item's class first, so an item of the wrong class does nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.SearchResultVo;
import com.zenmelin.aplusbabies.adapter.SearchItemAdapter;
import com.zenmelin.aplusbabies.util.Logger;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.i("SearchActivity", "guan mResultListView itemclick  position:" + position);
        // The type and the item are both looked up by the raw position passed to the listener.
        SearchItemAdapter.ItemType itemType = (SearchItemAdapter.ItemType) activity.searchAdapter.getItemType(position);
        Logger.i("SearchActivity", "guan itemtype:" + itemType.name());
        // A null item fails every instanceof check below, so a content row with no item does
        // nothing.
        Object object = activity.searchAdapter.getItem(position);
        switch (itemType) {
            case TAG_MORE: {
                // The keyword is read from the edit box at tap time, so the new search starts from
                // whatever is typed then.
                Intent tagIntent = new Intent(activity, SearchActivity.class);
                tagIntent.putExtra("intent_key_search_type", "search_type_tag");
                tagIntent.putExtra("intent_key_search_keyword", activity.keywordEdit.getText().toString());
                activity.startActivity(tagIntent);
                break;
            }
            case TAG_CONTENT: {
                // The instanceof check makes a tag row whose item is not a SearchTags do nothing.
                if (object instanceof SearchResultVo.SearchTags) {
                    SearchResultVo.SearchTags tag = (SearchResultVo.SearchTags) object;
                    Intent intent = new Intent(activity, TagsActivity.class);
                    intent.putExtra("intent_key_tag_id", tag.id);
                    intent.putExtra("intent_key_tag_name", tag.name);
                    activity.startActivity(intent);
                }
                break;
            }

            case USER_MORE: {
                // Same as the tag branch, but search_type_user makes the new screen list users.
                Intent userIntent = new Intent(activity, SearchActivity.class);
                userIntent.putExtra("intent_key_search_type", "search_type_user");
                userIntent.putExtra("intent_key_search_keyword", activity.keywordEdit.getText().toString());
                activity.startActivity(userIntent);
                break;
            }
            case USER_CONTENT: {
                if (object instanceof SearchResultVo.SearchUsers) {
                    SearchResultVo.SearchUsers user = (SearchResultVo.SearchUsers) object;
                    Intent intent = new Intent(activity, PersonalCenterActivity.class);
                    intent.putExtra("intent_key_user_id", user.id);
                    activity.startActivity(intent);
                }
                break;
            }
            case ITEM_CONTENT: {
                if (object instanceof SearchResultVo.SearchItem) {
                    SearchResultVo.SearchItem item = (SearchResultVo.SearchItem) object;
                    // The item's type value picks the target: 1 and 3 open PostActivity, 2 opens
                    // PocketActivity, 12 and 13 open VoteDetailActivity, and 21 opens
                    // TopicActivity; any other value opens nothing.
                    switch (item.type) {
                        case 1: {
                            // Only postId is passed here, while the post-source list also sends
                            // the comment and like counts.
                            Intent intent = new Intent(activity, PostActivity.class);
                            intent.putExtra("postId", item.id);
                            activity.startActivity(intent);
                            break;
                        }
                        case 3: {
                            Intent intent = new Intent(activity, PostActivity.class);
                            intent.putExtra("postId", item.id);
                            activity.startActivity(intent);
                            break;
                        }
                        case 2: {
                            Intent intent = new Intent(activity, PocketActivity.class);
                            intent.putExtra("pocket_id", item.id);
                            activity.startActivity(intent);
                            break;
                        }
                        case 12:
                        case 13: {
                            // 12 and 13 share this case body by falling through.
                            Intent voteDetailIntent = new Intent(activity, VoteDetailActivity.class);
                            voteDetailIntent.putExtra("intent_key_vote_id", item.id);
                            activity.startActivity(voteDetailIntent);
                            break;
                        }
                        case 21: {
                            // The topic screen gets its intro text from matchingContent, along
                            // with the title and id.
                            Intent intet = new Intent(activity, TopicActivity.class);
                            intet.putExtra("key_intor_topic", item.matchingContent);
                            intet.putExtra("key_title_topic", item.title);
                            intet.putExtra("key_id_topic", item.id);
                            activity.startActivity(intet);
                            break;
                        }
                    }
                }
                break;
            }

        }
    }
}
