package it.melvevex.miguelxlibrary.view.firebaseui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.resources2.DrawableIds;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import applib.common.core.activity.BaseActivity;

import c.b.a.c_2;
import c.e.b.d.e.l.s;
import c.e.b.d.i.a.w92;
import c.e.c.y.g_2;

/**
 * Full-screen viewer for one image named by the "IMAGE_URL" extra. It closes with a toast when the
 * extra is missing or blank.
 */
public class FirebaseStorageImageActivity extends BaseActivity {
    //views
    public ImageView imageView;

    //Activity live cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class runs its
        // own setup.
        showToolbar = false;

        // Call the super implementation
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(LayoutRes.firebase_storage_image);

        //init toolbar
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setupToolbar();

        // prevent screenshots of the shown image
        try {
            // FLAG_SECURE also blanks the window in the recent-apps preview. If setting it fails,
            // the error is only logged and the image still loads.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //views reference
        imageView = (ImageView) findViewById(IdRes.iv_value);
    }

    /**
     * Loading runs here, after onCreate has bound imageView, so the load always has a target view.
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
            Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // When the flag is true, imageUrl is loaded as a plain address. Otherwise it is resolved
        // as a child path under the storage root reference.
        if (getIntent().getBooleanExtra("NOT_FIREBASE_STORAGE", false)) {
            try {
                a.a.b.a.a_2.l(this, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");

                c_2.b(this)
                        .h
                        .c(this)
                        .n(imageUrl)
                        .A_2(((c.b.a.q.e_2) new c.b.a.q.e_2()
                                .p(DrawableIds.photo_placeholder))
                                .h(DrawableIds.photo_placeholder))
                        .E(imageView);
            } catch (Exception e) {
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
                // The fallback keeps the cache signature non-null when package info cannot be
                // read.
                versionName = "1.0";
            }
            try {
                g_2 rootReference = c.e.c.y.c_2.a().c();
                s.b(!TextUtils.isEmpty(imageUrl), "childName cannot be null or empty");
                String childPath = w92.c1(imageUrl);
                Uri uri = rootReference.c_4.buildUpon().appendEncodedPath(w92.n1(childPath)).build();
                g_2 imageReference = new g_2(uri, rootReference.d);
                // the app version is the cache signature of the image
                c.b.a.q.e_2 signatureOptions = new c.b.a.q.e_2().t(new c.b.a.r.b_2(versionName));
                if (placeholder != null) {
                    c_2.d(this).m(imageReference).A_2(signatureOptions)
                            .A_2(((c.b.a.q.e_2) new c.b.a.q.e_2().p(placeholder)).h(placeholder))
                            .E(view);
                } else {
                    c_2.d(this).m(imageReference).A_2(signatureOptions).E(view);
                }
            } catch (Exception e) {
                // Load errors are only logged, and the view keeps whatever it already shows.
                e.printStackTrace();
            }
        }

        //toolbar title
        if (toolbar != null) {
            // Both the toolbar title and the activity title are blanked, so only the image is
            // shown.
            toolbar.setTitle("");
        }
        setTitle("");
    }
}
