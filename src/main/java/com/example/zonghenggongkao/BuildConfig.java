package com.example.zonghenggongkao;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
