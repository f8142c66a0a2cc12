/*
 * Callback contract reporting whether an interstitial fetch succeeded or failed.
 */
package com.calriria.youcamera.InMobi;

public interface InterstitialFetcher {

    public void onFetchSuccess();

    public void onFetchFailure();
}
