// Stand-in for play-services-basement's DefaultClock.
package clock;

public class DefaultClock {
}
