/*
 * Getter-only contract for enter and exit addresses, a redirect URL, ad flags and a preview ad
 * count, left-right scrolling, and EDownloadAdOption timing for download, set-wallpaper and share
 * ads.
 */
package com.cynelix.core.models;

public interface ApplicationConfig {

    String getAddressOnEnter();

    String getAddressOnExit();

    String getRedirectUrl();

    boolean adsOnList();

    boolean adsOnPreview();

    int adsOnPreviewCount();

    EDownloadAdOption adsOnDownload();

    EDownloadAdOption adsOnSetWallpaper();

    boolean isScrollingLeftRight();

    EDownloadAdOption adsOnShare();
}
