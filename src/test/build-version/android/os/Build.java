package android.os;

/**
 * Test-only stand-in for android.os.Build$VERSION, put on surefire's class path ahead of android-all:
 * RxJava 1 and conscrypt look it up outside Robolectric's sandbox, where the real one can't initialise.
 * Only Build$VERSION.class is kept (build/android-prepare.sh).
 */
public class Build {
  public static class VERSION {
    public static final int SDK_INT = 0;
  }
}
