/*
 * Passes taps on a letter in the ChatAdapter list to the ChatActivity it was built with, which
 * shows the resend dialog for that letter.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.adapter.ChatAdapter;
import com.zenmelin.aplusbabies.Vo.PersonalLetters;

class LetterSelectionListener implements ChatAdapter.LetterClickListener {
    final ChatActivity activity;

    LetterSelectionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterClick(PersonalLetters.Letter letter) {
        // Null letters are dropped before reaching the resend dialog.
        if (letter != null) {
            activity.showResendDialog(letter);
        }
    }
}
