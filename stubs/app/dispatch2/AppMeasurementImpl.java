// Stand-in for Google Analytics for Firebase's AppMeasurement (its service and worker).
package app.dispatch2;

public class AppMeasurementImpl {
    public MeasurementService measurementService;

    public MeasurementService.TaskQueue getTaskRunner() {
        throw new UnsupportedOperationException("stand-in");
    }
}
