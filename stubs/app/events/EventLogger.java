// Stand-in for Firebase's AnalyticsConnector.
package app.events;

public interface EventLogger {
}
