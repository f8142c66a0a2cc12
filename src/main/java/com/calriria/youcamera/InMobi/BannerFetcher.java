/*
 * Callback contract reporting whether a banner fetch succeeded or failed.
 */
package com.calriria.youcamera.InMobi;

public interface BannerFetcher{

    public void onFetchSuccess();

    public void onFetchFailure();
}
