/*
 * Merges a page of chat letters into the chat list. Tab type 0 puts older letters in front and
 * records whether more exist; tab type 1 appends newer ones and scrolls to the last row. The
 * matching loading flag is cleared first, whatever the result code.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.PersonalLetters;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.Collections;

class LettersLoadCallback implements BaseActivity.ResultCallback<PersonalLetters>{

    final ChatActivity activity;
    // "0" loads older letters, "1" loads newer ones
    final String tabType;

    LettersLoadCallback(ChatActivity activity, String tabType){
        this.activity = activity;
        this.tabType = tabType;
    }

    @Override
    public void onResult(PersonalLetters letters, int code) {
        if("0".equals(tabType)){
            activity.isLoadingOlder = false;
        }else if("1".equals(tabType)){
            activity.isLoadingNewer = false;
        }
        switch (code){
            case 32: {
                // Letters arrive in the opposite of display order, so the page is reversed before
                // it is added.
                Collections.reverse(letters.list);
                if("0".equals(tabType)){
                    activity.hasMoreLetters = letters.moreLetters != 0;
                    int selection = activity.chatListView.getSelectedItemPosition();
                    activity.adapter.prependLetters(letters.list);
                    if(activity.isAtBottom){
                        activity.chatListView.setSelection(activity.adapter.getCount() - 1);
                    }else {
                        // Away from the bottom, the selection shifts by the number of prepended
                        // letters plus one, so selection 3 with 10 new letters becomes 14.
                        if(!CommonUtils.isEmpty(letters.list))
                            activity.chatListView.setSelection(selection + letters.list.size() + 1);
                    }
                }else if("1".equals(tabType)){
                    activity.adapter.appendLetters(letters.list);
                    activity.chatListView.setSelection(activity.adapter.getCount() - 1);
                }
                break;
            }
        }
    }
}
