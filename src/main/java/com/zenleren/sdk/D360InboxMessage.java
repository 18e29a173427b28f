/*
 * Base for inbox messages: it holds title, body, attachment, date, action flag and optional
 * contextual JSON, plus a State object that packs read and deleted status into bit flags. It is
 * abstract, so the Parcelable methods are left to subclasses. Both toString methods build a list
 * of labelled parts and join them with commas.
 */
package com.zenleren.sdk;

import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.InboxAttachment;

public abstract class D360InboxMessage implements Parcelable {

    protected String body;
    protected String title;
    protected InboxAttachment attachment;
    protected State state = new State();
    protected long date;
    protected boolean hasAction = false;
    protected JSONObject contextualData = null;

    /**
     * An object representing this message's state.
     */
    public static class State {
        /**
         * Bit 1 marks the message as read and bit 2 marks it as deleted.
         */
        protected int flags = 0;

        public State() {
        }

        public State setRead(boolean isRead) {
            // Only bit 1 changes; for example, flags 2 (deleted) becomes 3 with setRead(true) and
            // goes back to 2 with setRead(false).
            this.flags = isRead ? (this.flags | 1) : (this.flags & (~1));
            return this;
        }

        public int getFlags() {
            return this.flags;
        }

        public boolean isRead() {
            return (this.flags & 1) == 1;
        }

        public boolean isDeleted() {
            return (this.flags & 2) == 2;
        }

        public String toString() {
            List<String> items = new ArrayList<>();
            items.add(isRead() ? "read" : "unread");
            items.add(isDeleted() ? "deleted" : "not deleted");

            return "D360InboxMessage$State[" + TextUtils.join(", ", items) + "]";
        }
    }

    /**
     * Get the state of this inbox message.
     *
     * @return An object representing the state of this instance.
     */
    public State getState() {
        // Returns the held object, so calling setRead on it changes this message's state.
        return this.state;
    }

    /**
     * State and contextualData appear only when non-null, and the attachment is shown only as
     * present or absent.
     */
    public String toString() {
        List<String> items = new ArrayList<>();
        items.add("Title=" + this.title);
        items.add("Body=" + this.body);

        if (this.state != null) {
            items.add("State=" + this.state.toString());
        }

        items.add("Date=" + this.date);
        items.add("hasAttachment=" + String.valueOf(attachment != null));
        items.add("hasAction=" + this.hasAction);

        if (this.contextualData != null) {
            items.add("contextualData=" + contextualData.toString());
        }

        return "D360InboxMessage[" + TextUtils.join(", ", items) + "]";
    }

}
