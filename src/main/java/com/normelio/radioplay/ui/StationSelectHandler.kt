/*
 * A no-argument callback that passes its stored station to onSelect when invoked.
 */
package com.normelio.radioplay.ui

import com.normelio.radioplay.model.Station

internal class StationSelectHandler(
    private val onSelect: (Station) -> Unit,
    private val station: Station,
) : () -> Unit {
    override fun invoke() {
        onSelect(station)
    }
}
