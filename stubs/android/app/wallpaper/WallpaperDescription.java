// Stand-in for the host, not app code: Robolectric 4.18.1's WallpaperManager shadow names this
// API 36 class, which SDK 35 lacks, so WallpaperManager cannot load without it. Empty on purpose.
package android.app.wallpaper;

public final class WallpaperDescription {
}
