/*
 * Click handler for the header's edit button. It starts ExpectantGeneratorActivity with access
 * type 0 and the owner's current labour record, then plays a slide-up entry animation.
 */
package com.zenmelin.aplusbabies.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.ExpectantGeneratorActivity;
import com.zenmelin.aplusbabies.util.ActivityAnim;

class EditClickListener implements View.OnClickListener {
    final ExpectantHeaderView owner;
    final Context context;
    
    EditClickListener(ExpectantHeaderView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ExpectantGeneratorActivity.class);
        intent.putExtra("key_access_type", 0);
        // owner.labour is read when the click happens, not when the listener is built, so a later
        // bindLabour shows up here. It is null if no record was ever bound.
        intent.putExtra("intent_key_user_labour", owner.labour);
        context.startActivity(intent);
        
        // The cast requires the context to be an Activity.
        ActivityAnim.enterSlideUp((Activity) context);
    }
}
