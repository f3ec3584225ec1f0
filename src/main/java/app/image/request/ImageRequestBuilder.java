package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;

import i.c.a.i_2;
import i.c.a.k_2;
import i.c.a.l_2;
import i.c.a.q.m_2;
import i.c.a.q.o.j_2;

import java.io.File;

/**
 *
 * 继承 k_2，所有链式方法都返回 ImageRequestBuilder 类型
 */

public class ImageRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable
{
    /**
     * ImageRequestManager.d creates builders through this constructor, passing itself as the
     * request manager along with the requested transcode class.
     */
    public ImageRequestBuilder(i.c.a.e_2 glide, l_2 requestManager,
                        Class<TranscodeType> transcodeClass, Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Like every override here, this calls the superclass and casts the result. A chain of calls
     * therefore stays typed as ImageRequestBuilder and can reach methods added in this subclass.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> k0(i.c.a.u.g_2<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.k0(requestListener);
    }

    /**
     * Accepts any options object. The manager stores only AppRequestOptions, but options passed
     * here are not converted.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> a(i.c.a.u.a<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * Overriding clone lets a configured builder be copied and reused without losing this type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> g(j_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> i(i.c.a.q.q.c.j_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.i(strategy);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> j(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.j(resourceId);
    }

    /**
     * Registers a request listener. k0 is the other listener method, and both return this subclass
     * type.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> y0(i.c.a.u.g_2<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.y0(requestListener);
    }

    /**
     * The File, Object and String model setters are each overridden, so the choice of model does
     * not end the typed chain.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> z0(File model) {
        return (ImageRequestBuilder<TranscodeType>) super.z0(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> A0(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.A0(model);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> B0(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.B0(string);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> O() {
        return (ImageRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> P() {
        return (ImageRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> Q() {
        return (ImageRequestBuilder<TranscodeType>) super.Q();
    }

    /**
     * Fixed target size in pixels for the load.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> T(int overrideWidth, int overrideHeight) {
        return (ImageRequestBuilder<TranscodeType>) super.T(overrideWidth, overrideHeight);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> U(int overrideHeight) {
        return (ImageRequestBuilder<TranscodeType>) super.U(overrideHeight);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> V(i_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.V(priority);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> ImageRequestBuilder<TranscodeType> a0(i.c.a.q.i_2<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.a0(option, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> b0(i.c.a.q.g_2 signature) {
        return (ImageRequestBuilder<TranscodeType>) super.b0(signature);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> c0(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.c0(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> d0(boolean diskCacheOnly) {
        return (ImageRequestBuilder<TranscodeType>) super.d0(diskCacheOnly);
    }

    /**
     * Takes a size multiplier, as c0 does, and keeps the builder type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> F0(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.F0(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> e0(m_2<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    /**
     * Transition options must accept a supertype of TranscodeType, so one transition can serve
     * several resource types.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> G0(i.c.a.m_2<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.G0(transitionOptions);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> j0(boolean isAllowed) {
        return (ImageRequestBuilder<TranscodeType>) super.j0(isAllowed);
    }
}
