package com.zenleren.sdk.tracking.d360.overlay.html;

import android.net.Uri;

import com.zenleren.sdk.tracking.d360.action.models.Action;

/**
 * The scheme model, parsed from a URL, which tells whether the URL uses the
 * {@code d360} scheme and carries the command to run.
 *
 */
public class Scheme {

    private boolean isD360;
    private String url;
    private Action action;
    private CommandType commandType;

    public Scheme(String url) {
        this.url = url;
        // Only the scheme is read here. The action and command type stay null until their setters
        // are called.
        this.parseUrl(url);
    }

    public Action getAction() {
        return action;
    }

    public Scheme setAction(Action action) {
        this.action = action;
        return this;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public Scheme setCommandType(CommandType commandType) {
        this.commandType = commandType;
        return this;
    }

    public boolean isD360() {
        return isD360;
    }

    /**
     * isD360 is true only when the scheme is exactly "d360". The match is case-sensitive, so
     * "D360:" does not count. A URL with no scheme leaves it false.
     */
    private void parseUrl(String url) {
        this.isD360 = false;
        Uri uri = Uri.parse(url);
        if (uri != null && uri.getScheme() != null) {
            this.isD360 = "d360".contentEquals(uri.getScheme());
        }
    }

    public enum CommandType {
        ACTION,
        CLOSE,
        UNKNOWN
    }

}
