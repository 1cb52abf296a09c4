/*
 * One object implements several callback interfaces, and each method casts target to the type that
 * method needs, so an instance works only for the methods whose cast matches its target. The
 * activity-result path forwards the result to target as a function, and the insets path changes
 * only the close button's top padding.
 */
package app.ui.handlers

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dalvevan.cast.universal.ui.fragment.GuideRateFragment
import kotlin.math.pow

class ListenerAdapter(val target: Any?) :
    ActivityResultCallback<ActivityResult>,
    OnApplyWindowInsetsListener,
    m0.i_2,
    j2.n_2.a_2,
    androidx.media3.session.s_2.g_2 {

    /**
     * A null target makes this a no-op; a non-null target that is not such a function throws.
     */
    override fun onActivityResult(result: ActivityResult) {
        (target as ((ActivityResult) -> Any?)?)?.invoke(result)
    }

    /**
     * 媒体会话回调：调用会话内部对象的 g0()。
     */
    override fun e(info: androidx.media3.session.q_2.d_2?) {
        (target as androidx.media3.session.s_2).g.s.g0()
    }

    /**
     * 处理系统窗口 WindowInsets 变化，完成关闭按钮的 Padding 适配。
     *
     * 核心流程逻辑：
     * 1. 按类型掩码 519 取得系统窗口的 insets。
     * 2. 保留关闭按钮原有的左、右、下内边距，将上内边距替换为 insets 的 top 值。
     * 3. 返回 CONSUMED，表示已消费窗口内边距。
     */
    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(519)

        (target as GuideRateFragment).binding?.ivClose?.let { ivClose ->
            ivClose.setPadding(
                ivClose.paddingLeft,
                insets.top,
                ivClose.paddingRight,
                ivClose.paddingBottom
            )
        }

        // Returning CONSUMED keeps these insets from being passed on to child views.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * 分段传递函数：d 不小于阈值 e 时为 (b * d + c) 的 a 次方，否则为 d 倍的线性斜率。
     */
    override fun g(d: Double): Double {
        val params = target as m0.p_2
        // Example with a=2, b=1, c=0: input 0.5 at or above e gives (1 * 0.5 + 0)^2 = 0.25; an
        // input below e gives params.d times the input.
        return if (d >= params.e)
            (params.b * d + params.c).pow(params.a)
        else
            params.d * d
    }

    /**
     * 将会话状态中的 r、s 分发给播放器监听器。
     */
    override fun invoke(p1: Any?) {
        val state = target as androidx.media3.session.y_2
        (p1 as g2.x_2.c_2).s(
            state.r,
            state.s
        )
    }
}
