package com.obtebex.cuae.model.cachet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The remote-deposit login pair, passed between the RDC screens in their arguments. The password
 * is kept as a char array, the form PasswordAuthentication takes.
 */
public class UserCredentials implements Parcelable {

    private String username;
    private char[] password;

    public UserCredentials(String username, String password) {
        setUsername(username);
        setPassword(password == null ? null : password.toCharArray());
    }

    /**
     * Reads in the order writeToParcel writes: username, then password.
     */
    public UserCredentials(Parcel in) {
        setUsername(in.readString());
        setPassword(in.createCharArray());
    }

    public static final Parcelable.Creator<UserCredentials> CREATOR = new Parcelable.Creator<UserCredentials>() {

        @Override
        public UserCredentials createFromParcel(Parcel source) {
            return new UserCredentials(source);
        }

        @Override
        public UserCredentials[] newArray(int size) {
            return new UserCredentials[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUsername());
        dest.writeCharArray(getPassword());
    }

    public String getUsername() {
        return username;
    }

    private void setUsername(String username) {
        this.username = username;
    }

    public char[] getPassword() {
        return password;
    }

    private void setPassword(char[] password) {
        this.password = password;
    }
}
