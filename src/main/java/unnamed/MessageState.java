package unnamed;

import com.zenleren.sdk.D360InboxMessage;

/** An inbox message's state made from its stored flags (1 read, 2 deleted). */
public class MessageState extends D360InboxMessage.State {

    public MessageState() {
    }

    public MessageState(int flags) {
        this.flags = flags;
    }
}
