/*
 * Holds two lists of AdUnitIdBean key/value pairs, one named test and one named normal.
 */
package com.dalvevan.cast.universal.bean

data class AdUnitIdEntity(
    var test: List<AdUnitIdBean>,
    var normal: List<AdUnitIdBean>
) {

    data class AdUnitIdBean(val key: String, val value: String) {
        /**
         * Replaces the generated form only to wrap key and value in single quotes.
         */
        override fun toString(): String {
            return "AdUnitIdBean(key='$key', value='$value')"
        }
    }

}
