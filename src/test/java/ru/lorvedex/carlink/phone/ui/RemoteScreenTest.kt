package ru.lorvedex.carlink.phone.ui

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.lorvedex.carlink.phone.MainActivity
import ru.lorvedex.carlink.phone.RemoteUi
import ru.lorvedex.carlink.protocol.StateEventAir
import ru.lorvedex.carlink.protocol.StateEventMedia

@RunWith(RobolectricTestRunner::class)
class RemoteScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val activity = Robolectric.buildActivity(MainActivity::class.java)
    private val calls = mutableListOf<Any>()

    private fun show(ui: RemoteUi = RemoteUi(paired = true, server = "ws://relay.test")) {
        activity.setup().get().setContent {
            CarLinkTheme {
                RemoteScreen(ui, { mode, extra -> calls += mode to extra }, { calls += it }, { calls += "scan" }, { calls += "forget" }) {
                    calls += it
                    it.startsWith("ws")
                }
            }
        }
    }

    private fun click(word: String) = compose.onNodeWithText(word).performScrollTo().performClick()

    @After fun close() = activity.pause().stop().destroy().let {}

    @Test
    fun everyKeySendsItsCommand() {
        show()
        val climate = listOf(
            "Темп. −", "Темп. +", "Обдув −", "Обдув +", "A/C", "Авто", "Dual", "Рецирк.",
            "Стекло", "Заднее", "В лицо", "В ноги", "На окно", "Окно+ноги", "Режим",
        )
        val media = listOf("Назад" to 1, "Играть" to 2, "Вперёд" to 4, "Музыка" to 5, "Радио" to 6, "Bluetooth" to 7, "Навигация" to 8)
        (climate + media.map { it.first }).forEach(::click)
        assertEquals(climate.indices.map { 'c' to it + 1 } + media.map { 'm' to it.second }, calls)
    }

    @Test
    fun playOrPauseFollowsMediaAndKeysLightFromAir() {
        show(RemoteUi(media = StateEventMedia(true, "Song", "Band", "music"), air = StateEventAir(21f, 23f, 3, true, false, false, false, false, false, 2)))
        click("Пауза")
        assertEquals(listOf('m' to 3), calls)
        compose.onNodeWithText("A/C").assertIsSelected()
        compose.onNodeWithText("Авто").assertIsNotSelected()
        compose.onNodeWithText("На окно").assertIsSelected()
        compose.onNodeWithText("В лицо").assertIsNotSelected()
    }

    @Test
    fun sliderRefusedServerScanAndForgetCallTheirs() {
        show()
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        compose.onNodeWithText("ws://relay.test").performScrollTo().performTextReplacement("http://x")
        click("Сохранить сервер")
        compose.onNodeWithText("Нужен адрес ws:// или wss://").assertExists()
        click("Сканировать другую магнитолу")
        click("Забыть магнитолу")
        assertEquals(listOf(40, "http://x", "scan", "forget"), calls)
    }
}
