package com.fenralia.app.model.fragment;

/** A navigation page that is told when its tab is chosen. */
public interface INaviateState {
    void choosed();
}
