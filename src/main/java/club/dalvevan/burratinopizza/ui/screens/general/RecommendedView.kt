/*
 * Compose pieces for a recommended block. RecommendedView shows a title and then the same
 * CardContent twice, once laid out in a Row card and once in a Column card. Each card builds its
 * own ToFavoriteButtonView, whose checked state lives only in that composable.
 */
package club.dalvevan.burratinopizza.ui.screens.general

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import club.dalvevan.burratinopizza.App
import club.dalvevan.burratinopizza.R

@Composable
fun ToFavoriteButtonView() {
    var favorite by remember { mutableStateOf(false) }
    // The icon and its content description both follow the state, so a test or screen reader finds
    // favorite_add before a tap and favorite_remove after it.
    IconToggleButton(checked = favorite, onCheckedChange = { favorite = it }) {
        Icon(
            painterResource(if (favorite) R.drawable.ic_favorite else R.drawable.ic_favorite_border),
            stringResource(if (favorite) R.string.favorite_remove else R.string.favorite_add)
        )
    }
}

@Composable
private fun CardContent() {
    // A null content description keeps the placeholder image out of accessibility.
    Image(painterResource(App.generalIcons.placeholderId), null)
    Text(stringResource(R.string.recommended_item))
    ToFavoriteButtonView()
}

@Composable
fun HorizontalRecommendedCardView() {
    Card { Row { CardContent() } }
}

@Composable
fun VerticalRecommendedCardView() {
    Card { Column { CardContent() } }
}

@Composable
fun RecommendedView() {
    Column {
        Text(stringResource(R.string.recommended))
        HorizontalRecommendedCardView()
        VerticalRecommendedCardView()
    }
}
