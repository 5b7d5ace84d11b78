/*
 * Banner variant of the adapter contract, adding removal of the banner.
 */
package com.selnovex.ad.sdk.core;

public interface BannerAdAdapter extends AdAdapter {
    void removeBanner();
}
