package remote.common.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Base for screens built on a view binding: the binding named as type argument is inflated and
 * set as content in onCreate. Also holds the open/close transitions and the common pages a
 * settings screen opens (privacy policy, terms, share, subscription management).
 */
abstract class BaseBindingActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    fun getViewBinding(): VB = binding

    fun binding(): VB = binding

    private var openEnterAnim = 0
    private var openExitAnim = 0
    private var closeEnterAnim = 0
    private var closeExitAnim = 0

    /**
     * Transitions used when this screen opens (called before super.onCreate) and when it
     * finishes.
     */
    fun setActivityAnimations(openEnter: Int, openExit: Int, closeEnter: Int, closeExit: Int) {
        openEnterAnim = openEnter
        openExitAnim = openExit
        closeEnterAnim = closeEnter
        closeExitAnim = closeExit
    }

    /** The same transitions under the names the home, cloud and browser screens call. */
    fun setTransitionAnimations(openEnter: Int, openExit: Int, closeEnter: Int, closeExit: Int) =
        setActivityAnimations(openEnter, openExit, closeEnter, closeExit)

    fun setTransitionAnim(openEnter: Int, openExit: Int, closeEnter: Int, closeExit: Int) =
        setActivityAnimations(openEnter, openExit, closeEnter, closeExit)

    fun setPageAnimations(openEnter: Int, openExit: Int, closeEnter: Int, closeExit: Int) =
        setActivityAnimations(openEnter, openExit, closeEnter, closeExit)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (openEnterAnim != 0 || openExitAnim != 0) {
            overridePendingTransition(openEnterAnim, openExitAnim)
        }
        binding = inflateBinding(this, layoutInflater, null)
        setContentView(binding.root)
    }

    override fun finish() {
        super.finish()
        if (closeEnterAnim != 0 || closeExitAnim != 0) {
            overridePendingTransition(closeEnterAnim, closeExitAnim)
        }
    }

    fun openPrivatePolicy() {
        openUrl(PRIVACY_POLICY_URL)
    }

    fun openTerms() {
        openUrl(TERMS_OF_USE_URL)
    }

    /** Opens the store's subscription page for this app, where the user manages or cancels. */
    fun openSubscriptionManagerPage() {
        openUrl("https://play.google.com/store/account/subscriptions?package=$packageName")
    }

    /** Shares the app's store page through the system share sheet. */
    fun share() {
        val appName = applicationInfo.loadLabel(packageManager).toString()
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, appName)
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
        startActivity(Intent.createChooser(intent, appName))
    }

    /** A page opens in the browser; with no app to open it a toast says so. */
    fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(this, "No browser found on your device!", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val PRIVACY_POLICY_URL = "https://www.castapp.example/privacy-policy/"
        const val TERMS_OF_USE_URL = "https://www.vendor.example/terms-of-use/"
    }
}
