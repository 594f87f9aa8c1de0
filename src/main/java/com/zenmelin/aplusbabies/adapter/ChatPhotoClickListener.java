/*
 * Opens the photo detail screen for the Letter stored as the clicked view's tag. Views whose tag
 * is not a Letter are ignored.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.ChatPhotoDetailActivity;
import com.zenmelin.aplusbabies.Vo.PersonalLetters;

class ChatPhotoClickListener implements View.OnClickListener {

    final ChatAdapter owner;

    ChatPhotoClickListener(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof PersonalLetters.Letter) {
            PersonalLetters.Letter letter = (PersonalLetters.Letter)tag;
            Intent intent = new Intent(owner.context, ChatPhotoDetailActivity.class);
            intent.putExtra("intent_key_is_local", letter.isLocal);
            // A local letter sends its localPath; otherwise the letter text itself is sent as the
            // photo URL, and the isLocal flag tells the activity which one it got.
            intent.putExtra("intent_key_photo_url", letter.isLocal ? letter.localPath : letter.letter);
            owner.context.startActivity(intent);
        }
    }
}
