package com.callerix.cloudclassroom_bjjxjy;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
