// Stand-in for the QuickGame SDK's QGUserBindInfo: which accounts are bound to the user (none here).
package com.quickgame.android.sdk.bean;

/**
 * Every flag stays false in this stub; the SDK reports the accounts the user really bound.
 */
public class QGUserBindInfo {
    private boolean bindEmail;
    private boolean bindFacebook;
    private boolean bindGameCenter;
    private boolean bindGoogle;
    private boolean bindLine;
    private boolean bindNaver;
    private boolean bindTwitter;
    private boolean bindVk;

    public boolean isBindEmail() {
        return bindEmail;
    }

    public boolean isBindFacebook() {
        return bindFacebook;
    }

    public boolean isBindGameCenter() {
        return bindGameCenter;
    }

    public boolean isBindGoogle() {
        return bindGoogle;
    }

    public boolean isBindLine() {
        return bindLine;
    }

    public boolean isBindNaver() {
        return bindNaver;
    }

    public boolean isBindTwitter() {
        return bindTwitter;
    }

    public boolean isBindVk() {
        return bindVk;
    }
}
