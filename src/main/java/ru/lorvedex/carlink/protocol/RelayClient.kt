package ru.lorvedex.carlink.protocol

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The WebSocket to the relay at `<server>/<uuid>?role=<role>`, opened again 2 s after it fails or
 * closes while started. The listener hears only the current socket: nothing after [stop].
 */
class RelayClient(
    private val http: OkHttpClient,
    private val role: Int,
    private val listener: Listener,
) {
    interface Listener {
        fun onStateChanged(state: State)

        /** Each text frame that decodes to a [Command]. */
        fun onCommand(command: Command)
    }

    enum class State { STOPPED, CONNECTING, CONNECTED }

    private val retries = Executors.newSingleThreadScheduledExecutor { Thread(it, "relay-retry").apply { isDaemon = true } }
    private var url: String? = null
    private var socket: WebSocket? = null
    private var state = State.STOPPED

    /** Does nothing while already started. */
    @Synchronized
    fun start(server: String, uuid: String) {
        if (url != null) return
        url = "${server.trim().trimEnd('/')}/$uuid?role=$role"
        open()
    }

    @Synchronized
    fun stop() {
        url = null
        socket?.close(1000, null)
        socket = null
        setState(State.STOPPED)
    }

    /** False when not connected. */
    @Synchronized
    fun send(command: Command): Boolean = state == State.CONNECTED && socket?.send(Wire.encode(command)) == true

    /** Stops and releases the OkHttpClient's threads. */
    fun shutdown() {
        stop()
        retries.shutdownNow()
        http.dispatcher.executorService.shutdown()
        http.connectionPool.evictAll()
    }

    private fun open() {
        setState(State.CONNECTING)
        socket = http.newWebSocket(Request.Builder().url(url!!).build(), Events())
    }

    @Synchronized
    private fun reopen() {
        if (url != null && socket == null) open()
    }

    private fun setState(next: State) {
        if (state == next) return
        state = next
        listener.onStateChanged(next)
    }

    private inner class Events : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = current(webSocket) { setState(State.CONNECTED) }

        override fun onMessage(webSocket: WebSocket, text: String) = current(webSocket) { Wire.decode(text)?.let(listener::onCommand) }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            lost(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = lost(webSocket)

        private fun lost(webSocket: WebSocket) = current(webSocket) {
            socket = null
            setState(State.CONNECTING)
            retries.schedule(::reopen, 2, TimeUnit.SECONDS)
        }

        private fun current(webSocket: WebSocket, event: () -> Unit) = synchronized(this@RelayClient) {
            if (webSocket === socket) event()
        }
    }
}
