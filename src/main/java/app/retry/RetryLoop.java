/*
 * Calls fn repeatedly. After each call, strategy.a turns the request and its response into the
 * next request, and a null result stops the loop. attempts caps the number of calls, and a value
 * below 1 still makes exactly one call without consulting strategy.
 */
package app.retry;

import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;

import java.io.IOException;

public abstract class RetryLoop {
    public static <T_REQUEST, T_RESPONSE> T_RESPONSE retry(int attempts, T_REQUEST request, Function<T_REQUEST, T_RESPONSE> fn, RetryStrategy<T_REQUEST, T_RESPONSE> strategy) throws IOException {
        if (attempts < 1) {
            return fn.apply(request);
        }
        T_RESPONSE apply;
        // E.g. with attempts 3 and a strategy that never returns null, fn runs three times and the
        // third response is returned.
        do {
            apply = fn.apply(request);
            request = strategy.a(request, apply);
            if (request == null) {
                break;
            }
            attempts--;
        } while (attempts >= 1);
        return apply;
    }
}
