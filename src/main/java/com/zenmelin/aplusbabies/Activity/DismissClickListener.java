/*
 * Dialog button listener whose click only dismisses the dialog and leaves the chat screen as it
 * is.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

        final ChatActivity activity;
        DismissClickListener(ChatActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }
