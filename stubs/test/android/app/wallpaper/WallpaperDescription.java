// Part of the device stand-in: stands in for android.app.wallpaper.WallpaperDescription (API 36),
// which SDK 35's android-all lacks but Robolectric 4.18.1's ShadowWallpaperManager names in its
// methods; without it WallpaperManager cannot load under Robolectric.
package android.app.wallpaper;

/** Never used: present only so the shadow's methods resolve. */
public final class WallpaperDescription {
}
