/*
 * Bridges a Play services Task into a suspending call that returns the task's result, rethrows its
 * exception or ends in cancellation. A task that is already complete is answered without
 * suspending. Otherwise a completion listener is registered on a direct executor, so it runs on
 * whichever thread completes the task. await passes no cancellation source, so cancelling the
 * coroutine leaves the task running.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> await(task: Task<T>): T = awaitImpl(task, null)

private suspend fun <T> awaitImpl(task: Task<T>, cancellationSource: CancellationTokenSource?): T {

    // The exception is checked before isCanceled, so a failed task always throws its own exception
    // rather than a CancellationException.
    if (task.isComplete) {
        val e = task.getException()
        return if (e == null) {
            if (task.isCanceled()) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                task.getResult()
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener(
            Executor(Runnable::run),
            OnCompleteListener {
                val e = it.exception

                if (e == null) {
                    if (it.isCanceled) {
                        // A cancelled task cancels the continuation, so the caller gets a
                        // CancellationException instead of a result.
                        cont.cancel()
                    } else {
                        cont.resume(it.result)
                    }
                } else {
                    cont.resumeWithException(e)
                }
            })

        // Coroutine cancellation reaches the token source only when one was supplied.
        cancellationSource?.let { source ->
            cont.invokeOnCancellation {
                source.cancel()
            }
        }
    }
}
