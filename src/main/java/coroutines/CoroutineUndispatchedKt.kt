/*
 * Runs suspending blocks on the current thread without going through a dispatcher, then turns
 * their raw return into a result. startCoroutineUndispatched calls the block under the
 * completion's context and resumes the completion itself unless the block suspended. The two
 * CancellableCont helpers pass this as the block's completion, send any non-suspended outcome
 * through makeResult, and map pending to suspendMarker, FailedState to a thrown cause, and
 * anything else to its unwrapped value. runCatchingTimeout differs only for
 * TimeoutCancellationException. The file-level suppression lets it reach members such as
 * probeCoroutineCreated.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import continuation.Continuation
import dispatch.CancellableCont
import dispatch.enterContext
import dispatch.exitContext
import intrinsics.suspendMarker
import jobs.FailedState
import jobs.StateCodec
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.TimeoutCancellationException

internal fun <R, T> ((R, Continuation<T>) -> Any?).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    // The block and every resume use probe rather than completion directly.
    val probe = probeCoroutineCreated(completion)

    val result = try {
        val context = completion.context
        // The value enterContext returns is handed back to exitContext in finally, so the context
        // is left even when the block throws.
        val oldValue = context.enterContext(null)
        try {
            invoke(receiver, probe)
        } finally {
            context.exitContext(oldValue)
        }
    } catch (e: Throwable) {
        // A thrown exception becomes a failed resume and is not rethrown to the caller.
        probe.resumeWith(Result.failure(e))
        return
    }

    // suspendMarker means the block will resume probe itself later; any other value is its
    // synchronous result.
    if (result !== suspendMarker) {
        @Suppress("UNCHECKED_CAST")
        probe.resumeWith(Result.success(result as T))
    }
}

public fun <T, R> CancellableCont<T>.runWithResult(
    receiver: R,
    block: (R, Continuation<T>) -> Any?
): Any? {
    // Exceptions are captured as FailedState so they go through makeResult like a normal return.
    val rawOutcome = try {
        block(receiver, this)
    } catch (e: Throwable) {
        FailedState(e)
    }

    // The block suspended.
    if (rawOutcome === suspendMarker) return suspendMarker

    // Completes with the block's outcome; a failed completion is rethrown.
    val outcome = makeResult(rawOutcome)
    // A pending outcome means the continuation is not finished, so the caller sees a suspension
    // rather than a value.
    return when {
        outcome === StateCodec.pending -> suspendMarker
        outcome is FailedState -> throw outcome.cause
        else -> StateCodec.unwrap(outcome)
    }
}

public fun <T, R> CancellableCont<T>.runCatchingTimeout(
    receiver: R,
    block: (R, Continuation<T>) -> Any?
): Any? {
    val rawOutcome = try {
        block(receiver, this)
    } catch (e: Throwable) {
        FailedState(e)
    }

    // The block suspended.
    return when {
        rawOutcome === suspendMarker -> suspendMarker
        else -> {
            val outcome = makeResult(rawOutcome)
            if (outcome === StateCodec.pending) {
                suspendMarker
            } else {
                when (outcome) {
                    // A timeout raised by this coroutine itself is not rethrown; the block's own result is used.
                    is FailedState -> when (outcome.cause) {
                        is TimeoutCancellationException -> if (outcome.cause.a !== this) {
                            // A timeout whose a is not this continuation is rethrown as it stands.
                            throw outcome.cause
                        } else {
                            // Here the block's raw outcome wins: if the block threw X, X is
                            // thrown; if it returned 5, 5 is returned without StateCodec.unwrap.
                            when (rawOutcome) {
                                is FailedState -> throw rawOutcome.cause
                                else -> rawOutcome
                            }
                        }

                        else -> throw outcome.cause
                    }

                    else -> StateCodec.unwrap(outcome)
                }
            }
        }
    }
}
