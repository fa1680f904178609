// Stand-in for Google Analytics for Firebase's measurement host.
package app.dispatch2;

public class MeasurementHost {
}
