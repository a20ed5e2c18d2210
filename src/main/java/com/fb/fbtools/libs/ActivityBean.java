/*
 * Carries one activity entry from the list reply, with fields named as the reply's keys
 * (share_url, fb_link). State and finish can be rewritten on the client, while status and the
 * invite text go along to the game.
 */
package com.fb.fbtools.libs;

/**
 * One activity from the server's activity list; status and invitedStr are set on the client.
 */
public class ActivityBean {
    private int id;
    /**
     * The tests use "1" for share, "2" for like and "3" for invite.
     */
    private String type;
    private String state;
    private String finish;
    private String target;
    private String share_url;
    private String fb_link;
    private int status;
    /**
     * The tests read it as count over target, e.g. "2/5" for a target of "5".
     */
    private String invitedStr;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getTarget() {
        return target;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getFb_link() {
        return fb_link;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInvitedStr(String invitedStr) {
        this.invitedStr = invitedStr;
    }
}
