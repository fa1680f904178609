// Stand-in for play-services-basement's Clock.
package time;

public class WallClock {
}
