package unnamed;

/** Something attached to an inbox message. */
public interface InboxAttachment {
}
