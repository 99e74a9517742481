/*
 * Records microphone audio and streams it to a SpeechTranslator, showing the recognised text and
 * its translation as they arrive. A tap on the record button checks the permission and then calls
 * startConnection, which connects the client, starts two collector jobs for its flows, and runs a
 * blocking capture loop on the IO dispatcher. A second tap clears the shared recording flag, which
 * ends that loop; after a short wait, showResultAndTranslate closes the session and, if no
 * translation arrived, asks VolcTranslator for one. The identity of connectJob marks each session,
 * so late translation callbacks from an earlier session are ignored.
 */
package app.voice.translate

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.R
import app.language.picker.LanguageSelectActivity
import app.speech.SpeechTranslator
import app.translate2.VolcTranslator
import base.BaseActivity
import databinding.VoiceTranslateBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.Toaster

class VoiceTranslateActivity : BaseActivity<VoiceTranslateBinding>() {

    /**
     * Set to true on the IO thread only once capture has started, and cleared from the UI thread
     * to end the capture loop.
     */
    private var recording = false
    private var audioRecord: AudioRecord? = null
    private var voiceClient: SpeechTranslator? = null
    /**
     * Holds the newest non-null segment, and its texts are preferred over originalText when the
     * final result is shown.
     */
    private var lastResult: SpeechTranslator.TranslatedSegment? = null
    /**
     * Holds the last non-blank recognised text from either flow, and is the fallback source text
     * when lastResult has none.
     */
    private var originalText = ""

    /**
     * Stays active for the whole recording, because it suspends in the capture loop, so
     * "connectJob active" also means "session running" for the guards below.
     */
    private var connectJob: Job? = null
    private var recognizeJob: Job? = null
    private var listenJob: Job? = null
    private var processJob: Job? = null

    private var sourceLabel = "中文"
    private var sourceCode = "zh"
    private var targetLabel = "英语"
    private var targetCode = "en"
    /**
     * Records which side the picker was opened for, since the picker result carries only a name
     * and a code.
     */
    private var pickingSource = true

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var languageLauncher: ActivityResultLauncher<Intent>

    override fun initViews() {
        // A grant resets the persisted denial count and connects right away, and each refusal adds
        // one to the count that checkPermissionAndStart compares against.
        permissionLauncher = registerPermissionLauncher {
            if (it[Manifest.permission.RECORD_AUDIO] == true) {
                resetRecordDeniedCount()
                startConnection()
            } else {
                incrementRecordDeniedCount()
                Toaster.show("未开启录音权限，无法使用语音翻译")
            }
        }
        languageLauncher = registerResultLauncher {
            handleLanguageResult(it)
        }
        binding.backButton.setOnClickListener { finish() }
        binding.recordButton.setOnClickListener {
            if (recording) stopRecording() else checkPermissionAndStart()
        }
        binding.sourceLanguageView.setOnClickListener { openLanguagePicker(true) }
        binding.targetLanguageView.setOnClickListener { openLanguagePicker(false) }
        applyStatusBarInset()
        refreshLanguageLabels()
        showIdleState()
    }

    override fun inflateBinding() = VoiceTranslateBinding.inflate(layoutInflater)

    override fun onDestroy() {
        recording = false
        connectJob?.cancel()
        recognizeJob?.cancel()
        listenJob?.cancel()
        processJob?.cancel()
        audioRecord?.let {
            runCatching { it.stop() }
            it.release()
        }
        voiceClient?.close()
        super.onDestroy()
    }

    // Grows the top bar and content padding by the part of the status bar that exceeds the default height
    private fun applyStatusBarInset() {
        // For example, a 96 px status bar with a 72 px default gives an inset of 24, so a 168 px
        // top bar becomes 192 px, and a shorter bar is clamped to 0 so nothing changes.
        val inset = (getStatusBarHeight() - resources.getDimensionPixelSize(R.dimen.default_status_bar_height)).coerceAtLeast(0)
        if (inset <= 0) return
        binding.statusBar.updateLayoutParams<ViewGroup.LayoutParams> {
            height = resources.getDimensionPixelSize(R.dimen.top_bar_height) + inset
        }
        binding.contentLayout.updatePadding(top = resources.getDimensionPixelSize(R.dimen.content_padding_top) + inset)
    }

    private fun getStatusBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system dimension is missing, which yields 0 here and so
        // no inset.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    private fun checkPermissionAndStart() {
        when {
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED -> {
                resetRecordDeniedCount()
                startConnection()
            }
            // After two recorded refusals the app stops prompting and only shows a hint, and the
            // count goes back to zero whenever the permission is found granted.
            getRecordDeniedCount() >= 2 -> Toaster.show("请在应用设置中手动开启录音权限")
            else -> showPermissionDialog()
        }
    }

    private fun startConnection() {
        // Blocks a second start while connecting or capturing, because connectJob stays active
        // until capture ends.
        if (recording || connectJob?.isActive == true) return

        lastResult = null
        originalText = ""
        // Cancels a delayed result display left over from the previous stop, so it cannot
        // overwrite this new session.
        processJob?.cancel()
        binding.idlePanel.isGone = true
        binding.resultPanel.isVisible = true
        binding.originalTextView.text = "原文：正在连接，请稍候..."
        binding.translatedTextView.text = "译文："
        binding.statusText.text = "连接中..."

        connectJob = lifecycleScope.launch {
            // A new client is built for each session with the language codes chosen at that
            // moment, so a language change only affects the next session.
            val client = SpeechTranslator(sourceCode, targetCode)
            voiceClient = client
            // On failure, showIdleState also calls releaseSessions, which closes this client.
            if (!client.connect()) {
                showIdleState()
                Toaster.show("语音服务连接失败")
                return@launch
            }

            binding.originalTextView.text = "原文：正在聆听..."
            binding.statusText.text = "录制中，再次点击结束"

            // These collectors are launched in lifecycleScope, not inside connectJob, so they
            // outlive it and are stopped only by releaseSessions.
            recognizeJob = lifecycleScope.launch {
                client.segments.collect { segment ->
                    if (segment == null) return@collect
                    lastResult = segment
                    updateTexts(segment.sourceText, segment.translatedText)
                }
            }
            listenJob = lifecycleScope.launch {
                client.textFlow.collect { text ->
                    val value = text.trim()
                    if (value.isBlank()) return@collect
                    originalText = value
                    binding.originalTextView.text = "原文：$value"
                }
            }

            // This suspends until the capture loop returns, which keeps connectJob active for the
            // whole recording.
            withContext(Dispatchers.IO) {
                startAudioCapture(client)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startAudioCapture(client: SpeechTranslator) {
        val sampleRate = 16000
        val channel = AudioFormat.CHANNEL_IN_MONO
        val format = AudioFormat.ENCODING_PCM_16BIT
        // 100 ms of 16 kHz 16-bit mono audio
        val readBytes = 3200
        // The buffer is the larger of 3200 bytes and the device minimum, so a minimum of 1280
        // still gives 3200.
        val minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, format)
        // getMinBufferSize returns a negative error code when the rate, channel or encoding is
        // unsupported.
        if (minBufferSize <= 0) {
            // This code runs on the IO dispatcher, so view updates are posted back through
            // lifecycleScope.
            lifecycleScope.launch {
                showIdleState()
                Toaster.show("录音初始化失败")
            }
            return
        }

        val record = runCatching {
            AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                channel,
                format,
                maxOf(readBytes, minBufferSize),
            )
        }.getOrElse {
            lifecycleScope.launch {
                showIdleState()
                Toaster.show("录音初始化失败")
            }
            return
        }
        // Stored so that stopRecording and onDestroy can stop it from the main thread, which makes
        // the blocking read return and the loop end.
        audioRecord = record

        try {
            record.startRecording()
            recording = true
            val buffer = ByteArray(readBytes)
            // The loop ends either when the flag is cleared or when stop() from another thread
            // leaves the recording state.
            while (recording && record.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                val read = record.read(buffer, 0, buffer.size)
                // copyOf(read) passes only the filled bytes, in a fresh array, because the same
                // buffer is reused on every read.
                if (read > 0) client.sendAudio(buffer.copyOf(read))
            }
            // Reached only after a normal loop exit, and it tells the client that no more audio
            // follows.
            client.sendEnd()
        } catch (_: Exception) {
            lifecycleScope.launch {
                showIdleState()
                Toaster.show("录音失败，请稍后重试")
            }
        } finally {
            // Runs on both the success and the failure path, so the recorder is always released
            // and the shared state is reset.
            runCatching { record.stop() }
            record.release()
            audioRecord = null
            recording = false
        }
    }

    private fun stopRecording() {
        // When neither capture nor connection is running, the final texts are shown at once
        // without waiting.
        if (!recording && connectJob?.isActive != true) {
            showResultAndTranslate()
            return
        }
        binding.statusText.text = "处理中..."
        // Clearing the flag and stopping the recorder together make the IO loop exit even while a
        // read is blocked.
        recording = false
        audioRecord?.let { runCatching { it.stop() } }
        voiceClient?.sendEnd()
        processJob?.cancel()
        // Gives the service time to deliver the final results before showing them
        processJob = lifecycleScope.launch {
            delay(1200)
            showResultAndTranslate()
        }
    }

    private fun showResultAndTranslate() {
        // A lastResult source that is blank after trimming, such as "  ", falls back to
        // originalText.
        val source = lastResult?.sourceText?.trim()?.takeIf { it.isNotBlank() } ?: originalText.trim()
        val translated = lastResult?.translatedText?.trim().orEmpty()
        binding.statusText.text = "点击按钮，开始说话"
        // Sessions are closed before the views are set, so the collectors cannot overwrite the
        // final texts.
        releaseSessions()
        if (source.isBlank() && translated.isBlank()) {
            showIdleState()
            Toaster.show("暂无识别内容")
            return
        }
        binding.idlePanel.isGone = true
        binding.resultPanel.isVisible = true
        binding.originalTextView.text = "原文：$source"
        if (translated.isNotBlank()) {
            binding.translatedTextView.text = "译文：$translated"
            return
        }
        binding.translatedTextView.text = "译文：翻译中..."
        // Captures this session's job as a token, because a later startConnection replaces
        // connectJob and the identity check then drops this stale callback.
        val session = connectJob
        VolcTranslator.translateText(source, targetCode, object : VolcTranslator.TranslateCallback {
            override fun onResult(translated: String?) {
                // View updates for the callback are made on the UI thread, unless a new session
                // has started since.
                runOnUiThread {
                    if (session !== connectJob) return@runOnUiThread
                    translated?.trim().orEmpty().let { value ->
                        if (value.isBlank()) {
                            binding.translatedTextView.text = "译文："
                            Toaster.show("翻译失败，请稍后重试")
                        } else {
                            binding.translatedTextView.text = "译文：$value"
                        }
                    }
                }
            }
        })
    }

    private fun openLanguagePicker(isSource: Boolean) {
        // The client was built with the current codes, so languages cannot change while a session
        // is running.
        if (recording || connectJob?.isActive == true) {
            Toaster.show("请先结束当前语音翻译")
            return
        }
        pickingSource = isSource
        val selectedCode = if (isSource) sourceCode else targetCode
        // Sends the code already chosen for that side to the picker activity.
        languageLauncher.launch(
            Intent(this, LanguageSelectActivity::class.java)
                .putExtra("extra_selected_code", selectedCode)
        )
    }

    private fun handleLanguageResult(result: ActivityResult) {
        // Cancelled or incomplete results leave both the labels and the codes unchanged.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val name = data.getStringExtra("extra_language_name").orEmpty()
        val code = data.getStringExtra("extra_language_code").orEmpty()
        if (name.isBlank() || code.isBlank()) return
        if (pickingSource) {
            sourceLabel = name
            sourceCode = code
        } else {
            targetLabel = name
            targetCode = code
        }
        refreshLanguageLabels()
        // Resets to the idle panel, so any result shown for the old language pair is hidden.
        showIdleState()
    }

    private fun refreshLanguageLabels() {
        binding.sourceLanguageView.text = sourceLabel
        binding.targetLanguageView.text = targetLabel
    }

    /**
     * Used as the shared reset by every failure path, and it also closes any open client and
     * collectors.
     */
    private fun showIdleState() {
        recording = false
        releaseSessions()
        binding.resultPanel.isGone = true
        binding.idlePanel.isVisible = true
        binding.statusText.text = "点击按钮，开始说话"
    }

    private fun updateTexts(source: String, translated: String) {
        source.trim().takeIf { it.isNotBlank() }?.let {
            originalText = it
            binding.originalTextView.text = "原文：$it"
        }
        translated.trim().takeIf { it.isNotBlank() }?.let {
            binding.translatedTextView.text = "译文：$it"
        }
    }

    /**
     * Leaves audioRecord and connectJob alone, and stopping capture is handled by the recording
     * flag and the capture loop's finally block.
     */
    private fun releaseSessions() {
        voiceClient?.close()
        voiceClient = null
        recognizeJob?.cancel()
        listenJob?.cancel()
        recognizeJob = null
        listenJob = null
    }

    private fun getRecordDeniedCount(): Int {
        // The count is kept in private preferences, so the two-refusal threshold survives
        // restarts.
        return getSharedPreferences("fy27_voice_permission", Context.MODE_PRIVATE)
            .getInt("record_denied_count", 0)
    }

    private fun incrementRecordDeniedCount() {
        getSharedPreferences("fy27_voice_permission", Context.MODE_PRIVATE).edit()
            .putInt("record_denied_count", getRecordDeniedCount() + 1)
            .apply()
    }

    private fun resetRecordDeniedCount() {
        getSharedPreferences("fy27_voice_permission", Context.MODE_PRIVATE).edit()
            .putInt("record_denied_count", 0)
            .apply()
    }

    /**
     * Explains the permission before the system prompt, where only the confirm button sends the
     * request and cancelling leaves the denial count unchanged.
     */
    private fun showPermissionDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_permission_tip, null, false)
        view.findViewById<TextView>(R.id.tv_dialog_title).text = "录音权限使用说明"
        view.findViewById<TextView>(R.id.tv_dialog_message).text =
            "语音翻译需要使用麦克风采集你说的话，用于实时识别并生成翻译结果。"
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dialog.dismiss()
            permissionLauncher.launch(arrayOf(Manifest.permission.RECORD_AUDIO))
        }
        dialog.setContentView(view)
        // Outside taps are ignored, so the dialog closes only through one of its two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // The window attributes are applied after show(), and they make the dialog full-screen and
        // transparent so the inflated layout alone decides what is drawn.
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
