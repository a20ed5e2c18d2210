// Stand-in for the Facebook SDK's Sharer: only its Result, what a completed share gives.
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here; the SDK's Result also carries getPostId.
     */
    final class Result {
    }
}
