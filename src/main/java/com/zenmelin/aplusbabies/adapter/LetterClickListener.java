/*
 * Forwards a tap to the adapter's letter listener with the Letter stored in the view's tag.
 * Nothing happens when no listener is set or the tag is not a Letter.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

import com.zenmelin.aplusbabies.Vo.PersonalLetters;

class LetterClickListener implements View.OnClickListener {

    final ChatAdapter owner;

    LetterClickListener(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof PersonalLetters.Letter) {
                owner.listener.onLetterClick((PersonalLetters.Letter) tag);
            }
        }
    }
}
