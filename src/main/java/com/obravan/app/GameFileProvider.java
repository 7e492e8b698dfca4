/*
 * Subclasses the support-library FileProvider without changes, giving the app a provider class of
 * its own.
 */
package com.obravan.app;

import android.support.v4.content.FileProvider;

public class GameFileProvider extends FileProvider {
}
