// Stand-in for DataStore's CorruptionHandler as the decompiled code calls it (j = handleCorruption).
package L0;

import androidx.datastore.core.CorruptionException;

public interface b_2 {
    Object j(CorruptionException input);
}
