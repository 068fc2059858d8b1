// Stand-in for AdMob's AdRequest: the stand-in ads do not target, so the request carries nothing.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

public class AdRequest {
    public static class Builder {
        // addKeyword
        public Builder a(String keyword) {
            return this;
        }

        // setGender
        public Builder a(int gender) {
            return this;
        }

        // setLocation
        public Builder a(Location location) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        // build
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
