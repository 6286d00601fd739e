/*
 * UI tests of the main screen on a tall 800x1280 dp configuration. ServiceHost is rule 0, so
 * PlaybackService's binder is registered before the compose rule launches MainActivity. One test
 * checks the fixed layout. It scrolls the lazy grid by item key to reach the last group header and
 * the footer, and checks that launch asks for the notification permission. The other test types
 * queries into the search field and checks which cards and group counts remain.
 */
package com.normelio.radioplay

import android.Manifest
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class MainScreenTest {
    @get:Rule(order = 0) val host = ServiceHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun showsHeaderGridFooterAndPlayerBarAndAsksForNotifications() {
        compose.onNodeWithText("Radio Play").assertExists()
        compose.onNodeWithText("Українські радіостанції онлайн — наживо").assertExists()
        compose.onNodeWithText("Пошук: назва або регіон…").assertExists()
        compose.onNodeWithText("KISS FM").assertExists()
        // Exactly two group headers must show the count label for four stations.
        compose.onAllNodesWithText("4 ст.").assertCountEquals(2)
        compose.onNodeWithText("Хіт FM Сучасні хіти").assertExists()
        compose.onNodeWithText("Обери станцію").assertExists()
        compose.onNodeWithText("Натисни play, щоб слухати").assertExists()
        // This is only a lower bound: the lazy grid composes just the cards that fit, so the exact
        // number of LIVE badges depends on the screen size.
        assertEquals(true, compose.onAllNodesWithText("LIVE").fetchSemanticsNodes().size >= 8)
        // Group headers come in StationRepository order; the last one and the footer close the grid.
        compose.onNode(hasScrollAction()).performScrollToKey("header-Radio Jazz")
        compose.onNodeWithText("Radio Jazz").assertExists()
        // performScrollToKey depends on the grid's item keys, here the footer item's key rather
        // than its text.
        compose.onNode(hasScrollAction()).performScrollToKey("branding")
        compose.onNodeWithText("from studio.example").assertExists()
        // Robolectric records the activity's last permission request; it must list
        // POST_NOTIFICATIONS alone.
        val requested = shadowOf(compose.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), requested?.requestedPermissions?.toList())
    }

    @Test
    fun searchKeepsMatchesByNameOrGroupIgnoringCase() {
        val field = compose.onNode(hasSetTextAction())
        // Odd casing and a partial second word still find one station, so the whole query is
        // matched as a case-insensitive substring.
        field.performTextInput("jAzZ gO")
        compose.onNodeWithText("Radio Jazz Gold").assertExists()
        compose.onNodeWithText("1 ст.").assertExists()
        compose.onNodeWithText("KISS FM").assertDoesNotExist()
        // "relax" matches the group, so stations whose names lack it are kept too.
        field.performTextReplacement("relax")
        compose.onNodeWithText("Ефір Радіо Relax").assertExists()
        compose.onNodeWithText("5 ст.").assertExists()
        compose.onNodeWithText("Radio Jazz Gold").assertDoesNotExist()
        // A query that matches nothing shows the empty-state text and leaves no cards at all.
        field.performTextReplacement("zzzz")
        compose.onNodeWithText("Нічого не знайдено").assertExists()
        compose.onAllNodesWithText("LIVE").assertCountEquals(0)
    }
}
