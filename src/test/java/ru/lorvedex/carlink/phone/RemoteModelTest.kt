package ru.lorvedex.carlink.phone

import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.lorvedex.carlink.protocol.FakeRelay
import ru.lorvedex.carlink.protocol.RelayClient
import ru.lorvedex.carlink.protocol.StateEventMedia
import ru.lorvedex.carlink.protocol.Wire

/** RemoteModel with its real RelayClient against MockWebServer as the relay. */
@RunWith(RobolectricTestRunner::class)
class RemoteModelTest {
    private val relay = FakeRelay()
    private val model = RemoteModel(RuntimeEnvironment.getApplication())
    private val ui get() = model.ui.value
    private val uuid = "123e4567-e89b-12d3-a456-426614174000"
    private val s = Wire.coded('s', 0)
    private val o = Wire.coded('o', 0)
    private val online = """{"t":3,"m":1,"o":true}"""

    private fun pair() = assertTrue(model.pair("carlink://pair?uuid=$uuid&server=" + relay.url.replace(":", "%3A").replace("/", "%2F")))

    /** Runs the main looper until [done]. */
    private fun until(done: () -> Boolean) {
        val end = System.nanoTime() + 5_000_000_000
        while (!done()) {
            assertTrue(System.nanoTime() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun sixSecondsPass() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

    @After fun close() {
        model.forget()
        relay.close()
    }

    @Test
    fun pairsOpensTheAppOnFirstConnectOnlySetsVolumeAndServerAndForgets() {
        pair()
        assertEquals("/$uuid?role=2", relay.path())
        assertEquals(listOf(s, o), relay.frames(2))
        model.setVolumePercent(130)
        assertEquals(130, ui.volumePercent)
        assertEquals(listOf(Wire.coded('v', 100)), relay.frames(1))
        model.disconnect()
        model.connect()
        assertEquals(listOf(s, null), relay.frames(2, 300))

        assertFalse(model.setServer("https://relay.test"))
        assertTrue(model.setServer(relay.url + "/v2"))
        relay.path()
        assertEquals("/v2/$uuid?role=2", relay.path())
        model.forget()
        assertFalse(ui.paired)
        assertEquals(RelayClient.State.STOPPED, ui.relay)
    }

    @Test
    fun statusAndStateFramesUpdateTheirOwnParts() {
        pair()
        relay.socket().apply {
            send(online)
            send("""{"t":1,"d":{"stateEventVolume":{"volume":15}}}""")
            send("""{"t":1,"d":{"stateEventMedia":{"playing":true,"title":"Song"}}}""")
            until { ui.media != null }
            assertEquals(true, ui.headOnline)
            assertEquals(50, ui.volumePercent)
            assertEquals(StateEventMedia(true, "Song", null, null), ui.media)
            assertEquals(listOf(s, o, s), relay.frames(3))
            send("""{"t":3,"m":1,"o":false}""")
        }
        until { ui.headOnline == false }
    }

    @Test
    fun silentOnlineHeadIsNudgedTwiceUntilAirComes() {
        pair()
        relay.socket().send(online)
        assertEquals(listOf(s, o, s), relay.frames(3))
        sixSecondsPass()
        assertEquals(List(2) { Wire.coded('c', 16) }, relay.frames(2))

        model.disconnect()
        model.connect()
        relay.socket().apply {
            send(online)
            send("""{"t":1,"d":{"stateEventAir":{"temp":21.5,"fan":2,"flow":1}}}""")
        }
        until { ui.air != null }
        sixSecondsPass()
        assertEquals(listOf(s, s, null), relay.frames(3, 300))
    }
}
