/*
 * Turns the raw offsets of an AppBarLayout into three states and reports only transitions. The
 * final onOffsetChanged classifies each offset, calls the abstract onStateChanged when the new
 * state differs from the stored one, then stores it. The state field starts at IDLE, so a first
 * in-between offset fires no callback.
 */
package com.peltebex.schedule.homepage.view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,       //展开
        COLLAPSED,      //折叠
        IDLE            //中间状态
    }

    public State state = State.IDLE;        //初始化状态为中间状态

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 means fully expanded; offsets grow negative as the bar scrolls up, hence the
        // Math.abs below.
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED,i);   //修改状态标记为展开
            }
            // The field is set after the callback, so inside onStateChanged it still holds the
            // previous state.
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED,i);    //修改状态标记为折叠
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE,i);     //修改状态标记为中间
            }
            state = State.IDLE;
        }
    }

    /**
     * height receives the raw offset, e.g. -300 for COLLAPSED when the total scroll range is 300,
     * or -120 for IDLE.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int height);
}
