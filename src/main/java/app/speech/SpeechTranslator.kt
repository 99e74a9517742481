package app.speech

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * A streaming client of the speech-translation service over a WebSocket. Audio goes out as binary
 * frames of 16 kHz 16-bit mono PCM, then a text frame {"type":"end"}. The service answers text
 * frames: {"type":"interim","text":..} with the source text heard so far, and
 * {"type":"segment","source":..,"translation":..} for each translated segment.
 */
class SpeechTranslator(private val sourceCode: String, private val targetCode: String) {
    data class TranslatedSegment(val sourceText: String, val translatedText: String)

    private val segmentState = MutableStateFlow<TranslatedSegment?>(null)
    val segments: StateFlow<TranslatedSegment?> = segmentState

    private val interimText = MutableSharedFlow<String>(extraBufferCapacity = 64)
    val textFlow: SharedFlow<String> = interimText

    @Volatile
    private var socket: WebSocket? = null

    /**
     * Opens the session; false when the service can't be reached or refuses it.
     */
    suspend fun connect(): Boolean = suspendCancellableCoroutine { cont ->
        val request = Request.Builder().url("$endpoint?source=$sourceCode&target=$targetCode").build()
        val webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                socket = webSocket
                if (cont.isActive) cont.resume(true)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val message = runCatching { JSONObject(text) }.getOrNull() ?: return
                when (message.optString("type")) {
                    "interim" -> interimText.tryEmit(message.optString("text"))
                    "segment" -> segmentState.value =
                        TranslatedSegment(message.optString("source"), message.optString("translation"))
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                socket = null
                if (cont.isActive) cont.resume(false)
            }
        })
        cont.invokeOnCancellation { webSocket.cancel() }
    }

    fun sendAudio(bytes: ByteArray) {
        socket?.send(bytes.toByteString())
    }

    fun sendEnd() {
        socket?.send(JSONObject().put("type", "end").toString())
    }

    fun close() {
        socket?.close(1000, null)
        socket = null
    }

    companion object {
        private val client = OkHttpClient()

        /**
         * The service address. The system property speech.endpoint points it elsewhere, such as a
         * stand-in on this machine.
         */
        private val endpoint: String
            get() = System.getProperty("speech.endpoint") ?: "wss://openspeech.bytedance.com/api/v1/speech/translate"
    }
}
