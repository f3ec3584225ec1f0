package api.client;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscription, errors and completion are ignored; onNext hands each item to onSuccess, which
 * also does nothing unless a subclass overrides it.
 */
public class EmptyObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
