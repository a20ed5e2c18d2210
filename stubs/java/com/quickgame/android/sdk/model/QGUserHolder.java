// Stand-in for the QuickGame SDK's QGUserHolder: the state of a login (1 signed in, 2 cancelled).
package com.quickgame.android.sdk.model;

public class QGUserHolder {
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
