// Stand-in for firebase-ui-auth (not served): the signed-in account in an IdpResponse.
package com.firebase.ui.auth.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a provider id, email, phone number and name, written to and read from a Parcel in that
 * same order; FirebaseUI's own User also carries a photo URI, which this stub lacks.
 */
public class User implements Parcelable {

    private final String providerId;
    private final String email;
    private final String phoneNumber;
    private final String name;

    private User(String providerId, String email, String phoneNumber, String name) {
        this.providerId = providerId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.name = name;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        private final String providerId;
        private final String email;
        private String phoneNumber;
        private String name;

        public Builder(String providerId, String email) {
            this.providerId = providerId;
            this.email = email;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public User build() {
            return new User(providerId, email, phoneNumber, name);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(providerId);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(name);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
