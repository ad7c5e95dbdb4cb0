/*
 * Compile-time constants naming a kit, its packages, build type, version and build number; DEBUG
 * is false, as in a release build.
 */
package unnamed;

public final class AnswersBuildConfig {
  public static final String ANSWERS_PACKAGE = "com.crashlytics.android.answers";
  public static final String BUILD_FLAVOR = "";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String KIT_NAME = "answers";
  public static final String SDK_PACKAGE = "com.crashlytics.sdk.android";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.0";
  public static final String BUILD_NUMBER = "25";
}
