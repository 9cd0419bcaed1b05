/*
 * A mutable holder for the text shown for one chat session: name, avatar, content, time and an
 * extra field. Every field is a String and has no validation; each stays null until its setter is
 * called.
 */
package com.evvenix.module.sns.tim.message;

public class SessionInfo {
    private String name;
    private String avatar;
    private String content;
    /**
     * Time is held as text here, unlike the integer time column of the session table.
     */
    private String time;
    private String extra;

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
