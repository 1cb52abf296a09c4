package remote.market.google.iap

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Purchase signature check: Google Play signs each purchase's JSON with the app's RSA key, and
 * the app holds the public half (base64, X.509).
 */
object Security {
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * True only when [signature] is a valid signature of [signedData] under [base64PublicKey]. Any
     * empty input, a key that does not decode, or a bad signature gives false.
     */
    fun verifyPurchase(signedData: String, signature: String, base64PublicKey: String): Boolean {
        if (signedData.isEmpty() || signature.isEmpty() || base64PublicKey.isEmpty()) {
            return false
        }
        return try {
            val keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT)
            val publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                .generatePublic(X509EncodedKeySpec(keyBytes))
            val verifier = Signature.getInstance(SIGNATURE_ALGORITHM)
            verifier.initVerify(publicKey)
            verifier.update(signedData.toByteArray())
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: Exception) {
            false
        }
    }
}
