package com.fenralia.app.newsmodule.interfaces;

/** Told when a small video in a component starts playing inline. */
public interface OnSmallVideoPlayListner {
}
