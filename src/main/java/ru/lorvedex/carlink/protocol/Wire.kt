package ru.lorvedex.carlink.protocol

import com.google.gson.Gson

/** Every frame is one JSON object in a WebSocket text message. */
object Wire {
    private val gson = Gson()

    /** A phone's coded command: [mode] is sent as its character code, with its [extra]. */
    fun coded(mode: Char, extra: Int) = Command(t = 2, m = mode.code, x = extra)

    fun encode(command: Command): String = gson.toJson(command)

    /** null for text that is no command. */
    fun decode(text: String): Command? = runCatching { gson.fromJson(text, Command::class.java) }.getOrNull()
}
