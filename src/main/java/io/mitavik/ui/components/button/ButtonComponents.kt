/*
 * Builds the Google Pay button: a black Material button shaped by the theme, whose row content is
 * a fixed lambda that places the Google Pay logo image. GooglePayButton supplies the click handler
 * and the caller's modifier, and passes googlePayContent as the button's content, so every
 * instance draws the same logo layout.
 */
package io.mitavik.ui.components.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import io.mitavik.core.theme.AppTheme
import com.mitavik.parkcolumbus.R

val googlePayContent: @Composable RowScope.() -> Unit =  {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The image's own align(Center) overrides the Box's TopStart default. The image takes 70%
        // of the width and 75% of the height, and the logo is scaled to fill that height.
        Image(
            painter = painterResource(R.drawable.google_pay_logo),
            contentDescription = "Google Pay",
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .fillMaxHeight(0.75f)
                .align(Alignment.Center),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillHeight
        )
    }
}

@Composable
fun GooglePayButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = AppTheme.dims.buttonHeight),
        shape = AppTheme.shapes.button,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Black),
        content = googlePayContent,
    )
}
