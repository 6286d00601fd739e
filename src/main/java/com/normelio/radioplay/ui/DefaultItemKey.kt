/*
 * A key function that returns null for every item and ignores its input.
 */
package com.normelio.radioplay.ui

internal object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
