/*
 * Runs a photo-translation screen: the user takes a picture with the back camera, or picks one
 * from the gallery, then pans, pinches and rotates it, and sends what the view shows to
 * ImageTranslator with the target language code. Control runs from initViews (a posted camera
 * permission check) to bindCamera, then takePhoto (saved to MediaStore) or the album picker, then
 * loadImageFromUri, startTranslation and translateBitmap, whose callback decodes a base64 image
 * into the result panel. requestCounter and translating are shared by translateBitmap and
 * resetViewState, so a late result cannot land on a reset screen. imageMatrix, scale and minScale
 * are shared by the touch handlers and clampImageMatrix. Permission denials are counted in
 * SharedPreferences to decide whether to ask again.
 */
package photo.translate.camera

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.drawToBitmap

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

import app.language.picker.LanguageSelectActivity

import base.BaseActivity
import databinding.ActivityPhotoTranslateBinding
import image.translate.ImageTranslator
import app.R
import util.Toaster

class PhotoTranslateActivity : BaseActivity<ActivityPhotoTranslateBinding>() {
    /**
     * Set by bindCamera and cleared by retakePhoto, so takePhoto refuses with a toast until the
     * camera has been bound again.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * URI of the image now loaded; startTranslation needs it, and resetViewState clears it.
     */
    private var imageUri: Uri? = null
    /**
     * True only while a translation started by translateBitmap has not yet come back;
     * startTranslation refuses a second request while it is set.
     */
    private var translating = false
    /**
     * Request id source: translateBitmap pre-increments it for each request, and resetViewState
     * bumps it to void any pending one.
     */
    private var requestCounter = 0

    /**
     * Matrix applied to capturedImage; gestures post-multiply onto it, and clampImageMatrix then
     * re-centres it.
     */
    private val imageMatrix = Matrix()
    private val matrixValues = FloatArray(9)
    /**
     * Current zoom as read back from imageMatrix; pinches are limited to the range minScale to 5.
     */
    private var scale = 1f
    /**
     * Fit-inside scale computed by fitImageToView, so the user cannot zoom out past the whole
     * image being visible.
     */
    private var minScale = 1f
    /**
     * Angle in degrees of the line from pointer 0 to pointer 1 at the previous event; rotation is
     * applied as the change from this value.
     */
    private var lastRotation = 0f

    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false
    private lateinit var scaleDetector: ScaleGestureDetector
    /**
     * Decoded full image shown in the source panel and opened full screen; null when nothing is
     * loaded.
     */
    private var originalBitmap: Bitmap? = null
    private var translatedBitmap: Bitmap? = null
    /**
     * Tells onPermissionResult which flow launched the request; 0 means none is pending.
     */
    private var pendingPermissionType = 0

    /**
     * Names are only shown as labels; of the codes, only targetLangCode reaches the translator,
     * while sourceLangCode is only passed to the picker as the current selection.
     */
    private var sourceLangName = "中文"
    private var sourceLangCode = "zh"
    private var targetLangName = "英语"
    private var targetLangCode = "en"
    /**
     * Which side the open picker is choosing; the picker's own result extra can override it.
     */
    private var selectingSource = true
    /**
     * Set while the language picker is open; it blocks repeat launches and stops bindCamera from
     * resetting the screen.
     */
    private var languageLaunching = false

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var albumLauncher: ActivityResultLauncher<Intent>
    private lateinit var languageLauncher: ActivityResultLauncher<Intent>

    override fun inflateBinding(): ActivityPhotoTranslateBinding = ActivityPhotoTranslateBinding.inflate(layoutInflater)

    override fun initViews() {
        // Each launcher routes its result to the matching on*Result handler below.
        permissionLauncher = registerPermissionLauncher { results -> onPermissionResult(results) }
        albumLauncher = registerResultLauncher { result -> onAlbumResult(result) }
        languageLauncher = registerResultLauncher { result -> onLanguageResult(result) }

        binding.backButton.setOnClickListener { handleBackOrClose() }
        binding.albumButton.setOnClickListener { checkStoragePermission() }
        binding.captureButton.setOnClickListener { takePhoto() }
        binding.retakeButton.setOnClickListener { retakePhoto() }
        binding.translateButton.setOnClickListener { startTranslation() }
        binding.languageSwitch.setOnClickListener { launchLanguagePicker(false) }
        binding.resultLanguageSwitch.setOnClickListener { launchLanguagePicker(false) }
        binding.sourceLanguage.setOnClickListener { launchLanguagePicker(true) }
        binding.targetLanguage.setOnClickListener { launchLanguagePicker(false) }
        binding.resultSourceLanguage.setOnClickListener { launchLanguagePicker(true) }
        binding.resultTargetLanguage.setOnClickListener { launchLanguagePicker(false) }
        // Prefers the stored bitmap and falls back to rendering whatever drawable the view holds;
        // showFullscreenImage toasts if both are null.
        binding.sourceImage.setOnClickListener {
            showFullscreenImage(originalBitmap ?: binding.sourceImage.drawableToBitmap())
        }
        binding.translatedImage.setOnClickListener {
            showFullscreenImage(translatedBitmap ?: binding.translatedImage.drawableToBitmap())
        }

        refreshLanguageLabels()
        applyStatusBarInset()
        setupImageTouch()
        // Posted so the permission check, with its possible dialog, runs after initViews has
        // returned and the root is attached.
        binding.root.post { checkCameraPermission() }
    }

    /**
     * Returns false after turning a visible result screen back into camera mode, and true
     * otherwise.
     */
    override fun interceptBack(): Boolean {
        return if (binding.resultLayout.visibility == View.VISIBLE) {
            retakePhoto()
            false
        } else true
    }

    private fun handleBackOrClose() {
        if (binding.resultLayout.visibility == View.VISIBLE) retakePhoto() else finish()
    }

    /**
     * Three cases: already granted binds the camera at once; MAX_DENIED_COUNT or more recorded
     * denials (2 or more) only shows a toast; otherwise a rationale dialog asks before the system
     * request.
     */
    private fun checkCameraPermission() {
        when {
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
                clearDeniedCount(PREF_CAMERA_DENIED_COUNT)
                bindCamera()
            }

            getDeniedCount(PREF_CAMERA_DENIED_COUNT) >= MAX_DENIED_COUNT -> {
                Toaster.show("请在应用设置中手动开启相机权限")
            }

            else -> showPermissionRationale(
                title = "相机权限使用说明",
                message = "用于拍摄图片进行拍照翻译、文字、识别等核心功能。",
                onConfirm = {
                    pendingPermissionType = PERMISSION_TYPE_CAMERA
                    permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
                }
            )
        }
    }

    private fun checkStoragePermission() {
        // The permission name depends on the SDK level, and onPermissionResult looks it up again
        // with the same function.
        val permission = getMediaPermission()
        when {
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED -> {
                clearDeniedCount(PREF_STORAGE_DENIED_COUNT)
                launchAlbumPicker()
            }

            getDeniedCount(PREF_STORAGE_DENIED_COUNT) >= MAX_DENIED_COUNT -> {
                Toaster.show("请在应用设置中手动开启存储权限")
            }

            else -> showPermissionRationale(
                title = "存储权限使用说明",
                message = "用于导入图片进行拍摄翻译功能，用于文档翻译功能的导入和储存。",
                onConfirm = {
                    pendingPermissionType = PERMISSION_TYPE_STORAGE
                    permissionLauncher.launch(arrayOf(permission))
                }
            )
        }
    }

    /**
     * Binds a Preview and an ImageCapture to this activity's lifecycle once the camera provider
     * future completes on the main executor.
     */
    private fun bindCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            // If the provider future fails, the user gets a toast and nothing is bound.
            val provider = runCatching { providerFuture.get() }.getOrNull() ?: run {
                Toaster.show("相机启动失败")
                return@addListener
            }
            // previewView's display is null until it is attached, so the window manager's default
            // display is used instead.
            val rotation = (binding.previewView.display ?: windowManager.defaultDisplay).rotation
            val preview = Preview.Builder()
                .setTargetRotation(rotation)
                .build()
                .apply { setSurfaceProvider(binding.previewView.surfaceProvider) }
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetRotation(rotation)
                .build()
            runCatching {
                // Drops the use cases of any earlier bind, so a retake can bind fresh Preview and
                // ImageCapture instances.
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
                // Keep the current state while the language picker is open
                if (!languageLaunching) resetViewState()
            }.onFailure {
                Toaster.show("相机启动失败")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Saves a JPEG into the shared images collection and, on success, loads it back through its
     * content URI like a gallery pick.
     */
    private fun takePhoto() {
        val capture = imageCapture ?: run {
            Toaster.show("相机未准备好")
            return
        }
        // Rotation is refreshed right before capture, so the saved image matches how the device is
        // held now rather than at bind time.
        capture.setTargetRotation((binding.previewView.display ?: windowManager.defaultDisplay).rotation)
        // File name is the local time to the second, giving for example a name that ends in
        // 20240101_120000.jpg.
        val name = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis())
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "fy27_$name.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        }
        val output = ImageCapture.OutputFileOptions.Builder(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values).build()
        capture.takePicture(output, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // savedUri can be null even on success; that case falls through to the save-failed
                // toast.
                output.savedUri?.let {
                    loadImageFromUri(it)
                    return
                }
                Toaster.show("图片保存失败")
            }

            override fun onError(exception: ImageCaptureException) {
                Toaster.show("拍照失败")
            }
        })
    }

    /**
     * MATRIX scale type makes capturedImage draw with imageMatrix, which pinch, drag and rotate
     * gestures then change.
     */
    private fun setupImageTouch() {
        binding.capturedImage.scaleType = ImageView.ScaleType.MATRIX
        scaleDetector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val oldScale = scale
                // Example: with scale 1.0, minScale 0.5 and scaleFactor 0.4, the product 0.4 is
                // coerced to 0.5, so factor is 0.5 and only the allowed change is applied.
                scale = (scale * detector.scaleFactor).coerceIn(minScale, 5f)
                val factor = scale / oldScale
                imageMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
                clampImageMatrix()
                binding.capturedImage.imageMatrix = imageMatrix
                return true
            }
        })
        // Returning true consumes every event, so the view keeps receiving MOVE and UP for the
        // whole gesture.
        binding.capturedImage.setOnTouchListener { _, event ->
            onImageTouch(event)
            true
        }
    }

    private fun onImageTouch(event: MotionEvent) {
        // The scale detector sees every event first; the switch below handles drag and rotation
        // from the same events.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                dragging = true
            }

            // A second finger starts rotation tracking and ends the drag, so later single-finger
            // moves do not jump.
            MotionEvent.ACTION_POINTER_DOWN -> {
                lastRotation = pointerAngle(event)
                dragging = false
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Continue dragging from the pointer that stays down
                val remainIndex = if (event.actionIndex == 0) 1 else 0
                if (remainIndex < event.pointerCount) {
                    lastX = event.getX(remainIndex)
                    lastY = event.getY(remainIndex)
                }
                lastRotation = pointerAngle(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // Two or more fingers rotate the image around the midpoint of the first two, by
                // the change in their angle since the last event.
                if (event.pointerCount >= 2) {
                    val angle = pointerAngle(event)
                    // Example: from 170 to -175 degrees the raw change is -345, which normalizes
                    // to +15.
                    val delta = normalizeAngle(angle - lastRotation)
                    lastRotation = angle
                    if (!delta.isInfinite() && !delta.isNaN()) {
                        imageMatrix.postRotate(delta, midpointX(event), midpointY(event))
                        clampImageMatrix()
                        binding.capturedImage.imageMatrix = imageMatrix
                    }
                } else if (dragging && !scaleDetector.isInProgress && event.pointerCount == 1) {
                    val dx = event.x - lastX
                    val dy = event.y - lastY
                    imageMatrix.postTranslate(dx, dy)
                    clampImageMatrix()
                    binding.capturedImage.imageMatrix = imageMatrix
                    lastX = event.x
                    lastY = event.y
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> dragging = false
        }
    }

    /**
     * Starts the image filling the view (cover) while letting the user zoom out to fit-inside.
     * Example: view 1080x1920 and bitmap 3000x4000 give minScale 0.36 and scale 0.48, so the
     * 1440-wide image starts at startX -180 and startY 0.
     */
    private fun fitImageToView(bitmap: Bitmap) {
        val w = binding.capturedImage.width
        val h = binding.capturedImage.height
        // With an unmeasured view or an empty bitmap the matrix is left untouched.
        if (w <= 0 || h <= 0 || bitmap.width <= 0 || bitmap.height <= 0) return
        imageMatrix.reset()
        minScale = min(w.toFloat() / bitmap.width.toFloat(), h.toFloat() / bitmap.height.toFloat())
        scale = max(w.toFloat() / bitmap.width.toFloat(), h.toFloat() / bitmap.height.toFloat())
        val startX = (w - bitmap.width * scale) / 2f
        val startY = (h - bitmap.height * scale) / 2f
        imageMatrix.postScale(scale, scale)
        imageMatrix.postTranslate(startX, startY)
        binding.capturedImage.imageMatrix = imageMatrix
    }

    /**
     * Maps the drawable bounds through imageMatrix and shifts them per axis: a side smaller than
     * the view is centred, and a larger side has any gap at an edge removed. After rotation the
     * mapped rect is the axis-aligned bounding box.
     */
    private fun clampImageMatrix() {
        val drawable = binding.capturedImage.drawable ?: return
        val w = binding.capturedImage.width.toFloat()
        val h = binding.capturedImage.height.toFloat()
        if (w <= 0f || h <= 0f) return
        val rect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        imageMatrix.mapRect(rect)
        // Example: view width 1080 and mapped rect from 50 to 1490 (width 1440) gives dx -50, so
        // the left edge sits at 0.
        val dx = when {
            rect.width() <= w -> (w / 2f) - rect.centerX()
            rect.left > 0 -> -rect.left
            rect.right < w -> w - rect.right
            else -> 0f
        }
        val dy = when {
            rect.height() <= h -> (h / 2f) - rect.centerY()
            rect.top > 0 -> -rect.top
            rect.bottom < h -> h - rect.bottom
            else -> 0f
        }
        imageMatrix.postTranslate(dx, dy)
        // For uniform scale s at rotation t, MSCALE_X is s·cos t and MSKEW_Y is s·sin t; at s 2
        // and t 30° they are 1.732 and 1.0, and hypot gives back 2.
        imageMatrix.getValues(matrixValues)
        // scale is re-read from the matrix after every change, so the next pinch limits start from
        // the matrix as it now stands, measured the same way at any rotation. It is kept within
        // [minScale, 5].
        scale = hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]).coerceIn(minScale, 5f)
    }

    /**
     * Decodes the image with EXIF orientation applied and shows it for framing, with retake and
     * translate in place of album and capture; any earlier translated image is dropped.
     */
    private fun loadImageFromUri(uri: Uri) {
        imageUri = uri
        val bitmap = decodeBitmapFromUri(uri) ?: run {
            Toaster.show("图片读取失败")
            return
        }
        binding.capturedImage.setImageBitmap(bitmap)
        originalBitmap = bitmap
        translatedBitmap = null
        binding.sourceImage.setImageBitmap(bitmap)
        binding.translatedImage.setImageDrawable(null)
        binding.cameraLayout.visibility = View.VISIBLE
        binding.resultLayout.visibility = View.GONE
        binding.previewView.visibility = View.GONE
        binding.capturedImage.visibility = View.VISIBLE
        binding.bottomBar.visibility = View.VISIBLE
        binding.albumButton.visibility = View.GONE
        binding.captureButton.visibility = View.GONE
        binding.retakeButton.visibility = View.VISIBLE
        binding.translateButton.visibility = View.VISIBLE
        // capturedImage was GONE until now and has no size before the next layout pass, so the fit
        // is posted.
        binding.capturedImage.post { fitImageToView(bitmap) }
    }

    /**
     * Any exception or a null stream gives null, which callers report as a read failure.
     */
    private fun decodeBitmapFromUri(uri: Uri): Bitmap? = runCatching {
        val decoded = contentResolver.openInputStream(uri)?.use { input ->
            BitmapFactory.decodeStream(input)
        }
        decoded?.let { applyExifRotation(uri, it) }
    }.getOrNull()

    /**
     * Reads the EXIF orientation from a second stream of the same URI and redraws the bitmap
     * upright; a missing or unreadable tag counts as normal, and the bitmap is then returned
     * unchanged.
     */
    private fun applyExifRotation(uri: Uri, bitmap: Bitmap): Bitmap {
        val orientation = runCatching {
            contentResolver.openInputStream(uri).use { input ->
                input?.let {
                    ExifInterface(it).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                } ?: ExifInterface.ORIENTATION_NORMAL
            }
        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.postScale(-1f, 1f)
                matrix.postRotate(-90f)
            }
            // Example: a 4000x3000 bitmap tagged ROTATE_90 is turned 90 degrees clockwise and
            // becomes 3000x4000.
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postScale(-1f, 1f)
                matrix.postRotate(90f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(-90f)
            else -> return bitmap
        }
        // Filtered redraw; any throwable during creation falls back to the unrotated bitmap.
        return runCatching { Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true) }
            .getOrDefault(bitmap)
    }

    /**
     * Clearing imageCapture makes takePhoto refuse until the posted permission check has rebound
     * the camera.
     */
    private fun retakePhoto() {
        imageCapture = null
        resetViewState()
        binding.previewView.post { checkCameraPermission() }
    }

    /**
     * Returns the screen to live camera mode with album and capture buttons and empties every
     * image view and stored bitmap.
     */
    private fun resetViewState() {
        // Bumping the counter makes any translation still in flight fail the requestId check in
        // translateBitmap, so its late result cannot fill a cleared screen; the button is enabled
        // here instead.
        requestCounter++
        translating = false
        binding.translateButton.isEnabled = true
        imageUri = null
        binding.cameraLayout.visibility = View.VISIBLE
        binding.resultLayout.visibility = View.GONE
        binding.previewView.visibility = View.VISIBLE
        binding.capturedImage.visibility = View.GONE
        binding.capturedImage.setImageDrawable(null)
        originalBitmap = null
        translatedBitmap = null
        binding.sourceImage.setImageDrawable(null)
        binding.translatedImage.setImageDrawable(null)
        binding.bottomBar.visibility = View.VISIBLE
        binding.albumButton.visibility = View.VISIBLE
        binding.captureButton.visibility = View.VISIBLE
        binding.retakeButton.visibility = View.GONE
        binding.translateButton.visibility = View.GONE
    }

    /**
     * Needs a loaded URI and no pending translation, then picks the bitmap to send.
     */
    private fun startTranslation() {
        val uri = imageUri ?: run {
            Toaster.show("请先拍照或导入图片")
            return
        }
        if (translating) {
            Toaster.show("图片翻译中，请稍候")
            return
        }
        // Prefers the view's rendering, which is what the user framed by panning, zooming and
        // rotating, at view size; the full decoded file is the fallback if rendering fails.
        val bitmap = captureCurrentBitmap() ?: decodeBitmapFromUri(uri) ?: run {
            Toaster.show("图片读取失败")
            return
        }
        translateBitmap(bitmap, uri)
    }

    private fun translateBitmap(bitmap: Bitmap, uri: Uri) {
        // Example: counter 3 makes this request 4; a retake then bumps the counter to 5, so the
        // callback for 4 is ignored.
        val requestId = ++requestCounter
        translating = true
        binding.translateButton.isEnabled = false
        // The source panel shows the whole decoded file, not the framed rendering that is sent.
        decodeBitmapFromUri(uri)?.let {
            originalBitmap = it
            binding.sourceImage.setImageBitmap(it)
        }
        translatedBitmap = null
        binding.translatedImage.setImageDrawable(null)
        // Switches to the result layout at once, so the user waits there while the request runs.
        binding.cameraLayout.visibility = View.GONE
        binding.resultLayout.visibility = View.VISIBLE
        Toaster.show("图片翻译中，请稍候")
        ImageTranslator.translateAsync(bitmap, targetLangCode, object : ImageTranslator.ResultCallback {
            override fun onResult(result: String?) {
                // Views are only touched on the UI thread, whatever thread the callback arrives
                // on.
                runOnUiThread {
                    // Ignore results of requests that were superseded or reset
                    if (requestId != requestCounter) return@runOnUiThread
                    translating = false
                    binding.translateButton.isEnabled = true
                    // Null, blank or invalid base64, and bytes that are not a decodable image,
                    // each end with the same failure toast; translating is already cleared by
                    // then.
                    val bytes = decodeBase64(result) ?: run {
                        Toaster.show("图片翻译失败，请稍后重试")
                        return@runOnUiThread
                    }
                    val translated = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: run {
                        Toaster.show("图片翻译失败，请稍后重试")
                        return@runOnUiThread
                    }
                    translatedBitmap = translated
                    binding.translatedImage.setImageBitmap(translated)
                }
            }
        })
    }

    /**
     * drawToBitmap throws for a view that has not been laid out, which becomes null here.
     */
    private fun captureCurrentBitmap(): Bitmap? = runCatching { binding.capturedImage.drawToBitmap(Bitmap.Config.ARGB_8888) }.getOrNull()

    private fun decodeBase64(encoded: String?): ByteArray? {
        if (encoded.isNullOrBlank()) return null
        // Strip a data URI prefix such as "data:image/png;base64,"
        val pure = encoded.substringAfter(",", encoded)
        return runCatching { Base64.decode(pure, Base64.DEFAULT) }.getOrNull()
    }

    private fun refreshLanguageLabels() {
        binding.sourceLanguage.text = sourceLangName
        binding.targetLanguage.text = targetLangName
        binding.resultSourceLanguage.text = sourceLangName
        binding.resultTargetLanguage.text = targetLangName
    }

    /**
     * The flag blocks double taps until onLanguageResult clears it; the current code for the
     * chosen side is sent so the picker can mark it.
     */
    private fun launchLanguagePicker(sourceSelect: Boolean) {
        if (languageLaunching) return
        languageLaunching = true
        selectingSource = sourceSelect
        languageLauncher.launch(
            Intent(this, LanguageSelectActivity::class.java)
                .putExtra("extra_selected_code", if (sourceSelect) sourceLangCode else targetLangCode)
                .putExtra("extra_select_source", sourceSelect)
        )
    }

    /**
     * Opens the system picker over the shared images collection; the chosen URI arrives in
     * onAlbumResult.
     */
    private fun launchAlbumPicker() {
        albumLauncher.launch(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
    }

    /**
     * Dispatches on the flow recorded before launch; with 0 nothing happens. Either way the type
     * is reset afterwards.
     */
    private fun onPermissionResult(results: Map<String, Boolean>) {
        when (pendingPermissionType) {
            // A missing key reads as null, not true, so it counts as a denial.
            PERMISSION_TYPE_CAMERA -> if (results[Manifest.permission.CAMERA] == true) {
                clearDeniedCount(PREF_CAMERA_DENIED_COUNT)
                bindCamera()
            } else {
                incrementDeniedCount(PREF_CAMERA_DENIED_COUNT)
                Toaster.show("未开启相机权限，无法使用拍照翻译")
            }
            PERMISSION_TYPE_STORAGE -> if (results[getMediaPermission()] == true) {
                clearDeniedCount(PREF_STORAGE_DENIED_COUNT)
                launchAlbumPicker()
            } else {
                incrementDeniedCount(PREF_STORAGE_DENIED_COUNT)
                Toaster.show("未开启存储权限，无法导入图片")
            }
        }
        pendingPermissionType = 0
    }

    private fun onAlbumResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        // A result without a data URI is silently ignored.
        result.data?.data?.let(::loadImageFromUri)
    }

    /**
     * The flag is cleared and labels are refreshed first, so cancelling also unblocks the picker.
     */
    private fun onLanguageResult(result: ActivityResult) {
        languageLaunching = false
        refreshLanguageLabels()
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val name = data.getStringExtra("extra_language_name").orEmpty()
        val code = data.getStringExtra("extra_language_code").orEmpty()
        // Blank name or code leaves both languages unchanged.
        if (name.isBlank() || code.isBlank()) return
        // The picker's echoed side wins; the side stored at launch is the fallback.
        selectingSource = data.getBooleanExtra("extra_select_source", selectingSource)
        if (selectingSource) {
            sourceLangName = name
            sourceLangCode = code
        } else {
            targetLangName = name
            targetLangCode = code
        }
        refreshLanguageLabels()
    }

    /**
     * From API 33 the image read permission replaces the general storage read permission.
     */
    private fun getMediaPermission(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    /**
     * Rotation pivots between pointers 0 and 1; with one pointer the event position is used.
     */
    private fun midpointX(event: MotionEvent): Float {
        if (event.pointerCount < 2) return event.x
        return (event.getX(0) + event.getX(1)) / 2f
    }

    private fun midpointY(event: MotionEvent): Float {
        if (event.pointerCount < 2) return event.y
        return (event.getY(0) + event.getY(1)) / 2f
    }

    /**
     * Angle in degrees from pointer 0 to pointer 1, in the range -180 to 180; fewer than two
     * pointers give 0.
     */
    private fun pointerAngle(event: MotionEvent): Float {
        if (event.pointerCount < 2) return 0f
        return Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
    }

    /**
     * The difference of two such angles lies between -360 and 360, so a single ±360 step brings it
     * into -180 to 180.
     */
    private fun normalizeAngle(degrees: Float): Float {
        var value = degrees
        if (value > 180f) value -= 360f
        else if (value < -180f) value += 360f
        return value
    }

    /**
     * Shows the bitmap in a full-screen dialog with its own pan, pinch and rotate state, separate
     * from capturedImage's.
     */
    private fun showFullscreenImage(source: Bitmap?) {
        if (source == null) {
            Toaster.show("暂无可查看的图片")
            return
        }
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.BLACK)
        }
        val imageView = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.MATRIX
            setImageBitmap(source)
        }
        val closeView = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.close_button_size),
                resources.getDimensionPixelSize(R.dimen.close_button_size),
                Gravity.END or Gravity.TOP
            ).apply {
                topMargin = resources.getDimensionPixelSize(R.dimen.close_button_margin_top)
                marginEnd = resources.getDimensionPixelSize(R.dimen.close_button_margin_end)
            }
            setImageResource(R.drawable.ic_back)
            // The back icon is turned 180 degrees to serve as the close button.
            rotation = 180f
            setPadding(
                resources.getDimensionPixelSize(R.dimen.close_button_padding),
                resources.getDimensionPixelSize(R.dimen.close_button_padding),
                resources.getDimensionPixelSize(R.dimen.close_button_padding),
                resources.getDimensionPixelSize(R.dimen.close_button_padding)
            )
            contentDescription = "关闭"
            setOnClickListener { dialog.dismiss() }
        }
        root.addView(imageView)
        root.addView(closeView)
        setupImageTouchListener(imageView, source)
        dialog.setContentView(root)
        dialog.show()
        // After show, the window is stretched full screen with a transparent background, so the
        // black root is the visible backdrop.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Local variables captured by the closures hold this dialog's gesture state. Unlike the
     * activity view, the image starts at the fit-inside scale, which is also the zoom-out limit.
     */
    private fun setupImageTouchListener(view: ImageView, bitmap: Bitmap) {
        val matrix = Matrix()
        val values = FloatArray(9)
        var currentScale = 1f
        var currentMinScale = 1f
        var dragging = false
        var lastX = 0f
        var lastY = 0f
        var lastRotation = 0f

        // Clamps the matrix and reads the scale back from it; an unmeasured view leaves
        // currentScale as it was.
        fun fit() {
            fitMatrixToBounds(view, bitmap, matrix, values, currentMinScale)?.let { scale ->
                currentScale = scale
            }
            view.imageMatrix = matrix
        }

        val detector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val oldScale = currentScale
                currentScale = (currentScale * detector.scaleFactor).coerceIn(currentMinScale, 5f)
                val factor = currentScale / oldScale
                matrix.postScale(factor, factor, detector.focusX, detector.focusY)
                // Re-reading the scale after clamping keeps the next pinch starting from the
                // matrix as it now stands.
                fitMatrixToBounds(view, bitmap, matrix, values, currentMinScale)?.let { currentScale = it }
                view.imageMatrix = matrix
                return true
            }
        })

        view.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.x
                    lastY = event.y
                    dragging = true
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    lastRotation = pointerAngle(event)
                    dragging = false
                }
                MotionEvent.ACTION_POINTER_UP -> lastRotation = pointerAngle(event)
                MotionEvent.ACTION_MOVE -> {
                    if (event.pointerCount >= 2) {
                        val angle = pointerAngle(event)
                        matrix.postRotate(normalizeAngle(angle - lastRotation), midpointX(event), midpointY(event))
                        fit()
                        lastRotation = angle
                    } else if (dragging && !detector.isInProgress && event.pointerCount == 1) {
                        matrix.postTranslate(event.x - lastX, event.y - lastY)
                        fit()
                        lastX = event.x
                        lastY = event.y
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> dragging = false
            }
            true
        }
        // Posted because the dialog's view has no size until laid out; until then currentMinScale
        // stays 1.
        view.post {
            initImageMatrix(view, bitmap, matrix)?.let { scale ->
                currentScale = scale
                currentMinScale = scale
            }
        }
    }

    /**
     * Fit-inside and centred. Example: view 1080x2340 and bitmap 3000x4000 give 0.36 and 0.585, so
     * fitScale is 0.36, dx 0 and dy (2340-1440)/2 = 450. Returns null without touching the matrix
     * on zero sizes.
     */
    private fun initImageMatrix(view: ImageView, bitmap: Bitmap, matrix: Matrix): Float? {
        val width = view.width
        val height = view.height
        if (width <= 0 || height <= 0 || bitmap.width <= 0 || bitmap.height <= 0) return null
        matrix.reset()
        val fitScale = min(width.toFloat() / bitmap.width.toFloat(), height.toFloat() / bitmap.height.toFloat())
        val dx = (width - bitmap.width * fitScale) / 2f
        val dy = (height - bitmap.height * fitScale) / 2f
        matrix.postScale(fitScale, fitScale)
        matrix.postTranslate(dx, dy)
        view.imageMatrix = matrix
        return fitScale
    }

    /**
     * Same per-axis centring and edge clamp as clampImageMatrix, but measured from the bitmap size
     * and returning the scale instead of storing it; null when the view has no size.
     */
    private fun fitMatrixToBounds(
        view: ImageView,
        bitmap: Bitmap,
        matrix: Matrix,
        values: FloatArray,
        minScale: Float
    ): Float? {
        val width = view.width.toFloat()
        val height = view.height.toFloat()
        if (width <= 0f || height <= 0f) return null
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.mapRect(rect)
        val dx = when {
            rect.width() <= width -> width / 2f - rect.centerX()
            rect.left > 0f -> -rect.left
            rect.right < width -> width - rect.right
            else -> 0f
        }
        val dy = when {
            rect.height() <= height -> height / 2f - rect.centerY()
            rect.top > 0f -> -rect.top
            rect.bottom < height -> height - rect.bottom
            else -> 0f
        }
        matrix.postTranslate(dx, dy)
        matrix.getValues(values)
        return hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]).coerceIn(minScale, 5f)
    }

    // Extend the top bar and push content down when the status bar is taller than the reserved space
    private fun applyStatusBarInset() {
        // Example: a 96px status bar over a 72px base gives extra 24; a status bar shorter than
        // the base gives a negative diff and no change.
        val statusBarHeight = getStatusBarHeight()
        val diff = statusBarHeight - resources.getDimensionPixelSize(R.dimen.status_bar_base_height)
        val extra = diff.coerceAtLeast(0)
        if (extra <= 0) return

        binding.topBar.layoutParams = binding.topBar.layoutParams.apply {
            height = resources.getDimensionPixelSize(R.dimen.top_bar_height) + extra
        }
        // The content margin must grow with the top bar's height, or content would sit under the
        // taller bar.
        binding.contentLayout.layoutParams = (binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.top_bar_height) + extra
        }
        binding.resultLayout.setPadding(
            binding.resultLayout.paddingLeft,
            resources.getDimensionPixelSize(R.dimen.result_padding_top) + extra,
            binding.resultLayout.paddingRight,
            binding.resultLayout.paddingBottom
        )
    }

    private fun getStatusBarHeight(): Int {
        // Looks up the platform dimension by name; if it is absent the height is 0, so
        // applyStatusBarInset changes nothing.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Confirm dismisses the dialog, then runs onConfirm; cancel leaves the permission unrequested
     * and the denied count unchanged. Outside touches do not dismiss it.
     */
    private fun showPermissionRationale(title: String, message: String, onConfirm: () -> Unit) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null, false)
        rootView.findViewById<TextView>(R.id.tv_title).text = title
        rootView.findViewById<TextView>(R.id.tv_message).text = message
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        rootView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }
        dialog.setContentView(rootView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Count of recorded denials for the key, 0 if none.
     */
    private fun getDeniedCount(key: String): Int = getSharedPreferences(PREF_NAME, MODE_PRIVATE).getInt(key, 0)

    private fun incrementDeniedCount(key: String) {
        // Read-increment-write; apply queues the disk write without blocking.
        getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit().putInt(key, getDeniedCount(key) + 1).apply()
    }

    private fun clearDeniedCount(key: String) {
        getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit().putInt(key, 0).apply()
    }

    /**
     * Intrinsic sizes can be -1 for drawables with no size, so each is raised to at least 1 before
     * rendering.
     */
    private fun ImageView.drawableToBitmap(): Bitmap? {
        val drawable = drawable ?: return null
        return runCatching {
            drawable.toBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        }.getOrNull()
    }

    companion object {
        private const val PREF_NAME = "fy27_photo_translate_permission"
        private const val PREF_CAMERA_DENIED_COUNT = "camera_denied_count"
        private const val PREF_STORAGE_DENIED_COUNT = "storage_denied_count"
        /**
         * At two recorded denials the screen stops asking and only shows a toast.
         */
        private const val MAX_DENIED_COUNT = 2
        private const val PERMISSION_TYPE_CAMERA = 1
        private const val PERMISSION_TYPE_STORAGE = 2
    }
}
