/*
 * Wraps one call as a Runnable: run() invokes target.execute(argument). kind selects a switch
 * branch, but both branches make the same call, so every kind behaves the same.
 */
package app.task;

import app.loader.AdLoaderContext;

import app.media.MediaDownloadTask;

public final class CommandTask implements Runnable {

    public final int      kind;
    public final MediaDownloadTask target;
    public final AdLoaderContext argument;

    public CommandTask(MediaDownloadTask target, AdLoaderContext argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.execute(argument);
                break;
            default:
                target.execute(argument);
                break;
        }
    }
}
