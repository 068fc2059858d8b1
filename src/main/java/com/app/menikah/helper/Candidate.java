package com.app.menikah.helper;

// One candidate profile. Callers read the same value under several names; null becomes "".
public class Candidate {
    public final String id, userId, profileId;
    public final String email;
    private final String name;
    public final String distance;
    public final String age;
    public final String birthDate;
    public final String gender;
    public final String photo, photo1, photoUrl;
    public final String lastLogin, lastActive;
    public final String job;
    public final String verified, isVerified, vipStatus;
    public final String regId;
    public final String location = "";
    public final int index;

    public Candidate(String id, String email, String name, String distance, String age, String birthDate, String gender,
                     String photo, String lastLogin, String job, String verified, String isLiked, String waktu,
                     String regId, int index) {
        this.id = userId = profileId = orEmpty(id);
        this.email = orEmpty(email);
        this.name = orEmpty(name);
        this.distance = orEmpty(distance);
        this.age = orEmpty(age);
        this.birthDate = orEmpty(birthDate);
        this.gender = orEmpty(gender);
        this.photo = photo1 = photoUrl = orEmpty(photo);
        this.lastLogin = lastActive = orEmpty(lastLogin);
        this.job = orEmpty(job);
        this.verified = isVerified = vipStatus = orEmpty(verified);
        this.regId = orEmpty(regId);
        this.index = index;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }
}
