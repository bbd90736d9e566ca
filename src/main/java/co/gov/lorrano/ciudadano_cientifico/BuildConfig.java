package co.gov.lorrano.ciudadano_cientifico;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.gov.lorrano.ciudadano_cientifico";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "2.12.0";
}
