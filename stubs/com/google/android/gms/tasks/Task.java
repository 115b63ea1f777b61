/* Stand-in for Google Play services' finished task (a sign-in service, not rebuilt here). */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            throw exceptionType.cast(exception);
        }
        return result;
    }
}
