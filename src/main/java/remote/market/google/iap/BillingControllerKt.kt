/*
 * Checks a purchase's signed JSON against a public key through Security.verifyPurchase.
 */
package remote.market.google.iap

import com.android.billingclient.api.Purchase

fun Purchase.isSignatureValid(publicKey: String): Boolean {
    return Security.verifyPurchase(originalJson, signature, publicKey)
}
