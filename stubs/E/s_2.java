// Stand-in for the ad SDK's per-process random number, sent with each API call as "ran".
package E;

import java.security.SecureRandom;

public final class s_2 {
    public static final Object f = new SecureRandom().nextInt(Integer.MAX_VALUE);
}
