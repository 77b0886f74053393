/*
 * Builds the Compose pairing screen: a column of heading and instruction texts, a drawn head-unit
 * illustration, and a full-width button that hands control back through the onScan callback. Two
 * weighted spacers share the leftover height so the illustration floats midway between the texts
 * and the button. The illustration stacks a rounded screen with a QR icon under a Canvas that
 * draws four corner brackets. Colours and the button radius come from the car values.
 */
package ru.lorvedex.carlink.phone.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QrCode2
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Pairing screen: asks the user to scan the QR code shown on the head unit, with the
 * head unit drawn as an illustration between the text and the scan button.
 *
 * @param onScan starts the QR scan.
 */
@Composable
fun PairScreen(onScan: () -> Unit) {
    // The background is applied before safeDrawingPadding, so the colour also fills behind system
    // bars and cutouts. The 24/16 dp padding then insets the content from the safe area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(car.background)
            .safeDrawingPadding()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Привязка автомобиля",
            color = car.text,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(top = 12.dp),
        )

        Spacer(Modifier.height(40.dp))

        Text(
            text = "Отсканируйте QR-код\nна экране магнитолы",
            color = car.text,
            fontSize = 26.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 32.sp,
        )

        Spacer(Modifier.height(12.dp))

        Text(
            text = "Откройте CarLink на магнитоле и наведите камеру телефона на код.",
            color = car.textMuted,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )

        // This spacer and the one after the illustration each take half of the height left over
        // once fixed items are measured. On a short screen both shrink to zero before anything
        // else gives way.
        Spacer(Modifier.weight(1f))

        HeadUnitIllustration()

        Spacer(Modifier.weight(1f))

        Button(
            onClick = onScan,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(car.tileRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = car.primaryButton,
                contentColor = car.primaryButtonContent,
            ),
        ) {
            // The button passes onScan straight through, so this screen itself keeps no scanning
            // state.
            Text(text = "Сканировать QR-код")
        }
    }
}

/**
 * The head unit, drawn: a rounded "screen" holding a large QR glyph, framed by four
 * corner brackets that mark it as the scan target. Uses [car] colours only.
 */
@Composable
private fun HeadUnitIllustration() {
    // Read here during composition and captured by the Canvas lambda. Inside the local corner()
    // function, the bare name corner in value position still resolves to this colour, not to the
    // function.
    val corner = car.text
    // Sizing example: a 300 px wide column gives this box 246 px width and about 189 px height.
    // The inner screen is then about 207 by 138 px, centred.
    Box(
        modifier = Modifier
            .fillMaxWidth(0.82f)
            .aspectRatio(1.3f),
        contentAlignment = Alignment.Center,
    ) {
        // The head-unit screen the QR sits on.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.84f)
                .aspectRatio(1.5f)
                .clip(RoundedCornerShape(18.dp))
                .background(car.card),
            contentAlignment = Alignment.Center,
        ) {
            // The 96 dp tile around an 80 dp icon leaves an 8 dp margin on each side.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(car.background),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription makes the icon decorative, so accessibility services
                // skip it.
                Icon(
                    imageVector = Icons.Outlined.QrCode2,
                    contentDescription = null,
                    tint = car.text,
                    modifier = Modifier.size(80.dp),
                )
            }
        }

        // Corner brackets framing the QR -- the scan target.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Bracket arms are 14% of the shorter side, e.g. 0.14 × 189 ≈ 26.5 px, so they scale
            // with the illustration.
            val len = size.minDimension * 0.14f
            val w = 3.dp.toPx()
            val l = 0f
            val t = 0f
            val r = size.width
            val b = size.height
            // dx and dy are ±1 signs that point each arm inward from its corner. Both arms start
            // at the same corner point, so their round caps join there.
            fun corner(x: Float, y: Float, dx: Float, dy: Float) {
                drawLine(corner, Offset(x, y), Offset(x + dx * len, y), w, StrokeCap.Round)
                drawLine(corner, Offset(x, y), Offset(x, y + dy * len), w, StrokeCap.Round)
            }
            // The corners are drawn at the canvas edges, the outer box, not around the inner
            // screen.
            corner(l, t, 1f, 1f)
            corner(r, t, -1f, 1f)
            corner(l, b, 1f, -1f)
            corner(r, b, -1f, -1f)
        }
    }
}
