package com.dranelio.iphonelaunche.applethemer;

class ProgressAnimator implements Runnable {
    final PopBoostActivity activity;
    final int target;

    ProgressAnimator(PopBoostActivity a, int t) {
        activity = a;
        target = t;
    }

    @Override
    public void run() {
        while (activity.progressMax >= target) {
            activity.progressMax -= 3;
            System.out.println(activity.progressMax);
            activity.progressBar.setProgress(activity.progressMax);
            try {
                Thread.sleep(50);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
        }
        activity.handler.sendEmptyMessage(0);
    }
}
