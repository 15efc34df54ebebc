package com.fenralia.app.newsmodule.pay

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.fenralia.app.model.news.CatalogItem

/**
 * The paywall of a paid article. Billing is a stand-in here: there is no payment service, so
 * every purchase answers "unpaid" and the paywall stays in place.
 */
class NormalPayUtil(
    private val activity: Activity,
    private val catalogItem: CatalogItem?,
    private val others: Others,
    private val paidContentListener: PaidContentListener,
    private val autoPay: Boolean,
    private val refreshListener: PayContentResultRefreshListener
) {

    /** The pieces of the screen the paywall works with. */
    abstract class Others {
        abstract fun operation(): String
        abstract fun payView(): List<View>
        abstract fun paidView(): List<View>?
        abstract fun openView(): TextView
        abstract fun getVipPayView(): TextView
    }

    init {
        // The paywall is drawn before the tap handlers exist and before any automatic purchase.
        showPayState(queryPaid())
        for (view in others.payView()) {
            view.setOnClickListener { pay() }
        }
        // With autoPay the purchase runs during construction, so the toast can show as the screen
        // opens.
        if (autoPay) {
            pay()
        }
    }

    /** Billing stand-in: nothing has been bought. */
    private fun queryPaid(): Boolean = false

    private fun showPayState(paid: Boolean) {
        for (view in others.payView()) {
            view.visibility = if (paid) View.GONE else View.VISIBLE
        }
        // Without paid views only the pay views switch.
        others.paidView()?.forEach { it.visibility = if (paid) View.VISIBLE else View.GONE }
        // The open view is always visible and shows operation(), paid or not.
        others.openView().visibility = View.VISIBLE
        others.openView().text = others.operation()
    }

    /** Asks the billing stand-in to buy the content; it answers unpaid, so nothing unlocks. */
    fun pay() {
        val paid = queryPaid()
        if (paid) {
            // The listener gets a PaidMetas whose content is still null.
            paidContentListener.onPaidContent(PaidMetas())
        } else {
            Toast.makeText(activity, "支付未完成，暂不能阅读全文", Toast.LENGTH_SHORT).show()
        }
        // The views are redrawn after every attempt, paid or not.
        showPayState(paid)
    }

    companion object {
        /** Billing stand-in: no one holds a membership. */
        @JvmStatic
        fun isMember(): Boolean = false
    }
}
