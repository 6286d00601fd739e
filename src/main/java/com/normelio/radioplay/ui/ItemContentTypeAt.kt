/*
 * Turns a per-item content-type function into one that takes an index into items. An index outside
 * the list throws.
 */
package com.normelio.radioplay.ui

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
