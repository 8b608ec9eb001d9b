/*
 * Holds a composable lambda that renders HorizontalRecommendedCardView, passing no arguments.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import androidx.compose.runtime.Composable

val RecommendedLambda3: @Composable () -> Unit = {
    HorizontalRecommendedCardView()
}
