package app.glide;

import android.content.Context;

import c.b.a.f_2;
import c.b.a.h_2;
import c.b.a.i_2;
import c.b.a.m.l;
import c.b.a.m.m;
import c.b.a.m.t.k_2;
import c.b.a.q.a_2;
import c.b.a.q.d_2;

import java.util.ArrayList;

/**
 * Created by AppRequestManager.i, so every chained call on a builder from that manager keeps the
 * AppRequestBuilder type.
 */
public class AppRequestBuilder<TranscodeType> extends h_2<TranscodeType> implements Cloneable {

    public AppRequestBuilder(c.b.a.c_2 glide, i_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public h_2 A_2(a_2 requestOptions) {
        return (AppRequestBuilder) super.A_2(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder) super.clone();
    }


    /**
     * b delegates to A_2 instead of super.b, so both names apply options through the same path.
     */
    @Override
    public a_2 b(a_2 other) {
        return (AppRequestBuilder) super.A_2(other);
    }

    /**
     * d_5 delegates to clone(), so a copy through either name is an AppRequestBuilder.
     */
    @Override
    public a_2 d_5() {
        return clone();
    }

    @Override
    public a_2 e(Class decodeClass) {
        return (AppRequestBuilder) super.e(decodeClass);
    }

    @Override
    public a_2 f(k_2 diskCacheStrategy) {
        return (AppRequestBuilder) super.f(diskCacheStrategy);
    }

    @Override
    public a_2 g(c.b.a.m.v.c.k_2 downsampleStrategy) {
        return (AppRequestBuilder) super.g(downsampleStrategy);
    }

    @Override
    public a_2 h(int resourceId) {
        return (AppRequestBuilder) super.h(resourceId);
    }

    @Override
    public a_2 k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    public a_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public a_2 m() {
        return (AppRequestBuilder) super.m();
    }

    @Override
    public a_2 o(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.o(overrideWidth, overrideHeight);
    }

    @Override
    public a_2 p(int theme) {
        return (AppRequestBuilder) super.p(theme);
    }

    @Override
    public a_2 q(f_2 priority) {
        return (AppRequestBuilder) super.q(priority);
    }

    @Override
    public a_2 s(m option, Object value) {
        return (AppRequestBuilder) super.s(option, value);
    }

    @Override
    public a_2 t(l key) {
        return (AppRequestBuilder) super.t(key);
    }

    @Override
    public a_2 u(boolean skipMemoryCache) {
        return (AppRequestBuilder) super.u(skipMemoryCache);
    }

    @Override
    public a_2 y(boolean isTransformationRequired) {
        return (AppRequestBuilder) super.y(isTransformationRequired);
    }

    /**
     * F and G store the model in H and set K without calling super; nothing else on the builder
     * changes.
     */
    @Override
    public h_2 F(Object model) {
        this.H = model;
        this.K = true;
        return this;
    }

    @Override
    public h_2 G(String model) {
        this.H = model;
        this.K = true;
        return this;
    }

    /**
     * Listeners are appended to I, which is created on first use. A null listener is ignored and
     * duplicates are kept.
     */
    @Override
    public h_2 z(d_2 requestListener) {
        if (requestListener != null) {
            if (this.I == null) {
                this.I = new ArrayList<>();
            }
            this.I.add(requestListener);
        }
        return this;
    }

}
