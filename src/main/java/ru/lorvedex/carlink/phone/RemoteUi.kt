package ru.lorvedex.carlink.phone

import ru.lorvedex.carlink.protocol.RelayClient
import ru.lorvedex.carlink.protocol.StateEventAir
import ru.lorvedex.carlink.protocol.StateEventMedia

/** Everything the phone screen renders; single immutable snapshot from the model. */
data class RemoteUi(
    val paired: Boolean = false,
    val server: String = "",
    val relay: RelayClient.State = RelayClient.State.STOPPED,
    /** null until the relay reports the head's link status. */
    val headOnline: Boolean? = null,
    val air: StateEventAir? = null,
    /** Optimistic value set locally; otherwise mirrors the head's volume events. */
    val volumePercent: Int? = null,
    val media: StateEventMedia? = null,
)
