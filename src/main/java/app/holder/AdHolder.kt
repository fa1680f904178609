package app.holder

import androidx.lifecycle.MutableLiveData

/**
 * One ad slot: the unit id, the kind (7 interstitial, 8 native), the loaded ad and the
 * LiveData that carries it (null on failure) to screens waiting on a running load.
 */
class AdHolder(var adUnitId: String, val type: Int) {
    var ad: Any? = null
    var isLoading = false
    val liveData = MutableLiveData<Any?>()

    fun adId(): String = adUnitId
}
