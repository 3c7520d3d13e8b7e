package com.dranelio.iphonelaunche.applethemer;

class ProgressAnimator implements Runnable {
    final PopBoostActivity activity;
    final int target;

    ProgressAnimator(PopBoostActivity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        while (activity.progress >= target) {
            activity.progress -= 3;
            System.out.println(activity.progress);
            activity.progressBar.setProgress(activity.progress);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.handler.sendEmptyMessage(0);
    }
}
