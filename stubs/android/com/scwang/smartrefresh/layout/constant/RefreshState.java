// Stand-in for SmartRefreshLayout 1.1.x (not served): the state a SmartRefreshLayout reports.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing,
    Loading
}
