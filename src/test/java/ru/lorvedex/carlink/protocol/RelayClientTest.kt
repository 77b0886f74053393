package ru.lorvedex.carlink.protocol

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import ru.lorvedex.carlink.protocol.RelayClient.State

class RelayClientTest {
    private val relay = FakeRelay()
    private val states = LinkedBlockingQueue<State>()
    private val commands = LinkedBlockingQueue<Command>()
    private val client = RelayClient(OkHttpClient(), 2, object : RelayClient.Listener {
        override fun onStateChanged(state: State) { states += state }
        override fun onCommand(command: Command) { commands += command }
    })

    private fun states(count: Int) = List(count) { states.poll(5, SECONDS) }

    @After fun close() {
        client.shutdown()
        relay.close()
    }

    @Test
    fun connectsHandsOnFramesSendsReconnectsAndStops() {
        assertFalse(client.send(Wire.coded('s', 0)))
        client.start(relay.url, "u1")
        client.start(relay.url, "u2")
        assertEquals(listOf(State.CONNECTING, State.CONNECTED), states(2))
        assertEquals("/u1?role=2", relay.path())
        relay.socket().apply {
            send("no command")
            send("""{"t":1,"d":{"stateEventVolume":{"volume":12}}}""")
            assertEquals(Command(1, d = StateEvent(stateEventVolume = StateEventVolume(12))), commands.poll(5, SECONDS))
            assertTrue(client.send(Wire.coded('v', 40)))
            assertEquals(listOf(Command(2, m = 'v'.code, x = 40)), relay.frames(1))
            close(1000, null)
        }
        assertEquals(listOf(State.CONNECTING, State.CONNECTED), states(2))
        val second = relay.socket()
        client.stop()
        second.send("""{"t":3,"m":1,"o":true}""")
        assertEquals(listOf(State.STOPPED, null), List(2) { states.poll(500, MILLISECONDS) })
        assertTrue(commands.isEmpty())
        assertFalse(client.send(Wire.coded('s', 0)))
    }
}
