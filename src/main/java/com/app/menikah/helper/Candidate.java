/*
 * The constructor passes each string argument through orEmpty into public final fields, and
 * location is a literal, so every string field is non-null and callers can call string methods on
 * them without checks. Only the name is private and read through getName; index is stored as
 * given.
 */
package com.app.menikah.helper;

// One candidate profile; null becomes "".
public class Candidate {
    public final String id;
    public final String email;
    private final String name;
    public final String distance;
    public final String age;
    public final String birthDate;
    public final String gender;
    public final String photo;
    public final String lastLogin;
    public final String job;
    public final String isVerified;
    public final String regId;
    public final String location = "";
    public final int index;

    public Candidate(String id, String email, String name, String distance, String age, String birthDate, String gender,
                     String photo, String lastLogin, String job, String isVerified, String isLiked, String waktu,
                     String regId, int index) {
        this.id = orEmpty(id);
        this.email = orEmpty(email);
        this.name = orEmpty(name);
        this.distance = orEmpty(distance);
        this.age = orEmpty(age);
        this.birthDate = orEmpty(birthDate);
        this.gender = orEmpty(gender);
        this.photo = orEmpty(photo);
        this.lastLogin = orEmpty(lastLogin);
        this.job = orEmpty(job);
        this.isVerified = orEmpty(isVerified);
        this.regId = orEmpty(regId);
        this.index = index;
    }

    /**
     * Only null is replaced; any other value, the text "null" included, passes through unchanged.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getName() {
        return name;
    }
}
