package com.fenralia.app.newsmodule.pay

/** Marks the screen that hosts a paywall and refreshes itself after a payment result. */
interface PayContentResultRefreshListener
