/*
 * Draws the station at a grid index as a card. The card is marked current when its id equals
 * currentStationId, and playing only when it is current and isPlaying is true. A null
 * currentStationId marks no card.
 */
package com.normelio.radioplay.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.normelio.radioplay.model.Station

// Grid item content showing one station's card.
internal class StationItemContent(
    private val stations: List<Station>,
    private val currentStationId: Int?,
    private val isPlaying: Boolean,
    private val onSelect: (Station) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(item: LazyGridItemScope, index: Int) {
        val station = stations[index]
        // Remembering the handler under onSelect and station keeps the same instance across
        // recompositions until one of those changes.
        StationCard(
            station,
            station.id == currentStationId,
            station.id == currentStationId && isPlaying,
            remember(onSelect, station) { StationSelectHandler(onSelect, station) },
        )
    }
}
