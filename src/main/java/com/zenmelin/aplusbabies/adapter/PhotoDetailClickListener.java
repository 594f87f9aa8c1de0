/*
 * Starts ChatPhotoDetailActivity from the adapter's context for the Letter stored in the clicked
 * view's tag; any other tag is ignored.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.ChatPhotoDetailActivity;
import com.zenmelin.aplusbabies.Vo.PersonalLetters;

class PhotoDetailClickListener implements View.OnClickListener {

    final ChatAdapter owner;

    PhotoDetailClickListener(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof PersonalLetters.Letter) {
            PersonalLetters.Letter letter = (PersonalLetters.Letter)tag;
            Intent intent = new Intent(owner.context, ChatPhotoDetailActivity.class);
            intent.putExtra("intent_key_is_local", letter.isLocal);
            // Local letters pass localPath and remote ones pass the letter text as the photo URL,
            // and the isLocal flag tells the activity which one it received.
            intent.putExtra("intent_key_photo_url", letter.isLocal ? letter.localPath : letter.letter);
            owner.context.startActivity(intent);
        }
    }
}
