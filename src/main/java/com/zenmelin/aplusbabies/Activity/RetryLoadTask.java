package com.zenmelin.aplusbabies.Activity;

class RetryLoadTask implements Runnable {
    final UploadCompleteListener owner;

    RetryLoadTask(UploadCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Repeats the upload of owner.task.path, passing the path as both path arguments.
        owner.task.sender.uploader.upload(owner.task.path, 1, owner.task.path);

    }
}
