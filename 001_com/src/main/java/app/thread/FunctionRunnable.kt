package app.thread

/**
 *
 * Runnable that invokes a function
 *
 */
internal class FunctionRunnable(
    private val action: () -> Unit
) : Runnable {
    /**
     * Runs action on the calling thread. Any exception propagates to that caller.
     */
    override fun run() {
        action.invoke()
    }
}
