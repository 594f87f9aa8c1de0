/*
 * Updates a sent letter's status in ChatActivity's adapter when the send request returns, then
 * scrolls the chat list to its last item.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.PersonalLetters;
import com.zenmelin.aplusbabies.Vo.SendLetterResult;

class SendLetterCallback implements BaseActivity.ResultCallback<SendLetterResult> {
    final ChatActivity activity;
    final PersonalLetters.Letter letter;

    SendLetterCallback(ChatActivity activity, PersonalLetters.Letter letter) {
        this.activity = activity;
        this.letter = letter;
    }

    @Override
    public void onResult(SendLetterResult result, int status) {
        // The letter is found by its text; if it is no longer in the adapter, nothing is updated
        // or scrolled.
        int index = activity.adapter.indexOfLetter(letter.letter);
        if (index == -1) {
            return;
        }

        // Status 32 gives send status 0; any other status gives 1.
        int sendStatus = (status == 32 ? 0 : 1);

        // 更新消息的发送状态. A null result keeps the local letter id.
        int letterId = (result == null ? letter.id : result.letterId);
        activity.adapter.updateLetterStatus(letter.id, sendStatus, letterId);

        activity.chatListView.setSelection(activity.adapter.getCount() - 1);
    }
}
