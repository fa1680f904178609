package M0

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * Forwards every handleCorruption call to the supplied function and returns its result.
 */
class ReplaceFileCorruptionHandler(private val produceNewData: (CorruptionException) -> Any?) : CorruptionHandler<Any?> {
    override suspend fun handleCorruption(input: CorruptionException): Any? {
        return produceNewData(input)
    }
}
