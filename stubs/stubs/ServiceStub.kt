/*
 * Stand-in for the translation service (text and image translation) and the speech-translation
 * service, serving 127.0.0.1 for runs and tests on this machine. It is not the real services: it
 * checks the request signature with the app's placeholder credentials and answers with results
 * computed from what it received, with no real translation or recognition.
 * - POST /?Action=TranslateText: each TextList entry comes back as "[<TargetLanguage>] <text>".
 * - POST /?Action=TranslateImage: the Image comes back with its colours inverted, as PNG base64.
 * - WebSocket /speech?source=..&target=..: per binary PCM frame (16 kHz 16-bit mono) an interim
 *   text describing the audio so far (length, loudness); per whole second and at the end a segment
 *   with that text and its translation as above.
 * Start: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.ServiceStubKt
 */
package stubs

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlin.math.sqrt

class ServiceStub(port: Int = 18080) : Closeable {
    private val server = MockWebServer()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    override fun close() = server.shutdown()

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        if (url.encodedPath == "/speech") return MockResponse().withWebSocketUpgrade(SpeechSession(url.queryParameter("target").orEmpty()))
        val body = request.body.readByteArray()
        if (!signatureMatches(request, body)) return MockResponse().setResponseCode(401).setBody("""{"Error":"SignatureDoesNotMatch"}""")
        val json = JSONObject(String(body))
        val target = json.getString("TargetLanguage")
        val answer = when (url.queryParameter("Action")) {
            "TranslateText" -> {
                val texts = json.getJSONArray("TextList")
                val list = JSONArray()
                for (i in 0 until texts.length()) list.put(JSONObject().put("Translation", translate(texts.getString(i), target)))
                JSONObject().put("TranslationList", list)
            }
            "TranslateImage" -> JSONObject().put("Image", invert(json.getString("Image")))
            else -> return MockResponse().setResponseCode(400)
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString())
    }

    /**
     * Rebuilds the canonical request from what arrived and signs it with the key derived from the
     * credential scope (date, region, service, "request"), as the service does.
     */
    private fun signatureMatches(request: RecordedRequest, body: ByteArray): Boolean {
        val auth = request.getHeader("Authorization") ?: return false
        fun field(name: String) = Regex("$name=([^,]+)").find(auth)?.groupValues?.get(1)
        val scope = field("Credential")?.split('/') ?: return false
        val signedHeaders = field("SignedHeaders") ?: return false
        if (scope.size != 5 || scope[0] != ACCESS_KEY_ID) return false
        val payloadHash = hex(MessageDigest.getInstance("SHA-256").digest(body))
        if (request.getHeader("X-Content-Sha256") != payloadHash) return false
        val canonical = listOf(
            request.method, "/", request.path!!.substringAfter('?', ""),
            signedHeaders.split(';').joinToString("\n") { "$it:${request.getHeader(it)}" },
            "", signedHeaders, payloadHash,
        ).joinToString("\n")
        val stringToSign = listOf("HMAC-SHA256", request.getHeader("X-Date"), scope.drop(1).joinToString("/"),
            hex(MessageDigest.getInstance("SHA-256").digest(canonical.toByteArray()))).joinToString("\n")
        var key = SECRET_ACCESS_KEY.toByteArray()
        scope.drop(1).forEach { key = hmac(key, it) }
        return hex(hmac(key, stringToSign)) == field("Signature")
    }

    private class SpeechSession(private val target: String) : WebSocketListener() {
        private var receivedBytes = 0L
        private var sumOfSquares = 0.0
        private var reportedSeconds = 0L

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val data = bytes.toByteArray()
            for (i in 0 until data.size - 1 step 2) {
                val sample = (data[i].toInt() and 0xFF) or (data[i + 1].toInt() shl 8)
                sumOfSquares += sample.toDouble() * sample
            }
            receivedBytes += data.size
            webSocket.send(JSONObject().put("type", "interim").put("text", describe()).toString())
            if (receivedBytes / BYTES_PER_SECOND > reportedSeconds) {
                reportedSeconds = receivedBytes / BYTES_PER_SECOND
                sendSegment(webSocket)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (JSONObject(text).optString("type") == "end" && receivedBytes >= BYTES_PER_SECOND) sendSegment(webSocket)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = Unit

        private fun describe(): String {
            val loudness = if (receivedBytes < 2) 0 else sqrt(sumOfSquares / (receivedBytes / 2)).toInt()
            return "音频 %.1f 秒，音量 %d".format(receivedBytes / BYTES_PER_SECOND.toDouble(), loudness)
        }

        private fun sendSegment(webSocket: WebSocket) {
            val source = describe()
            webSocket.send(JSONObject().put("type", "segment").put("source", source).put("translation", translate(source, target)).toString())
        }
    }

    companion object {
        const val ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID"
        const val SECRET_ACCESS_KEY = "YOUR_SECRET_ACCESS_KEY"
        private const val BYTES_PER_SECOND = 32000L

        fun translate(text: String, target: String) = "[$target] $text"

        private fun invert(base64: String): String {
            val image = ImageIO.read(Base64.getMimeDecoder().decode(base64).inputStream())
            for (x in 0 until image.width) for (y in 0 until image.height) image.setRGB(x, y, image.getRGB(x, y) xor 0xFFFFFF)
            return Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
        }

        private fun hmac(key: ByteArray, data: String): ByteArray =
            Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray())

        private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
    }
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 18080
    ServiceStub(port)
    println("Service stand-in on 127.0.0.1:$port (translate.endpoint=http://127.0.0.1:$port, speech.endpoint=ws://127.0.0.1:$port/speech)")
    Thread.currentThread().join()
}
