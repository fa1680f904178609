package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : o8.a_2() {
	/**
	 * nextLong throws IllegalArgumentException unless from is less than until.
	 */
	override fun d(from: Long, until: Long): Long =
		ThreadLocalRandom.current().nextLong(from, until)
	
	override fun e(): Random = ThreadLocalRandom.current()
}
