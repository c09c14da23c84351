/*
 * Sleeps 500 ms on its own thread, then posts message 1 to YsdkSdk's main-thread handler, which
 * logs out and clears loginStarted; an interrupt cancels it.
 */
package cn.draritro.commonsdk.impl;

/**
 * 登录异常后稍候登出，让玩家重新登录
 */
class YsdkRetryTask implements Runnable {

    final YsdkLoginCallback.YsdkEventListener listener;

    YsdkRetryTask(YsdkLoginCallback.YsdkEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            return;
        }
        YsdkSdk.handler.sendEmptyMessage(1);
    }
}
