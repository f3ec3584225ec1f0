/*
 * Base presenter that holds its view behind a dynamic proxy, so that calls made after detach are
 * quietly dropped. attachView wraps the view, creates the model once and captures the view's
 * Context. Subclasses register Rx subscriptions through addDisposable, which creates the shared
 * CompositeDisposable on first use. detachView disposes them, nulls the model and clears the weak
 * view reference, and from then on each proxy call returns null without reaching the view.
 * attachView must run before getView, getModel or isNetworkAvailable is used.
 */
package app.mvp;

import android.content.Context;

import com.obdera.framework.utils.NetUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<V extends BaseView2, M extends BaseModel> implements Presenter<V, M> {

    public String tag;

    /**
     * The proxy built in attachView, not the view itself; subclasses call the view through this.
     */
    public V view;
    /**
     * Whether this reference still resolves decides if proxy calls are forwarded; detachView
     * clears it.
     */
    public WeakReference<V> viewRef;
    public CompositeDisposable disposables;
    public M model;
    public Context context;

    /**
     * Forwards each call to the wrapped view while the presenter still holds a live view
     * reference.
     */
    public class ProxyViewHandler implements InvocationHandler {
        public V view;

        public ProxyViewHandler(V view) {
            this.view = view;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            //判断view 是否在使用
            if (isViewAttached()) {
                // Otherwise the call is dropped and null is returned to the caller.
                return method.invoke(view, args);    //view.method(args)
            }
            return null;
        }
    }

    @Override
    public void attachView(V baseView) {
        tag = getClass().getSimpleName();
        viewRef = new WeakReference<>(baseView);
        // getInterfaces returns only the interfaces declared directly on the view's runtime class,
        // so V must be among them for this cast to work.
        view = (V) Proxy.newProxyInstance(baseView.getClass().getClassLoader(),
                baseView.getClass().getInterfaces(), new ProxyViewHandler(viewRef.get()));
        // The model is created only once per attach cycle; detachView nulls it, so the next attach
        // creates a new one.
        if (model == null) {
            model = createModel();
        }
        context = baseView.getContext();
    }

    @Override
    public void detachView() {
        //不再接受事件
        if (disposables != null) {
            disposables.dispose();
        }
        // Dropping the disposed composite lets addDisposable start a fresh one after a later
        // reattach.
        disposables = null;
        model = null;
        //view解绑
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }


    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }


    public V getView() {
        return view;
    }

    public void addDisposable(Disposable disposable) {
        //订阅管理
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public M getModel() {
        return model;
    }

    // 检查网络连接
    public boolean isNetworkAvailable() {
        // Relies on the context captured in attachView.
        return NetUtil.detectAvailable(context);
    }
}
