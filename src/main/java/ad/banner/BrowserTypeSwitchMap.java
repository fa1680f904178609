package ad.banner;

/**
 * Switch cases for the browser types by ordinal: external (1), internal (2).
 */
public final class BrowserTypeSwitchMap {
    public static final int[] values = {1, 2};
}
