// Stand-in for Google Analytics for Firebase's trigger-URI job.
package tasks;

public class TriggerTask implements Runnable {
    public TriggerTask(Object service, int kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("stand-in");
    }
}
