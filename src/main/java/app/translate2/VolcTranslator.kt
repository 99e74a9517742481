/*
 * Translates text through a remote HTTP service whose requests carry an HMAC-SHA256 signature.
 * translateText starts a thread that builds a JSON payload. sendSignedRequest hashes the payload
 * and builds a canonical request from the sorted query and three signed headers. It then derives a
 * key by chained HMACs and posts with an Authorization header. The first translation in the reply
 * goes to the callback, or null on any failure.
 */
package app.translate2

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.BitSet
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object VolcTranslator {
    private val utf8 = StandardCharsets.UTF_8
    /**
     * These are the bytes that percentEncode copies unchanged: ASCII letters, digits and - _ . ~.
     * Every other byte is escaped.
     */
    private val unreservedChars =
        BitSet(256).apply {
            for (i in 'a'.code..'z'.code) {
                set(i)
            }
            for (i in 'A'.code..'Z'.code) {
                set(i)
            }
            for (i in '0'.code..'9'.code) {
                set(i)
            }
            set('-'.code)
            set('_'.code)
            set('.'.code)
            set('~'.code)
        }

    /**
     * The service address, scheme and host without a path. The system property translate.endpoint
     * points it elsewhere, such as a stand-in on this machine.
     */
    private val endpoint: String
        get() = System.getProperty("translate.endpoint") ?: "https://translate.volcengineapi.com"

    /**
     * Receives the translated text, or null when the request throws, returns a non-200 code, or
     * has no non-blank translation.
     */
    fun interface TranslateCallback {
        fun onResult(result: String?)
    }

    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // A Byte formatted with %02x gives two lowercase digits of its unsigned value, so -1
            // becomes ff and 10 becomes 0a.
            sb.append(String.format("%02x", b))
        }
        return sb.toString()
    }

    private fun hmacSha256(key: ByteArray, data: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(data.toByteArray(utf8))
    }

    private fun sha256Hex(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256")
        return toHex(digest.digest(bytes))
    }

    private fun percentEncode(str: String): String {
        val sb = StringBuilder(str.length)
        // Works on UTF-8 bytes, not chars, so é (bytes C3 A9) becomes %C3%A9.
        val buffer = utf8.encode(str)
        while (buffer.hasRemaining()) {
            // Masking maps signed bytes to 0..255 so they index the bitset and hex table.
            val value = buffer.get().toInt() and 0xFF
            if (unreservedChars.get(value)) {
                sb.append(value.toChar())
            } else if (value == 32) {
                sb.append("%20")
            } else {
                // Each escape is built from the byte's high and low nibbles. For '/', 0x2F shr 4 =
                // 2 and 0x2F and 0x0F = 15, giving %2F.
                sb.append("%")
                sb.append("0123456789ABCDEF"[value shr 4])
                sb.append("0123456789ABCDEF"[value and 0x0F])
            }
        }
        return sb.toString()
    }

    private fun deriveSigningKey(secretKey: String, date: String, region: String, service: String): ByteArray {
        // Each HMAC output keys the next step, in the order date, region, service, then "request".
        // This mirrors the credential scope, and changing either breaks the signature.
        var key = secretKey.toByteArray(utf8)
        key = hmacSha256(key, date)
        key = hmacSha256(key, region)
        key = hmacSha256(key, service)
        key = hmacSha256(key, "request")
        return key
    }

    internal fun sendSignedRequest(
        method: String,
        queries: Map<String, String>,
        payload: ByteArray,
        requestDate: Date,
        action: String,
        version: String,
        region: String = "cn-beijing",
    ): String? {
        val accessKeyId = "YOUR_ACCESS_KEY_ID"
        val secretKey = "YOUR_SECRET_ACCESS_KEY"
        val service = "translate"

        val hashedPayload = sha256Hex(payload)
        // A fresh formatter per call avoids sharing SimpleDateFormat across the threads
        // translateText starts. GMT matches the literal Z suffix.
        val xDate = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }.format(requestDate)
        // The first eight characters are the yyyyMMdd part, used in the key derivation and the
        // credential scope.
        val shortDate = xDate.substring(0, 8)
        val signHeaders = "host;x-content-sha256;x-date"

        // TreeMap orders keys in natural String order, as the canonical query needs. Action and
        // Version are put afterwards, so they replace any caller entries with those names.
        val sortedQueries = TreeMap(queries)
        sortedQueries["Action"] = action
        sortedQueries["Version"] = version

        // The same encoded string is signed and sent in the URL, so the server sees exactly what
        // was hashed.
        val encodedQueries = sortedQueries.entries.joinToString("&") {
            "${percentEncode(it.key)}=${percentEncode(it.value)}"
        }

        val host = URL(endpoint).authority
        // The lines are: method, path, query, one line per signed header, a blank line ending the
        // header block, the signed names, then the payload hash. Header lines follow signHeaders'
        // order.
        val canonicalRequest = buildString {
            append(method).append('\n')
            append("/").append('\n')
            append(encodedQueries).append('\n')
            append("host:$host").append('\n')
            append("x-content-sha256:$hashedPayload").append('\n')
            append("x-date:$xDate").append('\n')
            append('\n')
            append(signHeaders).append('\n')
            append(hashedPayload)
        }

        val hashedCanonicalRequest = sha256Hex(canonicalRequest.toByteArray(utf8))
        val credentialScope = "$shortDate/$region/$service/request"
        val stringToSign = buildString {
            append("HMAC-SHA256").append('\n')
            append(xDate).append('\n')
            append(credentialScope).append('\n')
            append(hashedCanonicalRequest)
        }
        val signingKey = deriveSigningKey(secretKey, shortDate, region, service)
        val signature = toHex(hmacSha256(signingKey, stringToSign))

        // The endpoint has no path, so the request targets the root path that was signed.
        val url = URL("$endpoint/?$encodedQueries")
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 15_000
        connection.readTimeout = 20_000
        connection.requestMethod = method
        connection.setRequestProperty("Host", host)
        connection.setRequestProperty("X-Date", xDate)
        connection.setRequestProperty("X-Content-Sha256", hashedPayload)
        connection.setRequestProperty("Content-Type", "application/json")
        val authorization = buildString {
            append("HMAC-SHA256 ")
            append("Credential=")
            append(accessKeyId)
            append("/")
            append(credentialScope)
            append(", ")
            append("SignedHeaders=")
            append(signHeaders)
            append(", ")
            append("Signature=")
            append(signature)
        }
        connection.setRequestProperty("Authorization", authorization)
        connection.doOutput = true
        // The body is written before responseCode is read, and reading responseCode completes the
        // exchange.
        connection.outputStream.use {
            it.write(payload)
        }

        val code = connection.responseCode
        // The elvis binds only to the else branch, so a non-200 code with no error stream returns
        // null without reading.
        val stream = if (code == 200) connection.inputStream else connection.errorStream ?: return null
        // readLine drops line breaks, so the body is the lines joined with nothing between them.
        val body = BufferedReader(InputStreamReader(stream)).use { reader ->
            buildString {
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    append(line)
                }
            }
        }
        if (code != 200) {
            Log.e("Fy27TextTranslation", "request failed action=$action code=$code body=$body")
        }
        // Error bodies are read only for the log. Callers get null for every non-200 code.
        return if (code == 200) body else null
    }

    private fun translateInternal(callback: TranslateCallback, lang: String, content: String) {
        runCatching {
            val payload = JSONObject().apply {
                put("TargetLanguage", lang)
                val textList = JSONArray()
                // Only one trimmed text is sent, which is why only the first TranslationList entry
                // is read.
                textList.put(content.trim())
                put("TextList", textList)
            }.toString().toByteArray(utf8)
            val resp = sendSignedRequest(
                method = "POST",
                queries = emptyMap(),
                payload = payload,
                requestDate = Date(),
                action = "TranslateText",
                version = "2020-06-01",
            ) ?: return@runCatching null
            if (resp.isBlank()) return@runCatching null
            val json = JSONObject(resp)
            val array = json.optJSONArray("TranslationList")
            val first = array?.optJSONObject(0)
            // A missing array, entry or field, or a blank translation, yields null without
            // throwing.
            first?.optString("Translation")?.takeIf { it.isNotBlank() }
        }.onFailure {
            Log.e("Fy27TextTranslation", "translate text failed", it)
        }.getOrNull().also {
            callback.onResult(it)
        }
    }

    fun translateText(content: String, targetLanguage: String, callback: TranslateCallback) {
        // Each call starts its own thread, with no pool or limit. The callback runs on that
        // thread, not the main thread.
        Thread {
            translateInternal(callback, targetLanguage, content)
        }.start()
    }
}
