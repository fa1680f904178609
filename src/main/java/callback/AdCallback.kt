package callback

/** Kind 1: what runs once the interstitial is over. */
class AdCallback(private val action: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = action()
}
