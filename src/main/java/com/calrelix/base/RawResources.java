package com.calrelix.base;

/** Stores resource constant values for raw resources. */
public final class RawResources {
    /**
     * Every member is static, so an instance holds nothing.
     */
    public RawResources() {
    }

    /** IDs for R.raw.* resources: */
    public static final int license_short = 2131099649;
    public static final int recent_changes = 2131099650;
}
