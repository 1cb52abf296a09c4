package app.sniff

import android.content.Context
import android.os.Handler
import extra.ExtraSniffer
import handler.UrlHandler
import listener.ParsedResultListener
import main.MainSniffer
import parse.MediaExtensions
import video.detect.ParseSession
import task.TaskRunnable
import java.util.ArrayList

class SniffManager(
    context: Context,
    videoParsedListener: ParsedResultListener
) {
    // 子線程Handler，用於在子線程中執行視頻嗅探
    val handlerHolder: ParseSession = ParseSession(context, videoParsedListener)

    // 存儲視頻嗅探器的集合
    val sniffers = ArrayList<UrlHandler>()

    // 當前頁面URL
    var pageUrl = ""

    // 初始化方法，創建子線程Handler和視頻嗅探器集合
    init {
        // 創建子線程Handler
        val thread = handlerHolder.thread
        // Started first, because the next line reads its looper.
        thread.start()
        // Until this is set, the null-safe post in sniff skips the url.
        handlerHolder.handler = Handler(thread.looper)

        // 添加視頻嗅探器到集合中
        sniffers.add(MainSniffer(context, videoParsedListener))
        sniffers.add(ExtraSniffer(context, videoParsedListener))
    }

    // Posts the url to the parse thread unless the page or the url is one that is not sniffed
    fun sniff(url: String) {
        val pageUrl = pageUrl
        val session = handlerHolder
        // Urls found on pages from these two hosts are never sniffed.
        if (!pageUrl.contains("youtube.com") && !pageUrl.contains("vimeo.com")) {
            // Urls with this prefix, or carrying both the host and the video mime type, skip the
            // extension check.
            if (!url.startsWith("https://stream-1-1-ip4.loadshare.org")
                && (!url.contains("ixigua.com") || !url.contains("mime_type=video"))
            ) {
                // Other urls go on only when they carry a known media extension
                if (MediaExtensions.ALL.none { url.length > 0 && url.contains(".$it") }) {
                    // An empty url never matches, so it always stops here.
                    return
                }
            }
            // Nothing is posted while the session handler is still null.
            session.handler?.post(TaskRunnable(4, url, session))
        }
    }
}
