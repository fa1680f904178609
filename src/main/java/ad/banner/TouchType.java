/*
 * Names three touch gestures: touch down, tap, and tap then flick.
 */
package ad.banner;

public enum TouchType {
    TOUCHDOWN,
    TAP,
    TAP_AND_FLICK;

}
