package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's header callbacks (type only; no layout here drives them).
 */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
