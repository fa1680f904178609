// Stand-in for CameraX's LiveDataObservable.LiveDataObserverAdapter.
package cameracore;

import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * onChanged throws UnsupportedOperationException rather than forwarding.
 */
public class ObserverHolder implements Observer<Object> {
    public final AtomicBoolean enabled = new AtomicBoolean();
    public Dispatcher dispatcher;

    @Override
    public void onChanged(Object value) {
        throw new UnsupportedOperationException("stand-in");
    }

    public interface Dispatcher {
        void dispatch(Object value);
    }
}
