package M0

import L0.b_2

/**
 * Forwards every j call to the supplied function and returns its result.
 */
class a_2(private val produceNewData: (L0.a_2) -> Any?) : b_2 {
    override fun j(input: L0.a_2): Any? {
        return produceNewData(input)
    }
}
