package app.core;

/**
 * The owner a native ad was loaded for: its listener and the Context its pages open from.
 */
public final class AdTarget {
    public Object listener;
    public Object context;
}
