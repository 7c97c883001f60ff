/*
 * Gives the support library's FileProvider a class of its own, adding no behaviour.
 */
package com.myapp.Snow.Leopard.HdWallpaper;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
