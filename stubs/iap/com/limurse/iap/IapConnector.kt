// Stand-in for the limurse IAP billing library (not served by any registry here; billing services are not rebuilt): it answers unpaid, reporting no price and no purchase by itself.
package com.limurse.iap

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

interface PurchaseServiceListener {
    fun onPricesUpdated(iapKeyPrices: Map<String, List<DataWrappers.ProductDetails>>)

    fun onProductPurchased(purchaseInfo: DataWrappers.PurchaseInfo)

    fun onProductRestored(purchaseInfo: DataWrappers.PurchaseInfo)

    fun onPurchaseFailed(purchaseInfo: DataWrappers.PurchaseInfo?, billingResponseCode: Int?)
}

class DataWrappers {
    data class ProductDetails(val title: String?, val description: String?, val price: String?)

    data class PurchaseInfo(val sku: String, val purchaseState: Int)
}

class IapConnector(
    val context: Context,
    val nonConsumableKeys: List<String> = emptyList(),
    val key: String? = null,
    val enableLogging: Boolean = false
) {
    private val listeners = mutableListOf<PurchaseServiceListener>()
    private val requests = mutableListOf<String>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The listeners added, so a test can deliver prices or a purchase to them itself. */
    val purchaseServiceListeners: List<PurchaseServiceListener> get() = listeners.toList()

    /** Each sku purchase() was asked for, in order. */
    val purchaseRequests: List<String> get() = requests.toList()

    fun addPurchaseListener(listener: PurchaseServiceListener) {
        listeners.add(listener)
    }

    /** Recorded, then answered on the main looper as billing unavailable (response code 3). */
    fun purchase(activity: Activity, sku: String) {
        requests.add(sku)
        val current = listeners.toList()
        mainHandler.post {
            current.forEach { it.onPurchaseFailed(null, BILLING_UNAVAILABLE) }
        }
    }

    companion object {
        const val BILLING_UNAVAILABLE = 3
    }
}
