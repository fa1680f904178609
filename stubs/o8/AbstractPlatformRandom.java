// Stand-in for Kotlin's internal AbstractPlatformRandom: a kotlin.random.Random over a java.util.Random.
package o8;

import kotlin.random.Random;

public abstract class AbstractPlatformRandom extends Random {
    public abstract java.util.Random getImpl();

    @Override
    public int nextBits(int bitCount) {
        return bitCount == 0 ? 0 : getImpl().nextInt() >>> (32 - bitCount);
    }

    @Override
    public int nextInt() {
        return getImpl().nextInt();
    }
}
