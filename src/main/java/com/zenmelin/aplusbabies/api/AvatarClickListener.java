/*
 * Click handler for the header avatar. It opens PersonalCenterActivity for the user id captured
 * when the header was built, passing the id under the extra key "intent_key_user_id".
 */
package com.zenmelin.aplusbabies.api;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.PersonalCenterActivity;

class AvatarClickListener implements View.OnClickListener {
    final ExpectantHeaderView owner;
    final Context context;
    final int userId;
    
    AvatarClickListener(ExpectantHeaderView owner, Context context, int userId) {
        this.owner = owner;
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("intent_key_user_id", userId);
        context.startActivity(intent);
    }
}
