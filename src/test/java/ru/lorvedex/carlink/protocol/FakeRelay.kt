package ru.lorvedex.carlink.protocol

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** MockWebServer as the relay: accepts every socket and keeps what the phone sends. */
class FakeRelay : Dispatcher() {
    private val server = MockWebServer().also { it.dispatcher = this }
    private val sockets = LinkedBlockingQueue<WebSocket>()
    private val frames = LinkedBlockingQueue<String>()
    val url = server.url("/").toString().replace("http:", "ws:").trimEnd('/')

    override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) { sockets += webSocket }

        override fun onMessage(webSocket: WebSocket, text: String) { frames += text }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, null) }
    })

    fun path(): String? = server.takeRequest(5000, MILLISECONDS)?.path

    fun socket(): WebSocket = sockets.poll(5000, MILLISECONDS)!!

    /** The next [count] frames from the phone; null for each that does not come within [ms]. */
    fun frames(count: Int, ms: Long = 5000) = List(count) { frames.poll(ms, MILLISECONDS)?.let(Wire::decode) }

    fun close() = server.shutdown()
}
