/*
 * Adds paging and retry callbacks for music search results.
 */
package com.bradanix.GarroRix.fragments;

public interface IMusicSearchResultsFragmentListener extends IBaseFragmentListener
{
    public void fetchNextPage();
    public void pressedRetry();
}
