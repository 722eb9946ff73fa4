package jp.galvarix.myavatar.animeavatarmaker;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
