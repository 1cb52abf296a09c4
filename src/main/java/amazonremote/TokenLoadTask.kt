package amazonremote

import com.common.impl.amazon.https.TokenCache

/** Reads the Fire TV tokens stored in token.db into TokenCache (CastApp starts it once). */
class TokenLoadTask : Runnable {
    override fun run() {
        TokenCache.tokens.putAll(TokenCache.database.loadAll())
    }
}
