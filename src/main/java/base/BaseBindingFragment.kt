/*
 * Ties a view binding to the fragment's view lifecycle. onCreateView builds the binding through
 * the subclass and returns its root, and onViewCreated then calls initView with binding already
 * set. onDestroyView clears it so the fragment holds no views after they are gone, and code
 * outside that window sees null.
 */
package base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Holds the view binding while the view exists (null before and after) and calls initView once the
 * view is created.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    var binding: VB? = null
        private set

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createBinding(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Must be called before the fragment is created, as registerForActivityResult requires.
     */
    fun registerForResult(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
}
