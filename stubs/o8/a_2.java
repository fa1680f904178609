// Stand-in for Kotlin's internal AbstractPlatformRandom: a kotlin.random.Random over a java.util.Random.
package o8;

import kotlin.random.Random;

public abstract class a_2 extends Random {
    public abstract java.util.Random e();

    public long d(long from, long until) {
        return super.nextLong(from, until);
    }

    @Override
    public long nextLong(long from, long until) {
        return d(from, until);
    }

    @Override
    public int nextBits(int bitCount) {
        return bitCount == 0 ? 0 : e().nextInt() >>> (32 - bitCount);
    }

    @Override
    public int nextInt() {
        return e().nextInt();
    }
}
