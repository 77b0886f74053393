package ru.lorvedex.carlink.protocol

/**
 * One frame on the relay. [t] says who sent it: 1 the head unit, with state in [d]; 2 a phone,
 * with a coded command, [m] the mode character's code and [x] its extra; 3 the relay itself, where
 * [m] 1 reports the head's link and [o] is true while the head is online.
 */
data class Command(val t: Int, val m: Int? = null, val x: Int? = null, val o: Boolean? = null, val d: StateEvent? = null)

/** The head's state; each part is null when the frame does not carry it. */
data class StateEvent(
    val stateEventAir: StateEventAir? = null,
    val stateEventVolume: StateEventVolume? = null,
    val stateEventMedia: StateEventMedia? = null,
)

/** Set temperatures in °C ([tempRight] when [dual]), [fan] 0..7, [flow] 0 face, 1 feet, 2 window, 3 windshield and feet. */
data class StateEventAir(
    val temp: Float,
    val tempRight: Float,
    val fan: Int,
    val ac: Boolean,
    val auto: Boolean,
    val dual: Boolean,
    val recirculation: Boolean,
    val defrostFront: Boolean,
    val defrostRear: Boolean,
    val flow: Int,
)

/** On the head's own scale, 0..30. */
data class StateEventVolume(val volume: Int)

data class StateEventMedia(val playing: Boolean, val title: String?, val artist: String?, val source: String?)
