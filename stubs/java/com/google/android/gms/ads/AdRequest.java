// Stand-in for AdMob's AdRequest: the stand-in ads do not target, so the request carries nothing.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

public class AdRequest {
    public static class Builder {
        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
