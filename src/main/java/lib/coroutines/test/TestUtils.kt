/*
 * Runs a test body against a TestContext and then fails if the context recorded any exception
 * other than a cancellation.
 */
package lib.coroutines.test

import java.util.concurrent.CancellationException

@Deprecated("This API has been deprecated to integrate with Structured Concurrency.",
    ReplaceWith("testContext.runBlockingTest(testBody)", "kotlin.coroutines.test"))
public fun runTestCoroutine(
    testContext: TestContext = TestContext(),
    testBody: TestContext.() -> Unit
) {
    testContext.testBody()
    // any exception other than a cancellation fails the test
    if (testContext.exceptions.any { it !is CancellationException }) {
        // The message lists every recorded exception, cancellations included, once at least one
        // other kind is present.
        throw AssertionError("Coroutine encountered unhandled exceptions:\n" + testContext.exceptions)
    }
}
