package ru.lorvedex.carlink.protocol

import org.junit.Assert.*
import org.junit.Test

class PairLinkTest {
    private val uuid = "123e4567-e89b-12d3-a456-426614174000"

    @Test
    fun parsesLinksWithAndWithoutServer() {
        assertEquals(PairLink(uuid, "wss://relay.test/r"), PairLink.parse(" carlink://pair?uuid=$uuid&server=wss%3A%2F%2Frelay.test%2Fr\n"))
        assertEquals(PairLink(uuid, null), PairLink.parse("carlink://pair?uuid=$uuid"))
    }

    @Test
    fun refusesWhatIsNoPairingLink() {
        listOf(
            "https://pair?uuid=$uuid",
            "carlink://unpair?uuid=$uuid",
            "carlink://pair?server=ws%3A%2F%2Fh",
            "carlink://pair?uuid=123e4567",
            "carlink://pair?uuid=$uuid&server=https%3A%2F%2Fh",
            "карлинк",
        ).forEach { assertNull(it, PairLink.parse(it)) }
    }

    @Test
    fun serverUrlIsWsOrWssWithHost() {
        assertTrue(PairLink.isServerUrl(" ws://h:8765 "))
        assertTrue(PairLink.isServerUrl("wss://h/relay"))
        assertFalse(PairLink.isServerUrl("wss:///relay"))
        assertFalse(PairLink.isServerUrl("http://h"))
    }
}
