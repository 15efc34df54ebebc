package com.fenralia.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/** Runs [block] off the main thread; use with [then]: `load { work() } then { result -> show(result) }`. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun <T> load(block: suspend CoroutineScope.() -> T): Deferred<T> = GlobalScope.async(Dispatchers.IO, block = block)

/** Hands the result of [load] to [block] on the main thread. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
infix fun <T> Deferred<T>.then(block: (T) -> Unit): Job = GlobalScope.launch(Dispatchers.Main) { block(this@then.await()) }
