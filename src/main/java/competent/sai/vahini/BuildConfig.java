package competent.sai.vahini;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
