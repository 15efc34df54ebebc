package com.fenralia.app.user.controller;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** A controller of the user module; its requests report through {@link BaseObserver}. */
public class BaseController {
    /** An observer that needs only onNext and onError. */
    public abstract class BaseObserver<T> implements Observer<T> {
        /**
         * Empty, so subclasses implement only onNext and onError; the Disposable is not kept here.
         * As an inner class, each observer holds its controller.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onComplete() {
        }
    }
}
