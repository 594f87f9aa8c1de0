/*
 * LoginGuard callback for VoteDetailActivity; onLoginSuccess is empty, so a login triggers no
 * follow-up here.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class VoteDetailEmptyCallback implements LoginGuard.Callback {
    final VoteDetailActivity owner;

    VoteDetailEmptyCallback(VoteDetailActivity owner) { this.owner = owner; }

    @Override
    public void onLoginSuccess() {
    }
}
