package com.zenmelin.aplusbabies.adapter;

/**
 * A chat row's holder as HolderClickListener reads it: the listener the row reports a letter's
 * status to.
 */
class ChatViewHolder {
    ChatAdapter.LetterStatusListener listener;
}
