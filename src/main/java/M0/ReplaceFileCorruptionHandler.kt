package M0

import L0.b_2
import androidx.datastore.core.CorruptionException

/**
 * Forwards every j call to the supplied function and returns its result.
 */
class ReplaceFileCorruptionHandler(private val produceNewData: (CorruptionException) -> Any?) : b_2 {
    override fun j(input: CorruptionException): Any? {
        return produceNewData(input)
    }
}
