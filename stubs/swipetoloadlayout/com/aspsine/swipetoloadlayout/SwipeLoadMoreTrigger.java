// Stand-in for SwipeToLoadLayout's footer load-more trigger.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
