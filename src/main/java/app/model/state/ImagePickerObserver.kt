package app.model.state

import android.app.Activity
import ar.telmelio.paint.sketch.activity.MainActivity
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.ads2.AppOpenAdManager

class ImagePickerObserver(
    val context: Activity,
    val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    val pickedUri = MutableLiveData<Uri?>()
    /**
     * Assigned only in onCreate, so calling launchImagePicker before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getContent: ActivityResultLauncher<String>


    override fun onCreate(owner: LifecycleOwner) {
        // GetContent yields null when the user cancels, so observers also receive null; postValue
        // hands the value to the main thread later.
        getContent = registry.register(
            "key",
            owner,
            ActivityResultContracts.GetContent(),
        ) { uris ->
            pickedUri.postValue(uris)
        }
    }

    fun launchImagePicker() {
        AppOpenAdManager.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
        getContent.launch("image/*")
    }

    /** Clears the last picked uri once its edit has come back, so it is not handed on again. */
    fun refresh() {
        // Unlike postValue, this assignment applies at once and must run on the main thread.
        pickedUri.value = null
    }
}
