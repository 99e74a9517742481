/*
 * Creates the binding and sets it as content, registers a back callback, and then runs initViews
 * last, so subclasses can already use binding there. The callback is always enabled, so back
 * finishes the activity only when interceptBack returns true, which is the default.
 */
package base

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Inflates the binding, sets it as the content view, then calls initViews. Back goes on only when
 * interceptBack returns true.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB
        private set

    protected abstract fun inflateBinding(): VB

    protected abstract fun initViews()

    protected open fun interceptBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (interceptBack()) finish()
            }
        })
        initViews()
    }

    /**
     * Both launcher helpers must be called before the activity is started, such as from a field
     * initializer or onCreate.
     */
    protected fun registerResultLauncher(callback: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { callback(it) }

    protected fun registerPermissionLauncher(callback: (Map<String, Boolean>) -> Unit): ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { callback(it) }
}
