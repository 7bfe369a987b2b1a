package com.ibm.tpf.rtmc.utilities;

/**
 * An immutable pair of two values.
 *
 * @param <A> type of the primary value
 * @param <B> type of the secondary value
 */
public class RtmcPair<A, B> {

    private final A primary;
    private final B secondary;

    public RtmcPair(A primary, B secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public A getPrimary() {
        return primary;
    }

    public B getSecondary() {
        return secondary;
    }

    /** Written into batched log lines, e.g. "(3, FINE)". */
    @Override
    public String toString() {
        return "(" + primary + ", " + secondary + ")";
    }
}
