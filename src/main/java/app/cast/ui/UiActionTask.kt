package app.cast.ui

import app.cast.support.CastPlayerHolder

/** The pairing a cast started has ended (either way): the PIN dialog it opened closes. */
class UiActionTask(kind: Int) : (Boolean) -> Unit {
    override fun invoke(paired: Boolean) {
        CastPlayerHolder.pinDialog?.dismiss()
    }
}
