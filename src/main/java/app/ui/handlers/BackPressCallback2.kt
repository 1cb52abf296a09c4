package app.ui.handlers

class BackPressCallback2 : e.B_2(true) {

    // Consumes the back press without doing anything.
    override fun a() {}
}
