/*
 * Records a first-open time string, a version number and three collections of date strings.
 */
package com.dalvevan.cast.universal.bean

data class AppReviewBean(
    var firstOpenTime: String,
    var version: Int,
    val gpDateList: ArrayList<String> = arrayListOf(),
    val customConnectDateList: ArrayList<String> = ArrayList(),
    val customFirstCastDateList: MutableSet<String> = mutableSetOf(),
)
