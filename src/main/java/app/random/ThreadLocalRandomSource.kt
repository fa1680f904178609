/*
 * Serves random values from the calling thread's ThreadLocalRandom through the
 * o8.AbstractPlatformRandom base, with no shared instance.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : o8.AbstractPlatformRandom() {
	override fun nextLong(from: Long, until: Long): Long =
		ThreadLocalRandom.current().nextLong(from, until)
	
	override fun getImpl(): Random = ThreadLocalRandom.current()
}
