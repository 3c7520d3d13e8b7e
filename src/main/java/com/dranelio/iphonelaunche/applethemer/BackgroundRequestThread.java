/*
 * Thread that, when run, hands its stored query string to the execute method of a new QueryRunner.
 */
package com.dranelio.iphonelaunche.applethemer;

class BackgroundRequestThread extends Thread {
    final TimeoutOwner owner;
    final String query;

    BackgroundRequestThread(TimeoutOwner timeoutOwner, String queryString) {
        this.owner = timeoutOwner;
        this.query = queryString;
    }

    @Override
    public void run() {
        new QueryRunner().execute(this.query);
    }
}
