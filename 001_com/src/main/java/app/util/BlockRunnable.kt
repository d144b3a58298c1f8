/*
 * Adapts a Kotlin lambda to Runnable so it can be posted to Runnable-only APIs.
 */
package app.util

internal class BlockRunnable(private val block: () -> Unit) : Runnable {
  override fun run() {
    block.invoke()
  }
}
