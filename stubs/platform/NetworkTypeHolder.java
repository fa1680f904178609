// Stand-in for Media3's NetworkTypeObserver.
package platform;

public class NetworkTypeHolder {
    /**
     * Only throws, instead of recording the type.
     */
    public static void updateType(int networkType, NetworkTypeHolder holder) {
        throw new UnsupportedOperationException("stand-in");
    }
}
