/*
 * Hosts the Compose UI and connects Google Play billing to MainViewModel. onCreate shows the
 * splash screen and sets content whose purchase button calls purchase(). It then builds an
 * IapConnector for the single non-consumable "removeads" product and registers a listener that
 * writes the price and pro status into the view model. Ads start only if the view model does not
 * report a pro user during onCreate.
 */
package com.jalrovex.tiktok_video_downloader.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.limurse.iap.DataWrappers
import com.limurse.iap.IapConnector
import com.limurse.iap.PurchaseServiceListener
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    private val viewModel: MainViewModel by viewModels()
    private var iapConnector: IapConnector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Install splash screen before super.onCreate()
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            MainComponent(onPurchaseClick = { purchase() })
        }

            // Every "removeads" string in this class must match this key, or prices and purchases
            // will not be recognised.
            val premiumKey = listOf("removeads")
            iapConnector = IapConnector(
                context = this,
                nonConsumableKeys = premiumKey,
                key = "YOUR_PLAY_LICENSE_KEY",
                enableLogging = true
            )
            iapConnector?.apply {
                addPurchaseListener(object : PurchaseServiceListener {
                    override fun onPricesUpdated(iapKeyPrices: Map<String, List<DataWrappers.ProductDetails>>) {
                        // Prices of the available products are received here
                        val productPrice = iapKeyPrices["removeads"]?.first()
                        // A price of "$2.99" becomes "$2.99/lifetime"; with no details for the
                        // key, productPrice is null and the text reads "null/lifetime".
                        viewModel.setProductPrice("${productPrice?.price}/lifetime")
                    }

                    override fun onProductPurchased(purchaseInfo: DataWrappers.PurchaseInfo) {
                        //handle product purchase; purchase state 1 means purchased
                        if (purchaseInfo.sku == "removeads" && purchaseInfo.purchaseState == 1) {
                            // Both a new purchase and a restored one set pro, so a reinstall
                            // regains pro status once the restore arrives.
                            viewModel.setPro(true)
                        }
                    }

                    override fun onPurchaseFailed(
                        purchaseInfo: DataWrappers.PurchaseInfo?,
                        billingResponseCode: Int?
                    ) {
                    }

                    override fun onProductRestored(purchaseInfo: DataWrappers.PurchaseInfo) {
                        //Purchase restored; purchase state 1 means purchased
                        if (purchaseInfo.sku == "removeads" && purchaseInfo.purchaseState == 1) {
                            viewModel.setPro(true)
                        }
                    }
                })
            }

        // This check runs once, at creation; a pro status set later by the listener does not undo
        // ad setup, and a null value also skips ads because only false matches.
        if (viewModel.isProUser().value == false){
            viewModel.initializeAdsManager(this)
        }

    }

    fun purchase(){
        // The ?. call does nothing while iapConnector is null; passing this Activity lets the
        // billing flow open over it.
        iapConnector?.purchase(this, "removeads")
    }
}
