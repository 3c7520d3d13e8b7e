/*
 * Fluent builder that stores one integer and, on each toBundle call, writes it into a new Bundle
 * under the key "capabilities".
 */
package com.dranelio.iphonelaunche.applethemer;

import android.os.Bundle;

public class CapabilityBundleBuilder {
    private int capabilities;

    public Bundle toBundle() {
        Bundle capabilityBundle = new Bundle();
        capabilityBundle.putInt("capabilities", this.capabilities);
        return capabilityBundle;
    }

    public CapabilityBundleBuilder setCapabilities(int capabilities) {
        this.capabilities = capabilities;
        return this;
    }
}
