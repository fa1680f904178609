// Stand-in for CameraX's LiveDataObservable.Result.
package cameracore;

public class ValueHolder {
    public Object value;
}
