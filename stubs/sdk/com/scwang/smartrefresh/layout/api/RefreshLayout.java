// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (pull-to-refresh 1.x): what the refresh
// listener is handed; SmartRefreshLayout is the one kind.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadmore();

    void setFooterHeight(float heightDp);
}
