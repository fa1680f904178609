// Stand-in for the User Messaging Platform's consent state (its lock and loading flag).
package consent;

public class ConsentHolder {
    public final Object lock = new Object();
    public boolean loading;
}
