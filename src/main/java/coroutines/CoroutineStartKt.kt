/*
 * Starts coroutines through their interceptor with cancellable resumption, and turns any exception
 * thrown while starting into a failed resume of a continuation before rethrowing it.
 */
package coroutines

import continuation.Continuation
import dispatch.resumeCancellableWith
import intrinsics.createCoroutineUnintercepted
import intrinsics.intercept

// Reports the failure to the continuation, then rethrows it.
private fun Continuation<*>.resumeWithFailure(exception: Throwable) {
    resumeWith(Result.failure(exception))
    throw exception
}

/**
 * The failure goes to caller, not to this continuation, and still propagates to the code that
 * called this.
 */
public fun Continuation<Unit>.resumeCancellable(caller: Continuation<*>) =
    try {
        intercept().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        caller.resumeWithFailure(e)
    }

public fun <R, T> ((R, Continuation<T>) -> Any?).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // The coroutine is created unintercepted so intercept() wraps it exactly once;
        // onCancellation is forwarded unchanged.
        createCoroutineUnintercepted(receiver, completion)
            .intercept()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithFailure(e)
    }
}
