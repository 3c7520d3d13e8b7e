/*
 * Immutable pair of a name and a flag that only this package can construct; only the name has a
 * getter.
 */
package com.dranelio.iphonelaunche.applethemer.data;

public final class NamedFlag {
    private final String name;
    private final boolean enabled;

    NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

}
