package app.glide;

import c.b.a.f_2;
import c.b.a.m.l;
import c.b.a.m.m;
import c.b.a.m.t.k_2;
import c.b.a.q.a_2;
import c.b.a.q.e_2;

/**
 * Glide request options used by the app's requests.
 */
public final class AppRequestOptions extends e_2 implements Cloneable {

    /**
     * Each override only narrows the result to AppRequestOptions so chained calls keep this type.
     * The cast throws ClassCastException if the super call returns another class.
     */
    @Override
    public AppRequestOptions b(a_2<?> other) {
        return (AppRequestOptions) super.b(other);
    }


    @Override
    public a_2 c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning goes through d_5 instead of Object.clone, the same path as the d_5 override
        // below.
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public a_2 d_5() {
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public a_2 e(Class decodeClass) {
        return (AppRequestOptions) super.e(decodeClass);
    }

    @Override
    public a_2 f(k_2 diskCacheStrategy) {
        return (AppRequestOptions) super.f(diskCacheStrategy);
    }

    @Override
    public a_2 g(c.b.a.m.v.c.k_2 downsampleStrategy) {
        return (AppRequestOptions) super.g(downsampleStrategy);
    }

    @Override
    public a_2 h(int resourceId) {
        return (AppRequestOptions) super.h(resourceId);
    }

    @Override
    public a_2 j() {
        // Unlike the other overrides, this sets v directly and returns this without calling
        // super.j().
        v = true;
        return this;
    }

    @Override
    public a_2 k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public a_2 l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public a_2 m() {
        return (AppRequestOptions) super.m();
    }

    @Override
    public a_2 o(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.o(overrideWidth, overrideHeight);
    }

    @Override
    public a_2 p(int theme) {
        return (AppRequestOptions) super.p(theme);
    }

    @Override
    public a_2 q(f_2 priority) {
        return (AppRequestOptions) super.q(priority);
    }

    @Override
    public a_2 s(m option, Object value) {
        return (AppRequestOptions) super.s(option, value);
    }

    @Override
    public a_2 t(l key) {
        return (AppRequestOptions) super.t(key);
    }

    @Override
    public a_2 u(boolean skipMemoryCache) {
        return (AppRequestOptions) super.u(skipMemoryCache);
    }

    @Override
    public a_2 y(boolean isTransformationRequired) {
        return (AppRequestOptions) super.y(isTransformationRequired);
    }

}
