package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import c.b.a.i_2;
import c.b.a.n.h_2;
import c.b.a.n.m;
import c.b.a.q.e_2;

public class AppRequestManager extends i_2 {

    public AppRequestManager(c.b.a.c_2 glide, h_2 lifecycle,
                          m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * Builds a Bitmap request and applies this manager's options n to it.
     */
    @Override
    public c.b.a.h_2 j() {
        return (AppRequestBuilder) i(Bitmap.class).A_2(n);
    }

    /**
     * Every resource type passes through here, so all builders from this manager are
     * AppRequestBuilders.
     */
    @Override
    public c.b.a.h_2 i(Class resourceClass) {
        return new AppRequestBuilder<>(c_4, this, resourceClass, d);
    }

    @Override
    public c.b.a.h_2 k() {
        return (AppRequestBuilder) super.k();
    }

    /**
     * Starts a request for the given model.
     *
     * @param resourceId the model to load
     * @return the builder
     */
    @Override
    public c.b.a.h_2 m(Object resourceId) {
        return (AppRequestBuilder) k().F(resourceId);
    }

    /**
     * Starts a request for the given string model.
     *
     * @param resourceId the model to load
     * @return the builder
     */
    @Override
    public c.b.a.h_2 n(String resourceId) {
        return (AppRequestBuilder) k().G(resourceId);
    }

    @Override
    public void q(e_2 requestOptions) {
        // Other option types are copied into a new AppRequestOptions through b, so super.q only
        // ever receives AppRequestOptions.
        if (requestOptions instanceof AppRequestOptions) {
            super.q(requestOptions);
        } else {
            super.q(new AppRequestOptions().b(requestOptions));
        }
    }

}
