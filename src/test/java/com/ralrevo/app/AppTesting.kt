package com.ralrevo.app

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds, while the app's requests are answered. */
fun waitFor(condition: () -> Boolean) {
    // The limit is ten seconds of wall time, not looper time. The sleep lets the app's background
    // threads answer before the main looper runs what they posted.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Like waitFor, with the main looper's clock moving [step] ms a round, for the screens' delayed work. */
fun settle(step: Long = 20, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        // idleFor moves the paused looper's clock by step, so postDelayed work that falls due
        // within it runs; idle() alone runs only work already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
    }
}

/** The texts of the visible text views under a view. */
fun texts(view: android.view.View): List<String> = when {
    // A view that is not VISIBLE hides its whole subtree, so nothing under a GONE or INVISIBLE
    // parent is listed.
    view.visibility != android.view.View.VISIBLE -> emptyList()
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is android.widget.TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

/** The home screen's tab row, once the navigation has come. */
fun homeTabs(main: MainActivity): com.google.android.material.tabs.TabLayout =
    main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.main_tabs).also { tabs -> waitFor { tabs.tabCount > 0 } }

/** Chooses the home's tab of this title; returns the view of its page. */
fun chooseTab(main: MainActivity, title: String): android.view.View {
    val tabs = homeTabs(main)
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
    shadowOf(Looper.getMainLooper()).idle()
    // The home keeps each tab's fragment in main_content and hides the others. Exactly one must be
    // shown, or single throws.
    return main.supportFragmentManager.fragments.single { it.id == R.id.main_content && !it.isHidden }.requireView()
}

/** Opens the home screen from the app's start and shows the tab of this title; returns the tab's view. */
fun openTab(title: String): Pair<MainActivity, android.view.View> {
    val main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
    return main to chooseTab(main, title)
}

/** The visible view under root whose text is this one. */
fun viewWithText(root: android.view.View, text: String): android.view.View? = when {
    root.visibility != android.view.View.VISIBLE -> null
    root is android.widget.TextView && root.text.toString() == text -> root
    root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
    else -> null
}

/** Taps the view or the nearest of its parents that takes taps. */
fun tap(view: android.view.View) {
    var v: android.view.View? = view
    // Climbs while the view has no click listener and stops at the root, whose parent is not a
    // View.
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? android.view.View
    checkNotNull(v) { "nothing to tap" }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The errors that RxJava could not hand to a subscriber while the action ran; on a device they crash the app. */
fun undeliveredRxErrors(action: () -> Unit): List<Throwable> {
    val errors = mutableListOf<Throwable>()
    io.reactivex.plugins.RxJavaPlugins.setErrorHandler { errors.add(it) }
    try {
        action()
    } finally {
        // Removes the handler even when the action throws, so later errors are not collected into
        // a finished list.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null)
    }
    return errors
}

/** Runs the action while the backend stand-in drops the requests of this path, as a network failure would. */
fun whileDropping(server: com.ralrevo.server.BackendServer, path: String, action: () -> Unit) {
    server.dropped.add(path)
    try {
        action()
    } finally {
        server.dropped.remove(path)
    }
}
