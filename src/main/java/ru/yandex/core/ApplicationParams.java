/*
 * Every getter returns null, so callers get no name, version, build, date or authority values from
 * this class.
 */
package ru.yandex.core;

public class ApplicationParams {

  public String getAppAuthAuthority(){
        return null;
  }

  public String getAppBetaName(){
        return null;
  }

  public String getAppName(){
        return null;
  }

  public String getAppVersion(){
        return null;
  }

  public String getAppBuildNumber(){
        return null;
  }

  public String getAppVcsNumber(){
        return null;
  }

  public String getAppBuildDate(){
        return null;
  }
}
