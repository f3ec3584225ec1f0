package api.client;

import j.a.j_2;

/**
 * Both callbacks shown here do nothing, so subscription and completion are ignored.
 */
public class EmptyObserver<T> implements j_2<T> {
    @Override
    public void d(j.a.n.b disposable) {

    }

    @Override
    public void onComplete() {

    }
}
