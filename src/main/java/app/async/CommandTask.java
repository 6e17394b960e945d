package app.async;

import errors.ErrorDetail;

import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

import signals.CompletionSignal;
import signals.EventQueue;

import tasks.CancellationException2;
import tasks.Task;

/**
 * Task state is read and changed under this object's monitor; the public fields can also be
 * reached directly, outside that lock.
 */
public class CommandTask<CommandData, ResultType> implements Task<CommandData, ResultType> {

    public final CommandData commandData;
    public final EventQueue<Task.Event> resultQueue;
    public boolean cancelled;
    public boolean completed;
    public ResultType result;
    public CompletionSignal<Void> completion;

    /**
     * Events for this task go through a queue built on the given executor.
     */
    public CommandTask(CommandData data, Executor backgroundExcutor) {
        this.commandData = data;
        this.resultQueue = new EventQueue<>(backgroundExcutor);
        this.completion = new CompletionSignal<>();
        new LinkedHashMap<>();
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized void cancel() {
        abort(null);
    }

    public void await() throws CancellationException2 {
        // Read under the lock because setError can swap in a new signal; this call keeps
        // waiting on the one it captured.
        CompletionSignal<Void> signal;
        synchronized (this) {
            signal = completion;
        }
        try {
            try {
                // Blocks until setResult or abort counts the latch down.
                signal.latch.await();
            } catch (InterruptedException interrupted) {
                // An interrupt is turned into a cancellation, which the outer handler then applies
                // to the task.
                throw new CancellationException2(interrupted);
            }
            // Rethrow the failure recorded when the task was aborted
            if (signal.exception != null) {
                throw new CancellationException2(signal.exception);
            }
        } catch (CancellationException2 e) {
            // Waiting failed, so the task is cancelled before the failure is passed on
            cancel();
            throw e;
        }
    }

    public final synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized void abort(Throwable fail) {
        // If already cancelled or completed don't do it again
        if (isCancelled() || isCompleted())
            return;
        // Note that we've been cancelled
        cancelled = true;
        // Return an exception from await()
        completion.exception = new CancellationException2(fail);
        // The exception is set before the latch opens, so a released await always sees it and
        // throws.
        completion.latch.countDown();
        // If the client is listening for events, tell them
        resultQueue.post(new Task.Event(Task.Status.CANCELLED, null));
        // We won't be sending any more events so clear all
        synchronized (resultQueue) {
            resultQueue.closed = true;
            resultQueue.events.clear();
        }
    }

    public synchronized void complete() {
        // Because isDone stays true until the latch is released, this returns early when called
        // before setResult.
        if (isCompleted() || isDone())
            return;
        // Note that we've been completed
        completed = true;
        // If the client is listening for events, tell them
        resultQueue.post(new Task.Event(Task.Status.SUCCESS, null));
        // We won't be sending any more events so clear all
        synchronized (resultQueue) {
            resultQueue.closed = true;
            resultQueue.events.clear();
        }
    }

    public synchronized boolean isDone() {
        // True until a result or a cancellation releases the completion signal
        return completion.latch.getCount() != 0L;
    }

    /**
     * Accepted only while the latch is still held, so a second result is ignored.
     */
    public synchronized void setResult(ResultType value) {
        // Signal we're done once for results
        if (!isDone() || isCompleted())
            return;
        result = value;
        // The value is kept in the result field; the signal itself carries null.
        completion.value = null;
        completion.latch.countDown();
    }

    public synchronized void setError(ErrorDetail error) {
        // Acts only after the current signal has been released; it then installs a fresh signal
        // and clears the cancelled flag, so later await calls wait on the new signal.
        if (isDone() || isCompleted()) return;
        completion = new CompletionSignal<>();
        cancelled = false;
        resultQueue.post(new Task.Event(Task.Status.ERROR, error));
    }
}
