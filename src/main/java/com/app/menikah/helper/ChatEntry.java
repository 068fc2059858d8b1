/*
 * Constructed once, read through public final fields; the constructor assigns its arguments
 * directly with no null handling, so a null passed in stays null, unlike Candidate's fields.
 */
package com.app.menikah.helper;

// One row of the chat list or the match strip.
public class ChatEntry {
    public final String name;
    public final String message;
    public final String photo;
    public final String gender;
    public final String lastLogin;
    public final String isVerified;
    public final String relId;
    public final String receiverRegId;
    public final String receiverId;

    public ChatEntry(String name, String message, String photo, String gender, String birthDate, String age,
                     String distance, String lastLogin, String isVerified, String relId, String receiverRegId,
                     String receiverId) {
        this.name = name;
        this.message = message;
        this.photo = photo;
        this.gender = gender;
        this.lastLogin = lastLogin;
        this.isVerified = isVerified;
        this.relId = relId;
        this.receiverRegId = receiverRegId;
        this.receiverId = receiverId;
    }
}
