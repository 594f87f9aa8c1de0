/*
 * Posted to ChatActivity's handler after a successful upload; sends the letter through the
 * activity reached from the listener's task, on that handler's thread.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.PersonalLetters;

class SendLetterRunnable implements Runnable {
    final PersonalLetters.Letter letter;
    final UploadCompleteListener parent;

    SendLetterRunnable(UploadCompleteListener parent, PersonalLetters.Letter letter) {
        this.parent = parent;
        this.letter = letter;
    }

    @Override
    public void run() {
        parent.task.activity.sendLetter(this.letter);
    }
}
