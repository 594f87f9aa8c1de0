/*
 * Receives the pocket list response for PocketListLoader. On errCode 32 it has the owner split the
 * pockets into the application-wide lists, then notifies the owner's listener. Any other code is
 * ignored, and the listener is not called.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.PocketListVo;

class PocketListCallback implements BaseActivity.ResultCallback<PocketListVo> {
    final PocketListLoader owner;
    
    PocketListCallback(PocketListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(PocketListVo t, int errCode) {
        switch (errCode) {
        case 32:
            owner.splitPockets(t);
            
            if (owner.listener != null) {
                owner.listener.onLoaded();
            }
            break;
        }
        
    }
    
}
