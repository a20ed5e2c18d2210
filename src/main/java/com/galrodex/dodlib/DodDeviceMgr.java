/*
 * A DodLibBaseMgr subtype whose constructor takes a data directory and holds no fields.
 */
package com.galrodex.dodlib;

public class DodDeviceMgr extends DodLibBaseMgr {
    public DodDeviceMgr(String dataDir) {
    }
}
