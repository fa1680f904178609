// Stand-in for kotlinx.coroutines' Channel.CHANNEL_DEFAULT_CAPACITY (same system property and default).
package x8;

public final class f_2 {
    public static final int b = Integer.getInteger("kotlinx.coroutines.channels.defaultBuffer", 64);
}
