package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle,
                          RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * Builds a Bitmap request with the Bitmap decode options.
     */
    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Every resource type passes through here, so all builders from this manager are
     * AppRequestBuilders.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Starts a request for the given model.
     *
     * @param model the model to load
     * @return the builder
     */
    @Override
    public AppRequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    /**
     * Starts a request for the given string model.
     *
     * @param model the model to load
     * @return the builder
     */
    @Override
    public AppRequestBuilder<Drawable> load(String model) {
        return asDrawable().load(model);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        // Other option types are copied into a new AppRequestOptions through apply, so the super
        // call only ever receives AppRequestOptions.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

}
