package image.translate

import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import app.translate2.VolcTranslator
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.Date

/**
 * Sends a picture to the translation service's image translation (the same signed request as text
 * translation) and hands back the translated picture as base64.
 */
object ImageTranslator {
    fun interface ResultCallback {
        fun onResult(result: String?)
    }

    /**
     * Runs on a new thread; the callback runs on it too, with null on any failure.
     */
    fun translateAsync(bitmap: Bitmap, targetLanguage: String, callback: ResultCallback) {
        Thread {
            runCatching {
                val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
                val payload = JSONObject()
                    .put("TargetLanguage", targetLanguage)
                    .put("Image", Base64.encodeToString(jpeg, Base64.NO_WRAP))
                    .toString().toByteArray(Charsets.UTF_8)
                val resp = VolcTranslator.sendSignedRequest(
                    method = "POST",
                    queries = emptyMap(),
                    payload = payload,
                    requestDate = Date(),
                    action = "TranslateImage",
                    version = "2020-07-01",
                ) ?: return@runCatching null
                JSONObject(resp).optString("Image").takeIf { it.isNotBlank() }
            }.onFailure {
                Log.e("ImageTranslation", "translate image failed", it)
            }.getOrNull().also { callback.onResult(it) }
        }.start()
    }
}
