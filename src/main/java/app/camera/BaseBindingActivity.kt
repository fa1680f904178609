/*
 * Provides a base activity that builds a ViewBinding, puts the window in sticky immersive full
 * screen, and forwards activity results to a one-shot callback. In onCreate the steps run in a
 * fixed order: system bar styling, then createBinding and setContentView, then registering the
 * result launcher, then setupViews, then bindViews. launchForResult and the launcher registered in
 * onCreate share resultCallback. A cancelled result clears resultCallback, and any other result
 * code invokes it.
 */
package app.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import ar.telmelio.paint.sketch.R

/**
 * Subclasses supply the binding and view setup through three abstract hooks. They cannot override
 * onCreate or onWindowFocusChanged, which are final.
 */
abstract class BaseBindingActivity<B : ViewBinding> : AppCompatActivity() {

    lateinit var binding: B
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    var resultCallback: ((ActivityResult) -> Unit)? = null

    /**
     * The callback is stored after launch is called. This works because the result arrives
     * asynchronously, after this method has returned.
     */
    fun launchForResult(intent: Intent, resultCallback: (ActivityResult) -> Unit) {
        activityResultLauncher.launch(intent)
        this.resultCallback = resultCallback
    }

    abstract fun createBinding(): B

    abstract fun setupViews()

    abstract fun bindViews(binding: B)

    /**
     * This is registered as a field initializer, so it exists before onCreate. Its empty callback
     * means any result it receives is dropped.
     */
    val initialLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        binding = createBinding()
        setContentView(binding.root)
        // Registration happens inside onCreate, before the activity is started, which the Activity
        // Result API requires.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_CANCELED) {
                resultCallback = null
                return@registerForActivityResult
            }
            resultCallback?.invoke(result)
        }
        setupViews()
        bindViews(binding)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive flags are reapplied each time focus returns, so the system bars are hidden
        // again after something such as a dialog has taken focus.
        if (hasFocus) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }

}
