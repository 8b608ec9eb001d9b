/*
 * Holds a composable lambda that renders ToFavoriteButtonView, passing no arguments.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import androidx.compose.runtime.Composable

val RecommendedLambda5: @Composable () -> Unit = {
    ToFavoriteButtonView()
}
