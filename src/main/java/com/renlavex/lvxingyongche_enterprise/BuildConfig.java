package com.renlavex.lvxingyongche_enterprise;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
