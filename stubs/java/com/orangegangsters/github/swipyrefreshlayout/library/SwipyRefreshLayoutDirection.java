// Stand-in for SwipyRefreshLayout's direction: which end of the content may be pulled.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
