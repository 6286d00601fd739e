/*
 * Builds the radio app's single screen in Jetpack Compose: a live-filtered grid of stations over
 * an animated background, with a player bar pinned underneath. RadioScreen reads vm.searchQuery,
 * filters the stations from StationRepository by group, and hands the result to StationGrid.
 * Station taps go back to vm.selectStation. PlayerBar and its children read the view model's
 * playback, cover and volume state each recomposition and call prev, togglePlay, next, toggleMute
 * and updateVolume on it. On Android 13 and later, the notification permission is requested once
 * when the screen first enters composition.
 */
package com.normelio.radioplay.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.normelio.radioplay.data.StationRepository
import com.normelio.radioplay.model.Station
import com.normelio.radioplay.ui.theme.BorderColor
import com.normelio.radioplay.ui.theme.Glass
import com.normelio.radioplay.ui.theme.Magenta
import com.normelio.radioplay.ui.theme.Muted
import com.normelio.radioplay.ui.theme.Pink
import com.normelio.radioplay.ui.theme.TextPrimary
import com.normelio.radioplay.ui.theme.Violet400
import com.normelio.radioplay.ui.theme.Violet500
import com.normelio.radioplay.ui.theme.Violet800
import com.normelio.radioplay.ui.theme.Violet900

/**
 * The background Box sits under a Column whose middle slot, the grid or the empty message, takes
 * weight(1f), so the header and search stay at the top and PlayerBar stays at the bottom whatever
 * the list length.
 */
@Composable
fun RadioScreen(vm: RadioViewModel) {
    val context = LocalContext.current
    // The result callback is empty, so the screen behaves the same whether the user grants or
    // denies the permission.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }
    // Keyed on Unit, this runs once each time RadioScreen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip both the check and the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    val query = vm.searchQuery
    // Recomputed only when the query changes. A station is kept if the query is blank (empty or
    // whitespace) or is a case-insensitive substring of its name or group. Groups left empty are
    // dropped, so a header never shows a count of zero. Example: a group of 5 stations where 2
    // names match becomes (group, 2 stations) and its header reads "2 ст.".
    val grouped = remember(query) {
        StationRepository.groups
            .map { g -> g to StationRepository.byGroup(g).filter {
                query.isBlank() || it.name.contains(query, true) || it.group.contains(query, true)
            } }
            .filter { it.second.isNotEmpty() }
    }

    Box(Modifier.fillMaxSize()) {
        GradientBackground()
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            AppHeader()
            // The field is controlled: each keystroke is written to vm.searchQuery, which
            // recomposes this screen and re-runs the filter above.
            SearchField(query) { vm.searchQuery = it }
            // Shown when no group has any match, taking the same weighted slot as the grid so the
            // player bar does not move.
            if (grouped.isEmpty()) {
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Text("Нічого не знайдено", color = Muted, fontWeight = FontWeight.Medium)
                }
            } else {
                StationGrid(
                    modifier = Modifier.weight(1f),
                    grouped = grouped,
                    currentStationId = vm.currentStation?.id,
                    isPlaying = vm.isPlaying,
                    onStationClick = { vm.selectStation(it) }
                )
            }
            PlayerBar(vm)
        }
    }
}

@Composable
private fun GradientBackground() {
    // Order matters: the blobs paint first and the dot grid is drawn over them.
    Box(Modifier.fillMaxSize()) {
        // Animated drifting color blobs
        AnimatedBlobs()
        DotOverlay()
    }
}

@Composable
private fun AnimatedBlobs() {
    // shift runs 0→1 over 22 s and back again, forever. The blobs below use dx = shift − 0.5,
    // which ranges from −0.5 to 0.5.
    val t = rememberInfiniteTransition(label = "bg")
    val shift by t.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(22000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "shift"
    )
    // Each draw call paints over the previous one, so the base gradient goes first and later blobs
    // tint earlier ones.
    Canvas(Modifier.fillMaxSize()) {
        // base gradient
        drawRect(Brush.linearGradient(
            listOf(Violet900, Color(0xFF2A0845), Color(0xFF3B0764)),
            start = Offset(0f, 0f), end = Offset(size.width, size.height)
        ))
        // Each blob's x fraction moves by 0.06·dx, i.e. ±0.03 of the width. The top-left blob goes
        // from 0.15 at shift 0 to 0.21 at shift 1. The alternating signs make neighbouring blobs
        // drift in opposite directions.
        val dx = shift - 0.5f
        // top-left blob
        drawBlob(this, 0.18f + 0.06f * dx, 0.14f, Color(0xD9A855F7))
        // top-right blob
        drawBlob(this, 0.84f - 0.06f * dx, 0.18f, Color(0xB3E879F9))
        // bottom blob
        drawBlob(this, 0.65f + 0.06f * dx, 0.92f, Color(0xCC7C3AED))
        // bottom-left blob
        drawBlob(this, 0.12f - 0.06f * dx, 0.84f, Color(0xE64C1D95))
    }
}

/**
 * fx and fy are fractions of the canvas size. The radius is 55% of the larger side, so on a
 * 1080×2400 px canvas it is 1320 px. The rect covers the whole canvas, but the gradient fades to
 * transparent at the radius, so only the soft blob shows.
 */
private fun drawBlob(scope: DrawScope, fx: Float, fy: Float, color: Color) {
    scope.drawRect(Brush.radialGradient(
        listOf(color, Color.Transparent),
        center = Offset(scope.size.width * fx, scope.size.height * fy),
        radius = scope.size.maxDimension * 0.55f
    ))
}

@Composable
private fun DotOverlay() {
    Canvas(Modifier.fillMaxSize()) {
        // Dots start at the origin and repeat every 42 dp on both axes. A 400 dp wide canvas gets
        // dots at x = 0, 42, … 378, which is 10 per row. The spacing is positive, so both loops
        // end, but the dot count grows with the screen area.
        val spacing = 42.dp.toPx()
        val r = 1.dp.toPx()
        val color = Color.White.copy(alpha = 0.08f)
        var y = 0f
        while (y < size.height) {
            var x = 0f
            while (x < size.width) {
                drawCircle(color, r, Offset(x, y)); x += spacing
            }
            y += spacing
        }
    }
}

@Composable
private fun AppHeader() {
    // Header row: a gradient-filled rounded tile with the mic icon, then the title and subtitle
    // stacked beside it.
    Row(
        Modifier.fillMaxWidth().padding(start = 18.dp, end = 18.dp, top = 28.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Box(
            Modifier.size(52.dp).clip(RoundedCornerShape(16.dp))
                .background(Brush.linearGradient(listOf(Violet400, Magenta))),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Filled.Mic, null, Modifier.size(26.dp), tint = Color.White)
        }
        Column {
            // The title is painted with a gradient brush via TextStyle, not a solid color.
            Text("Radio Play", style = TextStyle(
                brush = Brush.linearGradient(listOf(Color.White, Magenta, Violet400)),
                fontSize = 30.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.5).sp
            ))
            Text("Українські радіостанції онлайн — наживо", color = Muted, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
    }
}

@Composable
private fun SearchField(query: String, onQueryChange: (String) -> Unit) {
    // Transparent indicator colors remove the underline, leaving only the rounded glass container.
    TextField(
        value = query, onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp).padding(bottom = 22.dp),
        placeholder = { Text("Пошук: назва або регіон…") },
        leadingIcon = { Icon(Icons.Filled.Search, null, tint = Muted) },
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = TextPrimary, unfocusedTextColor = TextPrimary,
            focusedContainerColor = Glass, unfocusedContainerColor = Glass,
            disabledContainerColor = Glass,
            cursorColor = Magenta,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        )
    )
}

@Composable
private fun StationGrid(
    modifier: Modifier,
    grouped: List<Pair<String, List<Station>>>,
    currentStationId: Int?,
    isPlaying: Boolean,
    onStationClick: (Station) -> Unit
) {
    val state = rememberLazyGridState()
    // Adaptive(300.dp) fits as many columns of at least 300 dp as the width allows: one on a
    // typical phone, two in a content area about 664 dp wide.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(300.dp),
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(start = 18.dp, end = 18.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(13.dp),
        horizontalArrangement = Arrangement.spacedBy(13.dp)
    ) {
        // Each group adds a full-width header, its cards, then a full-width spacer. Compose lazy
        // layouts reject duplicate keys, so group names and station ids must each be unique across
        // the list. The "header-" and "spacer-" prefixes keep the string keys apart from the Int
        // station ids.
        grouped.forEach { (group, stations) ->
            item(key = "header-$group", span = { GridItemSpan(maxLineSpan) }) {
                GroupHeader(group, stations.size)
            }
            // Keying by station id lets cards keep their identity when filtering adds or removes
            // items around them.
            items(stations.size, key = { stations[it].id }) { idx ->
                val s = stations[idx]
                StationCard(
                    station = s,
                    selected = s.id == currentStationId,
                    playing = s.id == currentStationId && isPlaying,
                    onClick = { onStationClick(s) }
                )
            }
            item(key = "spacer-$group", span = { GridItemSpan(maxLineSpan) }) {
                Spacer(Modifier.height(8.dp))
            }
        }
        // The footer is the last full-width grid item, so it scrolls with the list and is reached
        // only at the end.
        item(key = "branding", span = { GridItemSpan(maxLineSpan) }) {
            BrandingFooter()
        }
    }
}

@Composable
internal fun GroupHeader(name: String, count: Int) {
    // Layout: the group name, a 1 dp gradient line taking all the remaining width, then a pill
    // with the station count. The 999 dp corner radius is larger than half the pill's height, so
    // the ends are fully rounded.
    Row(
        Modifier.fillMaxWidth().padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(name, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Spacer(Modifier.width(12.dp))
        Box(
            Modifier.weight(1f).height(1.dp)
                .background(Brush.horizontalGradient(listOf(Magenta.copy(alpha = 0.55f), Color.Transparent)))
        )
        Spacer(Modifier.width(12.dp))
        Text(
            "$count ст.",
            modifier = Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(Glass)
                .border(1.dp, BorderColor, RoundedCornerShape(999.dp))
                .padding(horizontal = 10.dp, vertical = 4.dp),
            color = Muted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * selected changes the border gradient, background, subtitle color and LIVE pill. Clip comes
 * before background so the fill is rounded. clickable comes before padding, so the whole card,
 * padding included, responds to taps.
 */
@Composable
internal fun StationCard(station: Station, selected: Boolean, playing: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(22.dp)
    val border = if (selected) Brush.linearGradient(listOf(Violet400, Magenta, Pink))
    else Brush.linearGradient(listOf(BorderColor, BorderColor))
    val bg = if (selected) Violet800 else Glass

    Row(
        Modifier.fillMaxWidth()
            .clip(shape)
            .background(bg)
            .border(1.5.dp, border, shape)
            .clickable(onClick = onClick)
            .padding(15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Box(
            Modifier.size(46.dp).clip(RoundedCornerShape(14.dp))
                .background(Brush.linearGradient(listOf(Violet400.copy(alpha = 0.85f), Magenta.copy(alpha = 0.65f)))),
            contentAlignment = Alignment.Center
        ) {
            // The animated equalizer replaces the play icon only for the selected card while
            // playback is on.
            if (selected && playing) {
                Equalizer()
            } else {
                Icon(Icons.Filled.PlayArrow, null, Modifier.size(22.dp), tint = Color.White)
            }
        }
        Column(Modifier.weight(1f)) {
            Text(station.name, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            Text("Наживо", color = if (selected) Magenta else Muted, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
        Text(
            "LIVE",
            modifier = Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(
                    if (selected) Brush.linearGradient(listOf(Violet500, Pink))
                    else Brush.linearGradient(listOf(Glass, Glass))
                )
                .border(1.dp, BorderColor, RoundedCornerShape(999.dp))
                .padding(horizontal = 9.dp, vertical = 4.dp),
            color = if (selected) Color.White else Muted,
            fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp
        )
    }
}

/**
 * Four bars in a 16 dp bottom-aligned row, so they grow upward. Each bar oscillates between 30%
 * and 100% of its base fraction. Bar 1 (1f) moves between 4.8 dp and 16 dp; bar 2 (0.45f) moves
 * between about 2.2 dp and 7.2 dp. The delays of i×120 ms keep the bars out of step.
 */
@Composable
private fun Equalizer() {
    val t = rememberInfiniteTransition(label = "eq")
    val heights = listOf(0.6f, 1f, 0.45f, 0.8f)
    Row(Modifier.height(16.dp), verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(3.dp)) {
        heights.forEachIndexed { i, h ->
            val anim by t.animateFloat(
                initialValue = h * 0.3f, targetValue = h,
                animationSpec = infiniteRepeatable(tween(900, delayMillis = i * 120, easing = FastOutSlowInEasing), RepeatMode.Reverse),
                label = "bar$i"
            )
            Box(
                Modifier.width(3.dp).fillMaxHeight(anim)
                    .clip(RoundedCornerShape(2.dp)).background(Color.White)
            )
        }
    }
}

/**
 * BoxWithConstraints picks the layout from the width. At 620 dp or more it uses one row with the
 * volume control fixed at 190 dp; below that, the now-playing info sits above a row of controls
 * and the volume slider takes the rest of that row.
 */
@Composable
private fun PlayerBar(vm: RadioViewModel) {
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val wide = maxWidth >= 620.dp
        // The background comes before navigationBarsPadding, so the gradient extends under the
        // navigation bar while the controls stay clear of it.
        Column(
            Modifier.fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color(0x6612002B), Color(0xEB12002B))))
                .navigationBarsPadding()
        ) {
            // A 1 dp border-colored line separates the player bar from the grid above.
            Box(Modifier.fillMaxWidth().height(1.dp).background(BorderColor))
            if (wide) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    NowPlayingInfo(vm, Modifier.weight(1f))
                    PlaybackControls(vm)
                    VolumeControls(vm, Modifier.width(190.dp))
                }
            } else {
                Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    NowPlayingInfo(vm, Modifier.fillMaxWidth())
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        PlaybackControls(vm)
                        VolumeControls(vm, Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun NowPlayingInfo(vm: RadioViewModel, modifier: Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(13.dp)) {
        Box(
            Modifier.size(58.dp).clip(RoundedCornerShape(16.dp))
                .background(Brush.linearGradient(listOf(Violet500, Magenta))),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Filled.Mic, null, Modifier.size(26.dp), tint = Color.White.copy(alpha = 0.9f))
            // Cover art is drawn over the placeholder icon
            if (vm.coverUrl != null) {
                AsyncImage(
                    model = vm.coverUrl, contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Column(Modifier.weight(1f)) {
            Text(vm.stationLabel, color = Magenta, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            // When vm.trackIdle is true the track line is muted and medium weight; otherwise it is
            // bold primary text.
            Text(vm.trackLabel,
                color = if (vm.trackIdle) Muted else TextPrimary,
                fontSize = 15.sp, fontWeight = if (vm.trackIdle) FontWeight.Medium else FontWeight.Bold,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
}

@Composable
private fun PlaybackControls(vm: RadioViewModel) {
    // The middle button's icon and content description follow vm.isPlaying. The skip buttons call
    // vm.prev and vm.next and have no description.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        CircleControl(onClick = { vm.prev() }, diameter = 42.dp) {
            Icon(Icons.Filled.SkipPrevious, null, Modifier.size(22.dp), tint = Color.White)
        }
        CircleControl(onClick = { vm.togglePlay() }, diameter = 52.dp, selected = true) {
            Icon(
                if (vm.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = if (vm.isPlaying) "Пауза" else "Відтворити",
                modifier = Modifier.size(24.dp),
                tint = Color.White
            )
        }
        CircleControl(onClick = { vm.next() }, diameter = 42.dp) {
            Icon(Icons.Filled.SkipNext, null, Modifier.size(22.dp), tint = Color.White)
        }
    }
}

/**
 * RoundedCornerShape(50) means 50 percent corners, which makes the square box a circle. selected
 * switches from the glass fill to the violet-to-magenta gradient. The clip comes before clickable,
 * so the touch ripple stays inside the circle.
 */
@Composable
private fun CircleControl(
    onClick: () -> Unit, diameter: Dp, selected: Boolean = false,
    content: @Composable () -> Unit
) {
    Box(
        Modifier.size(diameter).clip(RoundedCornerShape(50))
            .background(
                if (selected) Brush.linearGradient(listOf(Violet400, Magenta))
                else Brush.linearGradient(listOf(Glass, Glass))
            )
            .border(1.dp, BorderColor, RoundedCornerShape(50))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) { content() }
}

@Composable
private fun VolumeControls(vm: RadioViewModel, modifier: Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The icon shows "off" when vm.muted is true or the volume is exactly 0f, so dragging the
        // slider to zero looks the same as muting.
        CircleControl(onClick = { vm.toggleMute() }, diameter = 38.dp) {
            Icon(
                if (vm.muted || vm.volume == 0f) Icons.Filled.VolumeOff else Icons.Filled.VolumeUp,
                contentDescription = "Гучність",
                modifier = Modifier.size(18.dp),
                tint = TextPrimary
            )
        }
        // With no valueRange given, the Slider uses 0..1, so vm.volume is shown on that scale. It
        // also shows the stored volume while muted, not zero.
        Slider(
            value = vm.volume,
            onValueChange = { vm.updateVolume(it) },
            modifier = Modifier.weight(1f),
            colors = SliderDefaults.colors(
                thumbColor = Color.White,
                activeTrackColor = Magenta,
                inactiveTrackColor = Color.White.copy(alpha = 0.16f)
            )
        )
    }
}

@Composable
private fun BrandingFooter() {
    // Centered padded box so the footer text sits apart from the last card group.
    Box(
        Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            "from studio.example",
            color = Muted, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.5.sp
        )
    }
}
