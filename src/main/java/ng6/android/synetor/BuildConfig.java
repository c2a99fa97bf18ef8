package ng6.android.synetor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
