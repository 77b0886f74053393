package ru.lorvedex.carlink.phone.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import ru.lorvedex.carlink.phone.R
import ru.lorvedex.carlink.phone.RemoteUi
import ru.lorvedex.carlink.protocol.RelayClient
import ru.lorvedex.carlink.protocol.StateEventAir

/** A button: the extra of its coded command, its icon and word, lit where the air state says. */
private class Key(val extra: Int, val icon: Int, val word: String, val lit: (StateEventAir) -> Boolean = { false })

private val climateKeys = listOf(
    Key(1, R.drawable.ic_temp_minus, "Темп. −"),
    Key(2, R.drawable.ic_temp_plus, "Темп. +"),
    Key(3, R.drawable.ic_fan_minus, "Обдув −"),
    Key(4, R.drawable.ic_fan_plus, "Обдув +"),
    Key(5, R.drawable.ic_ac, "A/C") { it.ac },
    Key(6, R.drawable.ic_auto, "Авто") { it.auto },
    Key(7, R.drawable.ic_dual, "Dual") { it.dual },
    Key(8, R.drawable.ic_recirculation, "Рецирк.") { it.recirculation },
    Key(9, R.drawable.ic_defrost_front, "Стекло") { it.defrostFront },
    Key(10, R.drawable.ic_defrost_rear, "Заднее") { it.defrostRear },
    Key(11, R.drawable.ic_flow_face, "В лицо") { it.flow == 0 },
    Key(12, R.drawable.ic_flow_feet, "В ноги") { it.flow == 1 },
    Key(13, R.drawable.ic_flow_window, "На окно") { it.flow == 2 },
    Key(14, R.drawable.ic_windshield_feet, "Окно+ноги") { it.flow == 3 },
    Key(15, R.drawable.ic_mode, "Режим"),
)

private val sourceKeys = listOf(
    Key(5, R.drawable.ic_music, "Музыка"),
    Key(6, R.drawable.ic_radio, "Радио"),
    Key(7, R.drawable.ic_bluetooth, "Bluetooth"),
    Key(8, R.drawable.ic_navigation, "Навигация"),
)

/**
 * The remote of a paired head unit, one card each for the link, climate, media, volume and
 * settings. [onIntent] sends a coded command; [onServer] is false when it refuses the URL.
 */
@Composable
fun RemoteScreen(
    ui: RemoteUi,
    onIntent: (Char, Int) -> Unit,
    onVolume: (Int) -> Unit,
    onScan: () -> Unit,
    onForget: () -> Unit,
    onServer: (String) -> Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(car.background)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Card("Связь") {
            when (ui.relay) {
                RelayClient.State.CONNECTED -> Status(car.ok, "Сервер: подключено")
                RelayClient.State.CONNECTING -> Status(car.warn, "Сервер: подключение…")
                RelayClient.State.STOPPED -> Status(car.bad, "Сервер: отключено")
            }
            when (ui.headOnline) {
                true -> Status(car.ok, "Магнитола: в сети")
                false -> Status(car.bad, "Магнитола: не в сети")
                null -> Status(car.warn, "Магнитола: нет данных")
            }
        }

        Card("Климат") {
            val air = ui.air
            if (air == null) {
                Text("Ждём состояние климата от магнитолы…", color = car.textMuted, fontSize = 15.sp)
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Big("%.1f°".format(air.temp), Modifier.weight(1f))
                    Image(painterResource(R.drawable.car_top), null, Modifier.size(40.dp, 80.dp))
                    Big("%.1f°".format(if (air.dual) air.tempRight else air.temp), Modifier.weight(1f))
                }
                Text("Вентилятор: ${air.fan}", Modifier.fillMaxWidth(), car.textMuted, 15.sp, textAlign = TextAlign.Center)
            }
            climateKeys.chunked(5).forEach { Keys('c', it, air, onIntent) }
        }

        Card("Медиа") {
            val media = ui.media
            Big(media?.title ?: "—")
            Text(listOfNotNull(media?.artist, media?.source).joinToString(" · "), color = car.textMuted, fontSize = 15.sp)
            val playOrPause = if (media?.playing == true) Key(3, R.drawable.ic_pause, "Пауза") else Key(2, R.drawable.ic_play, "Играть")
            Keys('m', listOf(Key(1, R.drawable.ic_prev, "Назад"), playOrPause, Key(4, R.drawable.ic_next, "Вперёд")), null, onIntent)
            Keys('m', sourceKeys, null, onIntent)
        }

        Card("Громкость") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(painterResource(R.drawable.ic_volume), null, Modifier.size(24.dp), car.icon)
                Slider(
                    value = (ui.volumePercent ?: 0).coerceIn(0, 100).toFloat(),
                    onValueChange = { onVolume(it.roundToInt()) },
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    valueRange = 0f..100f,
                    colors = SliderDefaults.colors(car.accent, car.accent, inactiveTrackColor = car.trackInactive),
                )
                Text(ui.volumePercent?.let { "$it %" } ?: "—", color = car.text, fontSize = 15.sp)
            }
        }

        Card("Настройки") {
            var server by remember(ui.server) { mutableStateOf(ui.server) }
            var refused by remember(ui.server) { mutableStateOf(false) }
            OutlinedTextField(
                value = server,
                onValueChange = { server = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Сервер") },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(focusedTextColor = car.text, unfocusedTextColor = car.text),
            )
            if (refused) Text("Нужен адрес ws:// или wss://", color = car.bad, fontSize = 14.sp)
            WideButton("Сохранить сервер", car.primaryButton, car.primaryButtonContent) { refused = !onServer(server) }
            WideButton("Сканировать другую магнитолу", car.tile, car.text, onScan)
            WideButton("Забыть магнитолу", car.tile, car.bad, onForget)
        }
    }
}

@Composable
private fun Card(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(car.cardRadius))
            .background(car.card)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(title, color = car.text, fontSize = 17.sp, fontWeight = FontWeight.Medium)
        content()
    }
}

@Composable
private fun Status(color: Color, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).clip(CircleShape).background(color))
        Text(text, Modifier.padding(start = 8.dp), car.text, 15.sp)
    }
}

@Composable
private fun Big(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier, car.text, 26.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)

@Composable
private fun Keys(mode: Char, keys: List<Key>, air: StateEventAir?, onIntent: (Char, Int) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        keys.forEach { key ->
            val lit = air != null && key.lit(air)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(car.tileRadius))
                    .background(if (lit) car.tileActive else car.tile)
                    .selectable(selected = lit, role = Role.Button) { onIntent(mode, key.extra) }
                    .padding(vertical = 10.dp, horizontal = 2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(painterResource(key.icon), null, Modifier.size(24.dp), if (lit) car.accent else car.icon)
                Spacer(Modifier.height(4.dp))
                Text(key.word, color = if (lit) car.accent else car.text, fontSize = 11.sp, textAlign = TextAlign.Center)
            }
        }
    }
}

@Composable
private fun WideButton(text: String, container: Color, content: Color, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        shape = RoundedCornerShape(car.tileRadius),
        colors = ButtonDefaults.buttonColors(container, content),
    ) {
        Text(text)
    }
}
