/*
 * A DodLibBaseMgr subtype that declares nothing beyond what it inherits.
 */
package com.galrodex.dodlib;

public class CdnDownMgr extends DodLibBaseMgr {
}
