/*
 * Empty Application subclass that adds nothing to the platform Application.
 */
package com.obravan.app;

import android.app.Application;

public class BaseApplication extends Application {
}
