package com.zenmelin.aplusbabies.Activity;

import android.content.DialogInterface;

import com.zenmelin.aplusbabies.Vo.PersonalLetters;

/**
 * Resend button of the resend dialog for one chat letter; the dialog is closed before the letter
 * is sent again.
 */
class LetterDeleteListener implements DialogInterface.OnClickListener {

        final ChatActivity chatActivity;
        final PersonalLetters.Letter letter;

        LetterDeleteListener(ChatActivity chatActivity, PersonalLetters.Letter letter){
            this.chatActivity = chatActivity;
            this.letter = letter;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            chatActivity.updateLetterStatusAndRetry(letter);
        }
    }
