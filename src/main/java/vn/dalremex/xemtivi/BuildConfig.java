package vn.dalremex.xemtivi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
