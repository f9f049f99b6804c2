// Stand-in for the JD smart-cloud SDK's own AsyncTask, written from the vendored config-net classes'
// calls: execute runs doInBackground on a new thread, cancel stops it from running or interrupts it.
package com.jd.smartcloudmobilesdk.utils;

public abstract class AsyncTask<Params, Progress, Result> {
    private volatile boolean cancelled;
    private Thread worker;

    protected abstract Result doInBackground(Params... params);

    @SafeVarargs
    public final synchronized void execute(final Params... params) {
        if (worker != null) {
            throw new IllegalStateException("task already executed");
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    doInBackground(params);
                }
            }
        }, "jd-async-task");
        worker.start();
    }

    public final synchronized void cancel() {
        cancelled = true;
        if (worker != null) {
            worker.interrupt();
        }
    }
}
