package com.calrelix.base;

/**
 * Resource class without any resource ID constants.
 */
public final class PlaceholderHolder {
    /**
     * Holds no constants, so an instance carries nothing and the constructor has no work to do.
     */
    public PlaceholderHolder() {
    }
}
