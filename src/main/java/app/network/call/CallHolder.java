/*
 * Holds the Call returned by RequestExecutor.execute; it is null when no call was made.
 */
package app.network.call;

import retrofit2.Call;

public class CallHolder<T> {
    public Call<T> call = null;

    public CallHolder(Call<T> call) {
        this.call = call;
    }
}
