// Stand-in for the Facebook SDK's GameRequestContent: the message a game request dialog shows.
package com.facebook.share.model;

/**
 * Keeps only the message; the SDK's content has more fields.
 */
public class GameRequestContent {
    private final String message;

    private GameRequestContent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message);
        }
    }
}
