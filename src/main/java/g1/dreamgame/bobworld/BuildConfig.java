package g1.dreamgame.bobworld;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
