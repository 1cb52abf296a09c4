/*
 * Groups items under category names, in the order the categories were first added. It keeps a list
 * of name and sublist pairs and searches it by name.
 */
package app.cast.viewmodel

import remote.common.media.local.LocalMediaItem

class CategorizedList<T> {
    // 保存分类名称和子列表的对应关系
    val categories = ArrayList<Pair<String, ArrayList<T>>>()

    // 获取所有子列表的并集
    fun getAllItems(): ArrayList<T> {
        // Concatenates the sublists in category order.
        return categories.flatMap { it.second }.toCollection(ArrayList())
    }

    // 获取所有分类的名称
    fun getCategoryNames(): ArrayList<String> {
        return categories.map { it.first }.toCollection(ArrayList())
    }

    /** The category names, as the observers read them. */
    @get:JvmName("categoryNameList")
    val categoryNames: ArrayList<String> get() = getCategoryNames()

    // 根据分类名称获取对应子列表的内容
    fun getItemsByCategory(category: String): ArrayList<T> {
        // An unknown name yields a fresh empty list that is not stored, so adding to it changes
        // nothing.
        return categories.find { it.first == category }?.second ?: arrayListOf()
    }

    fun addItem(category: String, item: LocalMediaItem) {
        var existing = false
        categories.forEach {
            if (it.first == category) {
                existing = true
                it.second.add(item as T)
            }
        }
        if (!existing) {
            // A new category is appended at the end.
            categories.add(category to arrayListOf(item as T))
        }
    }

}
