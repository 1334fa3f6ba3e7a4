/*
 * Runs a runtime-permission check on the permissions array and ends either in the
 * onPermissionsGranted hook or in a snackbar whose action opens this app's system settings page.
 * checkPermissions requests the missing permissions, onRequestPermissionsResult turns the answers
 * into a call to showPermissionRationale, and a return from settings with request code 8 runs
 * checkPermissions again.
 */
package app.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import app.resources2.IdRes;
import app.resources2.StringRes;

import java.util.ArrayList;

public class PermissionActivity extends AppCompatActivity {

    public CoordinatorLayout snackbarContainer;
    /**
     * Set when the snackbar action opens the settings screen and cleared when that screen returns.
     */
    public boolean settingsRequested;
    public int maxAttempts = 2;
    public String[] permissions;
    /**
     * Indefinite by default, so the snackbar stays until its action is used or it is dismissed.
     */
    public int snackbarLength = Snackbar.LENGTH_INDEFINITE;

    public int messageRes = StringRes.permissionMessage;
    public int actionRes = StringRes.settingUp;

    public Snackbar.Callback snackbarCallback = new Snackbar.Callback() {

        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            // Snackbar closed
            onSnackbarDismissed();
        }
    };

    /**
     * The container is looked up once, by IdRes.mainContent. On API levels below 23, with a null
     * or empty array, or with everything already granted, no request is made and the hook runs at
     * once.
     */
    public void checkPermissions() {

        if(snackbarContainer == null) {

            snackbarContainer = findViewById(IdRes.mainContent);
        }

        String[] permissions = this.permissions;

        boolean granted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length > 0) {

            ArrayList<String> notGranted = new ArrayList<>();

            for (String permission : permissions) {

                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                    notGranted.add(permission);
                }
            }

            if(notGranted.size() > 0) {

                granted = false;

                // Only the missing permissions are requested, under request code 9.
                ActivityCompat.requestPermissions(this, notGranted.toArray(new String[notGranted.size()]), 9);
            }
        }

        if (granted) {

            showPermissionRationale(false);
        }
    }

    /**
     * Hook called once the permissions are granted; it does nothing here.
     */
    public void onPermissionsGranted() {

    }

    public void onSnackbarDismissed() {

        if(settingsRequested) {

        }
    }

    public void showPermissionRationale(boolean isError) {

        if (isError) {

            // Without a container the message cannot be shown, so the activity finishes instead.
            if(snackbarContainer != null) {

                Snackbar snackbar = Snackbar.make(snackbarContainer, messageRes, snackbarLength);

                snackbar.setAction(actionRes, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Build intent that displays the App settings screen.
                        settingsRequested = true;

                        Intent intent = new Intent();

                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        Uri uri = Uri.fromParts("package", getPackageName(), null);

                        intent.setData(uri);

                        // Request code 8 links this screen's return to onActivityResult.
                        startActivityForResult(intent, 8);
                    }
                });

                snackbar.addCallback(snackbarCallback);
                snackbar.show();
            } else {

                finish();
            }
        } else {

            onPermissionsGranted();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 8) {

            settingsRequested = false;

            checkPermissions();
        }
    }

    /**
     * A single denial makes the whole result an error. The requestCode is not checked, and an
     * empty grantResults array leaves isError false, which counts as granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Check if all permissions are granted
        boolean isError = false;

        for (int result : grantResults) {

            if (result != PackageManager.PERMISSION_GRANTED) {

                isError = true;

                break;
            }
        }

        showPermissionRationale(isError);
    }

}
