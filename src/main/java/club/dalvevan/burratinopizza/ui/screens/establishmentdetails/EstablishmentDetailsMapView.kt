package club.dalvevan.burratinopizza.ui.screens.establishmentdetails

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import club.dalvevan.burratinopizza.R
import club.dalvevan.burratinopizza.usecases.bitmapDescriptorFromVector
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

/**
 * Shows a static map of one place. Every gesture and control except the map toolbar is off, so the
 * user can't pan, zoom, tilt or rotate the view.
 */
@Composable
fun EstablishmentDetailsMapView(coordinates: LatLng) {
    // Camera centered on the given coordinates
    val cameraPositionState = rememberCameraPositionState {
        // This block runs only when the state is first remembered, so a later coordinates value
        // does not move the camera. With zoom gestures off, 13.5 stays the zoom level.
        position = CameraPosition.fromLatLngZoom(coordinates, 13.5f)
    }

    // Retrieve the local context
    val context = LocalContext.current

    // Define UI settings for the map
    val uiSettings = MapUiSettings(
        compassEnabled = false,
        mapToolbarEnabled = true,
        zoomControlsEnabled = false,
        zoomGesturesEnabled = false,
        rotationGesturesEnabled = false,
        scrollGesturesEnabled = false,
        tiltGesturesEnabled = false,
        scrollGesturesEnabledDuringRotateOrZoom = false,
        indoorLevelPickerEnabled = false,
        myLocationButtonEnabled = false
    )

    // Display the map and marker
    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        uiSettings = uiSettings
    ) {
        // Retrieve the marker drawable; without it no marker is shown
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_google_marker) ?: return@GoogleMap

        // Display the marker on the map
        Marker(
            state = MarkerState(coordinates),
            icon = bitmapDescriptorFromVector(drawable) // Apply the custom icon here
        )
    }
}
