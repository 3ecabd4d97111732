/*
 * Callback pair for an online list load: the fetched image URLs, or whether the network is
 * available.
 */
package com.online;

/**
 * Told when the online list has been fetched, or that there is no network.
 */
public interface onDataLoad {

    void onlistLoaded(String[] imageUrls);

    void isInternetAvailable(boolean isavailable);
}
