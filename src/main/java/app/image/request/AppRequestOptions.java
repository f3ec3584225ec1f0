package app.image.request;

import android.graphics.Bitmap;

import i.c.a.i_2;
import i.c.a.q.m_2;
import i.c.a.q.o.j_2;

/**
 * 返回 AppRequestOptions 类型的请求选项，便于链式调用
 */
public final class AppRequestOptions extends i.c.a.u.h_2 implements Cloneable
{

    /**
     * Each override calls the superclass and casts the result back, so a chain of option calls
     * keeps the AppRequestOptions type instead of dropping to the base options type.
     */
    @Override
    public AppRequestOptions Q(){
        return (AppRequestOptions)super.Q();
    }

    @Override
    public AppRequestOptions T(int width, int height) {
        return (AppRequestOptions) super.T(width, height);
    }

    @Override
    public AppRequestOptions U(int size) {
        return (AppRequestOptions)super.U(size);
    }

    @Override
    public AppRequestOptions V(i_2 priority) {
        return (AppRequestOptions)super.V(priority);
    }

    @Override
    public <Y> AppRequestOptions a0(i.c.a.q.i_2<Y> option, Y value) {
        return (AppRequestOptions)super.a0(option, value);
    }

    @Override
    public AppRequestOptions b0(i.c.a.q.g_2 signature) {
        return (AppRequestOptions)super.b0(signature);
    }

    @Override
    public AppRequestOptions c0(float sizeMultiplier) {
        return (AppRequestOptions)super.c0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions d0(boolean value) {
        return (AppRequestOptions)super.d0(value);
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions)super.c();
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions)super.b();
    }

    @Override
    public AppRequestOptions h() {
        return (AppRequestOptions)super.h();
    }

    @Override
    public AppRequestOptions e0(m_2<Bitmap> transformation) {
        return (AppRequestOptions)super.e0(transformation);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final AppRequestOptions i0(m_2<Bitmap>... transformations) {
        return (AppRequestOptions)super.i0(transformations);
    }

    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions)super.N();
    }

    @Override
    public AppRequestOptions f(Class<?> clazz) {
        return (AppRequestOptions)super.f(clazz);
    }

    @Override
    public AppRequestOptions g(j_2 strategy) {
        return (AppRequestOptions)super.g(strategy);
    }

    @Override
    public AppRequestOptions i(i.c.a.q.q.c.j_2 strategy) {
        return (AppRequestOptions)super.i(strategy);
    }

    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions)super.O();
    }

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions)super.P();
    }

    @Override
    public AppRequestOptions j0(boolean value) {
        return (AppRequestOptions)super.j0(value);
    }

    @Override
    public AppRequestOptions j(int resourceId) {
        return (AppRequestOptions)super.j(resourceId);
    }

    @Override
    public AppRequestOptions k() {
        return (AppRequestOptions)super.k();
    }

    /**
     * ImageRequestManager.u sends option objects of other types through this on a fresh instance.
     * That way the options it stores are always of this class.
     */
    @Override
    public AppRequestOptions a(i.c.a.u.a<?> other) {
        return (AppRequestOptions)super.a(other);
    }

    /**
     * Declaring Cloneable and overriding clone lets copies keep this type as well.
     */
    @Override
    public  AppRequestOptions  clone() {
        return (AppRequestOptions)super.clone();
    }
}
