/*
 * Forwards a tap on a comment row to the activity's selectComment with the row position; what
 * selecting means is decided there.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener{

    final ExpectantCommActivity activity;

    CommentItemClickListener(ExpectantCommActivity activity){
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectComment(position);
    }
}
