/*
 * Holds a composable lambda that renders VerticalRecommendedCardView, passing no arguments.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import androidx.compose.runtime.Composable

val RecommendedLambda4: @Composable () -> Unit = {
    VerticalRecommendedCardView()
}
