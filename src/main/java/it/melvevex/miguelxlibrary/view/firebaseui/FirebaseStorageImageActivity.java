/*
 * Shows one image full screen, named by the "IMAGE_URL" intent extra, which is either a plain URL
 * loaded directly with Glide or a path inside the default Firebase Storage bucket. onCreate binds
 * the layout, toolbar, secure window flag and imageView. onPostCreate then reads the extra and
 * starts the load, so it relies on imageView already being bound. A missing or blank extra shows
 * an error toast and closes the screen.
 */
package it.melvevex.miguelxlibrary.view.firebaseui;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import app.resources2.DrawableIds;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import app.activity.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class FirebaseStorageImageActivity extends BaseActivity {
    //views
    public ImageView imageView;

    //Activity live cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isRootScreen = false;

        // Call the super implementation
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(LayoutRes.firebase_storage_image);

        //init toolbar
        toolbar = findViewById(IdRes.toolbar);
        setupToolbar();

        // prevent screenshots of the shown image
        try {
            // A failure to set the flag is only logged, and the screen still opens and shows the
            // image.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //views reference
        imageView = findViewById(IdRes.iv_value);
    }

    /**
     * Runs after onCreate has finished, so imageView and toolbar are already set when the load
     * starts.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //data
        String imageUrl = null;

        //import data from intent
        if (getIntent() != null) {
            imageUrl = getIntent().getStringExtra("IMAGE_URL");
        }

        //check data integrity
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            // A whitespace-only value such as "  " is treated the same as a missing extra.
            Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
            // finish() does not end this method, so the return stops Glide from being handed a
            // null path.
            return;
        }

        // The flag defaults to false, so without it the value is read as a storage path.
        if (getIntent().getBooleanExtra("NOT_FIREBASE_STORAGE", false)) {
            try {
                Glide.with(this)
                        .load(imageUrl)
                        .apply(new RequestOptions()
                                .placeholder(DrawableIds.photo_placeholder)
                                .error(DrawableIds.photo_placeholder))
                        .into(imageView);
            } catch (Exception e) {
                // Load errors are only logged, and the placeholder stays on screen.
                e.printStackTrace();
            }
        } else {
            //load image from the firebase storage
            ImageView view = imageView;
            Integer placeholder = DrawableIds.photo_placeholder;
            String versionName;
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                // If the version lookup fails, the fixed fallback still gives Glide a stable cache
                // signature.
                versionName = "1.0";
            }
            try {
                StorageReference rootReference = FirebaseStorage.getInstance().getReference();
                // The path is resolved from the bucket root, e.g. "images/a.jpg" becomes that
                // child reference.
                StorageReference imageReference = rootReference.child(imageUrl);
                // the app version is the cache signature of the image
                RequestOptions signatureOptions = new RequestOptions().signature(new ObjectKey(versionName));
                if (placeholder != null) {
                    Glide.with(this).load(imageReference).apply(signatureOptions)
                            .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                            .into(view);
                } else {
                    Glide.with(this).load(imageReference).apply(signatureOptions).into(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //toolbar title
        if (toolbar != null) {
            // Clearing both the toolbar and the activity title leaves the bar empty above the
            // image.
            toolbar.setTitle("");
        }
        setTitle("");
    }
}
