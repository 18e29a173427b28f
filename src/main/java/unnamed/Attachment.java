package unnamed;

/** An attachment the SDK can write into a message's JSON. */
public interface Attachment extends InboxAttachment {
}
