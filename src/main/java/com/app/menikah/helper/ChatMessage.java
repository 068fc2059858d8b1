/*
 * Plain holder for one chat message, filled from tabel_chat rows by DatabaseManager or built for
 * the notice it puts first; the no-argument constructor leaves every field null.
 */
package com.app.menikah.helper;

public class ChatMessage {
    public String message;
    public String senderId;
    public String receiverId;
    public String createdAt;
    public String chatId;
    public String relationId;
    public String uniqueId;

    public ChatMessage(){

    }

    public ChatMessage(String message, String senderId, String receiverId, String createdAt, String chatId, String relationId, String uniqueId) {
        this.message = message;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.createdAt = createdAt;
        this.chatId = chatId;
        this.relationId = relationId;
        this.uniqueId = uniqueId;
    }
}
