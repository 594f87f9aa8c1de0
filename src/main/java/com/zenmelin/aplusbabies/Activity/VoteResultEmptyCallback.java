/*
 * LoginGuard callback for VoteResultActivity; onLoginSuccess is empty, so a successful login leads
 * to no further action here.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class VoteResultEmptyCallback implements LoginGuard.Callback {
    final VoteResultActivity owner;

    VoteResultEmptyCallback(VoteResultActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess() {
    }
}
