package unnamed;

import com.zenleren.sdk.tracking.d360.action.models.Action;

/** An inbox message as stored: the server's payload with its id, action, state flags and date (seconds). */
public class InboxRecord {

    private final String messageId;
    private final String payload;
    private final Action action;
    private final int state;
    private final long date;

    public InboxRecord(String messageId, String payload, Action action, int state, long date) {
        this.messageId = messageId;
        this.payload = payload;
        this.action = action;
        this.state = state;
        this.date = date;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPayload() {
        return payload;
    }

    public Action getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public long getDate() {
        return date;
    }
}
