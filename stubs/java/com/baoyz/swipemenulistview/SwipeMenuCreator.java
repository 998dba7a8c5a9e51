// Stand-in for swipemenulistview 1.3 (com.baoyz.swipemenulistview, not served here): fills each row's menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
