package com.evvenix.support.lib.pullToRefresh;

/**
 * Called from a list's retry views.
 */
public interface LoadMoreListener {

    /**
     * The first page failed and the full-size retry view was tapped.
     */
    void onRequestRetry();

    /**
     * A further page failed and the retry footer was tapped.
     */
    void onRequestLoadMoreRetry();
}
