package com.chinaums.xgdswipe.apiimpl;

class PasswordPromptTask implements Runnable {
    final EmvEventHandler owner;

    PasswordPromptTask(EmvEventHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // Uses the static swipeDelegate, which must be set when this runs.
        UMSSwipeICCImpl.swipeDelegate.onDisplayText("请输入密码");
    }
}
