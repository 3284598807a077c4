package com.baidu.mapapi.base;

import android.app.Application;

/**
 * Stand-in for the map SDK's BmfMapApplication, written from this app's calls: the Application the
 * app's own extends; the map SDK it would start is not part of this build.
 */
public class BmfMapApplication extends Application {
}
