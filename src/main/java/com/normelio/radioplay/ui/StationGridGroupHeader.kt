package com.normelio.radioplay.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.normelio.radioplay.model.Station

// Grid item content showing a group's header with its station count.
internal class StationGridGroupHeader(
    private val group: String,
    private val stations: List<Station>,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyGridItemScope) {
        // The count is the size of the list passed in; three stations show 3.
        GroupHeader(
            group,
            stations.size,
        )
    }
}
