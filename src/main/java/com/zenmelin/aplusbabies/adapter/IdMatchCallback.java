/*
 * Receives letter sending-state changes and forwards only those whose id equals this letter's id
 * to the adapter, which updates the bound right-side chat holder. Changes for other letters are
 * ignored.
 */
package com.zenmelin.aplusbabies.adapter;

import com.zenmelin.aplusbabies.Vo.PersonalLetters;

class IdMatchCallback implements ChatAdapter.LetterStatusListener {

    final ChatAdapter owner;

    final PersonalLetters.Letter letter;

    final ChatAdapter.RightChatHolder target;

    IdMatchCallback(ChatAdapter owner, PersonalLetters.Letter letter, ChatAdapter.RightChatHolder target) {
        this.owner = owner;
        this.letter = letter;
        this.target = target;}

    @Override
    public void onLetterStatusChanged(int id, int state) {
        if (letter.id == id) {
            owner.updateSendingState(target, state);
        }
    }
}
