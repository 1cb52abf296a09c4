package util.disposal

class DisposableList {

	val items = ArrayList<Disposable>()

	/**
	 * Items stay in the list, so a second call disposes every item again.
	 */
	fun dispose() {
		// Disposes the items from last to first.
		for(i in items.indices.reversed()) {
			items[i].dispose()
		}
	}
}
