package com.zenmelin.aplusbabies.Activity;

class RetryLoadTask implements Runnable {
    final UploadCompleteListener owner;

    RetryLoadTask(UploadCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Marks the letter as failed (status 1), so its error view offers the resend, which
        // uploads it again.
        owner.task.activity.adapter.updateLetterStatus(owner.task.index, 1, owner.task.index);

    }
}
