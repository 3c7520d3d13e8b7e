/*
 * Immutable pair of a label string and a boolean flag.
 */
package com.dranelio.iphonelaunche.applethemer;

public final class LabeledFlag {
    private final String label;
    private final boolean active;

    public LabeledFlag(String label, boolean active) {
        this.label = label;
        this.active = active;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public String toString() {
        // Example: label "x" with active true gives "{x}true"; a null label prints as "{null}".
        return "{" + this.label + "}" + this.active;
    }
}
