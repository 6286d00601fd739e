/*
 * Root composable: themes the radio screen and hands it the RadioViewModel scoped to the hosting
 * owner.
 */
package com.normelio.radioplay

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.normelio.radioplay.ui.RadioScreen
import com.normelio.radioplay.ui.RadioViewModel
import com.normelio.radioplay.ui.theme.RadioTheme

@Composable
fun RadioApp() {
    RadioTheme {
        RadioScreen(viewModel<RadioViewModel>())
    }
}
