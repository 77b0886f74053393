package ru.lorvedex.carlink.phone

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import ru.lorvedex.carlink.protocol.Command
import ru.lorvedex.carlink.protocol.PairLink
import ru.lorvedex.carlink.protocol.RelayClient
import ru.lorvedex.carlink.protocol.Volume
import ru.lorvedex.carlink.protocol.Wire

/**
 * Phone-side brain: owns the [RelayClient], the pairing state,
 * and the latest car state; turns UI actions into wire commands and replays the
 * head's state stream into observable [RemoteUi]. Survives rotation.
 */
class RemoteModel(app: Application) : AndroidViewModel(app) {
    private val prefs = PhonePrefs(app)
    private val _ui = MutableStateFlow(RemoteUi(paired = prefs.headUuid != null, server = prefs.server))
    val ui: StateFlow<RemoteUi> = _ui

    private val client =
        RelayClient(
            OkHttpClient(),
            2,
            object : RelayClient.Listener {
                override fun onStateChanged(state: RelayClient.State) {
                    _ui.update {
                        it.copy(
                            relay = state,
                            headOnline = if (state == RelayClient.State.CONNECTED) it.headOnline else null,
                        )
                    }
                    if (state == RelayClient.State.CONNECTED) onConnected()
                }

                override fun onCommand(command: Command) = onRelayCommand(command)
            },
        )

    /** (Re)connect using the stored server/head; no-op if not paired. */
    fun connect() {
        // Without a stored head UUID there is nothing to connect to, so the call returns quietly.
        val uuid = prefs.headUuid ?: return
        client.start(prefs.server, uuid)
    }

    fun disconnect() = client.stop()

    /** Accept a scanned/pasted PairLink: remember head + optional server, reconnect. */
    fun pair(text: String): Boolean {
        val link = PairLink.parse(text) ?: return false
        // A new head UUID re-arms the one-time open command; re-pairing with the same head keeps
        // the flag as it was.
        if (link.uuid != prefs.headUuid) prefs.firstConnect = true
        prefs.headUuid = link.uuid
        link.server?.let { prefs.server = it }
        // Rebuilding the snapshot drops all car state from the previous head.
        _ui.value = RemoteUi(paired = true, server = prefs.server)
        // Stopping before connect makes the client restart with the new server and head.
        client.stop()
        connect()
        return true
    }

    fun forget() {
        client.stop()
        prefs.headUuid = null
        _ui.value = RemoteUi(paired = false, server = prefs.server)
    }

    fun setServer(url: String): Boolean {
        if (!PairLink.isServerUrl(url)) return false
        prefs.server = url
        _ui.update { it.copy(server = prefs.server) }
        client.stop()
        connect()
        return true
    }

    /** Send a coded command to the head. */
    fun send(
        mode: Char,
        extra: Int,
    ) = client.send(Wire.coded(mode, extra))

    /** Optimistic volume update; the clamped value is sent to the head. */
    fun setVolumePercent(percent: Int) {
        // The UI keeps the raw percent while the wire gets 0..100, so 130 shows 130 locally but
        // sends 100.
        _ui.update { it.copy(volumePercent = percent) }
        send('v', percent.coerceIn(0, 100))
    }

    private fun onConnected() {
        send('s', 0)
        if (prefs.firstConnect) {
            // Only the first link to a head sends the open command.
            send('o', 0)
            prefs.firstConnect = false
        }
        // If the head stays silent after the first s, nudge it twice more.
        stateNudge?.cancel()
        stateNudge =
            viewModelScope.launch {
                delay(STATE_NUDGE_DELAY_MS)
                val ui = _ui.value
                // Skip the nudges once any air state has arrived or the head is offline or
                // unknown, so a head that answered within the delay is never nudged.
                if (ui.air != null || ui.headOnline != true) return@launch
                send('c', 16)
                delay(STATE_NUDGE_GAP_MS)
                send('c', 16)
            }
    }

    private var stateNudge: Job? = null

    private fun onRelayCommand(command: Command) {
        // Type 3 with m == 1 is a head link status report, not state data, so it never touches
        // air, volume or media.
        if (command.t == 3) {
            if (command.m == 1) {
                _ui.update { it.copy(headOnline = command.o == true) }
                // Head came online: send s again.
                if (command.o == true) send('s', 0)
            }
            return
        }
        val e = command.d ?: return
        // Each event field replaces only its own part of the snapshot; a missing field keeps the
        // previous value.
        _ui.update { ui ->
            ui.copy(
                air = e.stateEventAir ?: ui.air,
                volumePercent = e.stateEventVolume?.let { Volume.headToPercent(it.volume) } ?: ui.volumePercent,
                media = e.stateEventMedia ?: ui.media,
            )
        }
    }

    override fun onCleared() = client.shutdown()

    private companion object {
        /** How long to wait for the first state before treating the head as silent. */
        const val STATE_NUDGE_DELAY_MS = 5_000L

        /** Gap between the two full-state nudges. */
        const val STATE_NUDGE_GAP_MS = 1_000L
    }
}
