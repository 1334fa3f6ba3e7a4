// Stand-in for firebase-ui-auth (not served): the result that KickoffActivity returns.
package com.firebase.ui.auth;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.firebase.ui.auth.data.model.User;

public class IdpResponse implements Parcelable {

    private static final String EXTRA_IDP_RESPONSE = "extra_idp_response";

    private final User user;
    private final String token;
    private final FirebaseUiException exception;

    IdpResponse(User user, String token, FirebaseUiException exception) {
        this.user = user;
        this.token = token;
        this.exception = exception;
    }

    /** null when the intent holds no response (sign-in cancelled). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : resultIntent.getParcelableExtra(EXTRA_IDP_RESPONSE);
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_IDP_RESPONSE, this);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public User getUser() {
        return user;
    }

    public String getProviderType() {
        return user == null ? null : user.getProviderId();
    }

    public String getEmail() {
        return user == null ? null : user.getEmail();
    }

    public String getPhoneNumber() {
        return user == null ? null : user.getPhoneNumber();
    }

    /** The identity provider's token: none for e-mail sign-in. */
    public String getIdpToken() {
        return token;
    }

    public FirebaseUiException getError() {
        return exception;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(token);
        // Only the error's code and message are parceled, with -1 for none, so the reader gets a
        // new FirebaseUiException; the library serializes the exception itself.
        dest.writeInt(exception == null ? -1 : exception.getErrorCode());
        dest.writeString(exception == null ? null : exception.getMessage());
    }

    public static final Creator<IdpResponse> CREATOR = new Creator<IdpResponse>() {
        @Override
        public IdpResponse createFromParcel(Parcel in) {
            User user = in.readParcelable(User.class.getClassLoader());
            String token = in.readString();
            int code = in.readInt();
            String message = in.readString();
            return new IdpResponse(user, token, code == -1 ? null : new FirebaseUiException(code, message));
        }

        @Override
        public IdpResponse[] newArray(int size) {
            return new IdpResponse[size];
        }
    };
}
