package com.fenralia.app.newsmodule.pay

/** Told the unlocked content after a purchase went through. */
abstract class PaidContentListener {
    /**
     * Called from pay() only when the purchase reads as paid.
     */
    abstract fun onPaidContent(metas: PaidMetas)
}
