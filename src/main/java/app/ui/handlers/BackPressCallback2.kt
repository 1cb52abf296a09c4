package app.ui.handlers

class BackPressCallback2 : androidx.activity.OnBackPressedCallback(true) {

    // Consumes the back press without doing anything.
    override fun handleOnBackPressed() {}
}
