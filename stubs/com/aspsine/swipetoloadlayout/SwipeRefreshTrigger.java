package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's refresh callback (type only).
 */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
