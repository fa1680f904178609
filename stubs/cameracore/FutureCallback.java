// Stand-in for CameraX's FutureCallback.
package cameracore;

public interface FutureCallback {
    void onSuccess(Object value);

    void onError(Throwable error);
}
