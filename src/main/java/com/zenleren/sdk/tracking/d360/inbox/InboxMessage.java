package com.zenleren.sdk.tracking.d360.inbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenleren.sdk.D360InboxMessage;
import com.zenleren.sdk.tracking.d360.action.models.Action;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Attachment;
import unnamed.InboxRecord;
import unnamed.Logger;
import unnamed.MessageState;
import unnamed.UrlAttachment;

/**
 * Inbox message built from a server payload plus its record, or restored from a Parcel as an
 * 11-slot String array.
 */
public class InboxMessage extends D360InboxMessage {
    public static final Parcelable.Creator<InboxMessage> CREATOR = new Parcelable.Creator<InboxMessage>() {
        @Override
        public InboxMessage createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public InboxMessage[] newArray(int size) {
            return newArrayOf(size);
        }


        public InboxMessage fromParcel(Parcel parcel) {
            return new InboxMessage(parcel);
        }

        public InboxMessage[] newArrayOf(int size) {
            return new InboxMessage[size];
        }
    };
    private String messageId;
    private Action action = null;
    private long dbId = 0;
    private JSONObject trackingPayload = null;
    private int notificationId = 0;

    /**
     * Default class constructor
     *
     */
    public InboxMessage() {
        super();
    }

    /**
     * Constructor used by {@link #CREATOR} {@link Parcelable.Creator} to create a new object.
     * <p/>
     * The values are read from the {@link Parcel} as a String array.
     *
     * @param in {@link Parcel} instance to read the data from
     */
    private InboxMessage(Parcel in) {
        // Slot order must match the array built in writeToParcel: 0 dbId, 1 messageId, 2 action, 3
        // tracking payload, 4 notificationId, 5 title, 6 body, 7 attachment, 8 date, 9 state, 10
        // contextual data.
        String[] data = new String[11];
        in.readStringArray(data);

        String dbId = data[0];
        // A null or unparsable value leaves dbId at 0; a failed parse is logged and not rethrown.
        if (dbId != null) {
            try {
                setDbId(Long.valueOf(dbId));
            } catch (NumberFormatException exception) {
                Logger.e("[InboxMessage] Unable to parse value of \"" + dbId + "\" to Long. " +
                        "Can't set DB ID. Message: " + exception.getMessage());
            }
        }

        setMessageId(data[1]);

        Action action = Action.fromJsonString(data[2]);
        // setAction ignores null, so a missing action leaves action null and hasAction unchanged.
        setAction(action);

        String trackingPayload = data[3];
        // Unparsable JSON still calls the setter, so the payload ends up null rather than keeping
        // an earlier value.
        if (trackingPayload != null) {
            JSONObject jsonTrackingPayload = null;
            try {
                jsonTrackingPayload = new JSONObject(trackingPayload);
            } catch (JSONException exception) {
                Logger.d("[InboxMessage] Unable to create valid tracking payload. Message: " + exception.getMessage());
            }
            setTrackingPayload(jsonTrackingPayload);
        }

        String notificationId = data[4];
        if (notificationId != null) {
            try {
                setNotificationId(Integer.valueOf(notificationId));
            } catch (NumberFormatException exception) {
                Logger.e("[InboxMessage] Unable to parse value of \"" + notificationId + "\" to Integer. " +
                        "Can't set NotificationId. Message: " + exception.getMessage());
            }
        }

        setTitle(data[5]);
        setBody(data[6]);

        try {
            setAttachment(UrlAttachment.fromJson(data[7]));
        } catch (JSONException | MalformedURLException exception) {
            // A bad attachment is dropped here and not logged; the message is still restored.
            attachment = null;
        }

        String inboxMessageDate = data[8];
        if (inboxMessageDate != null) {
            try {
                date = Long.valueOf(inboxMessageDate);
            } catch (NumberFormatException exception) {
                Logger.e("[InboxMessage] Unable to parse value of \"" + inboxMessageDate + "\" " +
                        "to Long. Can't set message's date. Message: " + exception.getMessage());
            }
        }

        String inboxMessageStateString = data[9];
        // A null slot also throws NumberFormatException from Integer.valueOf, so a message written
        // without a state gets the default MessageState.
        try {
            int inboxMessageState = Integer.valueOf(inboxMessageStateString);
            setState(new MessageState(inboxMessageState));
        } catch (NumberFormatException exception) {
            setState(new MessageState());
            Logger.e("[InboxMessage] Unable to parse value of \"" + inboxMessageStateString + "\" " +
                    "to Integer. Setting default message state. Message: " + exception.getMessage());
        }

        String jsonContextualData = data[10];
        JSONObject contextualData = null;
        // As with the tracking payload, invalid JSON stores null.
        if (jsonContextualData != null) {
            try {
                contextualData = new JSONObject(jsonContextualData);
            } catch (JSONException exception) {
                Logger.d("[InboxMessage] Unable to create valid contextual data. Message: " + exception.getMessage());
            }
            setContextualData(contextualData);
        }
    }

    /**
     * Returns a DB identification number associated with the received inbox message.
     *
     * @return long with a DB ID of the inbox message
     */
    public long getDbId() {
        return dbId;
    }

    /**
     * Set the InboxMessage's DB identification number
     *
     * @param dbId Primary key of the InboxMessage in the database
     * @return {@link InboxMessage} this
     */
    public InboxMessage setDbId(long dbId) {
        this.dbId = dbId;
        return this;
    }

    /**
     * @return Returns the ID associated with the InboxMessage.
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Set the InboxMessage's ID
     *
     * @param messageId String ID of the message
     * @return {@link InboxMessage} this
     */
    public InboxMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * Sets the InboxMessage's title
     *
     * @param title String title of the message
     * @return {@link InboxMessage} this
     */
    public InboxMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets the InboxMessage's message
     *
     * @param body String message of the message
     * @return {@link InboxMessage} this
     */
    public InboxMessage setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * Sets the InboxMessage's attachment
     *
     * @param attachment {@link Attachment} a valid attachment object
     * @return {@link InboxMessage} this
     */
    public InboxMessage setAttachment(Attachment attachment) {
        this.attachment = attachment;
        return this;
    }

    /**
     * Sets the InboxMessage's date
     *
     * @param date Long date of the message
     * @return {@link InboxMessage} this
     */
    public InboxMessage setDate(long date) {
        // The value is taken as seconds and stored as milliseconds; for example, 90 becomes 90000.
        this.date = date * 1000;    // convert seconds to milliseconds
        return this;
    }

    /**
     * Sets the InboxMessage's state
     *
     * @param state The state which we want to set for the InboxMessage
     * @return {@link InboxMessage} this
     */
    public InboxMessage setState(D360InboxMessage.State state) {
        this.state = state;
        return this;
    }

    /**
     * Sets the InboxMessage's {@link Action}
     *
     * @param action A valid {@link Action} object
     * @return {@link InboxMessage} this
     */
    public InboxMessage setAction(Action action) {
        // Null is ignored and keeps any action already set, so a later setAction(null) cannot
        // clear it.
        if (action != null) {
            hasAction = true;
            this.action = action;
        }
        return this;
    }

    /**
     * Sets the InboxMessage's contextual data
     *
     * @param contextualData A valid {@link JSONObject} object
     * @return {@link InboxMessage} this
     */
    public InboxMessage setContextualData(JSONObject contextualData) {
        this.contextualData = contextualData;
        return this;
    }

    /**
     * Sets the {@link JSONObject} with tracking payload to send certain data with tracking events
     *
     * @param trackingPayload A valid {@link JSONObject} object
     * @return {@link InboxMessage} this
     */
    public InboxMessage setTrackingPayload(JSONObject trackingPayload) {
        this.trackingPayload = trackingPayload;
        return this;
    }

    public JSONObject getTrackingPayload() {
        return this.trackingPayload;
    }

    /**
     * 0 means no notification id; toJson writes the key only when the value is above 0.
     */
    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Reads the contents of the (JSON formatted) String and pulls out the data into a new
     * {@link InboxMessage}.
     *
     * @param jsonString Json formatted String to get the values from
     * @return {@link InboxMessage} class object containing parsed values
     * @throws JSONException
     */
    public static InboxMessage fromJsonString(String jsonString) throws JSONException, InvalidModelException {
        InboxMessage returnMessage = new InboxMessage();
        JSONObject jsonObject = new JSONObject(jsonString);

        if (!jsonObject.has("t")) {
            throw new InvalidModelException("The required value for \"t\" is missing from the payload!");
        }

        returnMessage.setTitle(jsonObject.getString("t")).setBody(jsonObject.optString("b"));

        if (jsonObject.has("a")) {
            try {
                Action action = Action.fromJsonString(jsonObject.getJSONObject("a").toString());
                if (action != null) {
                    // Only an action parsed from the payload gets this origin; one set later from
                    // the record keeps its own.
                    action.setOrigin("origin inbox");
                    returnMessage.setAction(action);
                }
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#fromJsonString()] Can't create an action from given payload. " +
                        "Message: " + exception.getMessage());
            }
        }

        if (jsonObject.has("att")) {
            try {
                UrlAttachment attachment = UrlAttachment.fromJson(jsonObject.getJSONObject("att").toString());

                if (attachment != null) {
                    returnMessage.setAttachment(attachment);
                }
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#fromJsonString()] Can't create an attachment from given payload. " +
                        "Message: " + exception.getMessage());
            } catch (MalformedURLException exception) {
                Logger.d("[InboxMessage#fromJsonString()] Attachment's URL is invalid! Message: " +
                        exception.getMessage());
            }
        }

        if (jsonObject.has("ctx")) {
            try {
                JSONObject ctxObj = jsonObject.getJSONObject("ctx");
                if (ctxObj != null) {
                    returnMessage.setContextualData(ctxObj);
                }
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#fromJsonString()] " +
                        "ContextualData not found for the message");
            }
        }

        if (jsonObject.has("tr")) {
            try {
                JSONObject trackingPayload = jsonObject.getJSONObject("tr");
                if (trackingPayload != null) {
                    returnMessage.setTrackingPayload(trackingPayload);
                }
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#fromJsonString()] " +
                        "Tracking Payload not found for the message");
            }
        }

        // A value that is not an int is logged, and notificationId stays 0.
        if (jsonObject.has("notificationId")) {
            try {
                returnMessage.setNotificationId(jsonObject.getInt("notificationId"));
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#fromJsonString()] Invalid type of NotificationId for the InboxMessage (is not INT)");
            }
        }

        return returnMessage;
    }

    /**
     * Creates {@link InboxMessage} from JSON String from response's data and adds other necessary parameters
     * from {@link InboxRecord}.
     *
     * @param inboxRecord A valid {@link InboxRecord} object
     * @return {@link InboxMessage} object with message data received from the servers
     * @throws JSONException
     */
    public static InboxMessage fromRecord(InboxRecord inboxRecord) throws JSONException, InvalidModelException {
        InboxMessage inboxMessage = fromJsonString(inboxRecord.getPayload());
        inboxMessage.setMessageId(inboxRecord.getMessageId());
        inboxMessage.setAction(inboxRecord.getAction());
        inboxMessage.setState(new MessageState(inboxRecord.getState()));
        inboxMessage.setDate(inboxRecord.getDate());

        return inboxMessage;
    }

    /**
     * Returns a JSON {@link String} representation of the {@link InboxMessage}.
     *
     * @return Json formatted {@link String} containing the {@link InboxMessage} information
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject actionObj = null;
        JSONObject attachmentObj = null;

        // Only a UrlAttachment is serialized; other attachment types are left out of the JSON.
        if (attachment != null && attachment instanceof UrlAttachment) {
            try {
                attachmentObj = ((UrlAttachment) attachment).toJson();
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#toJson()] Can't create valid inbox attachment payload. " +
                        "Message: " + exception.getMessage());
            }
        }

        if (action != null) {
            try {
                actionObj = action.toJson();
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#toJson()] Can't create valid action payload. " +
                        "Message: " + exception.getMessage());
            }
        }

        try {
            // With org.json, putting a null value removes the key, so a null title leaves out "t",
            // and fromJsonString rejects that output.
            jsonObject.put("t", title);
            jsonObject.put("b", body);

            if (attachmentObj != null) {
                jsonObject.put("att", attachmentObj);
            }

            if (actionObj != null) {
                jsonObject.put("a", actionObj);
            }

        } catch (JSONException exception) {
            Logger.d("[InboxMessage#toJson()] Can't create valid InboxMessage JSON " +
                    "payload. Message: " + exception.getMessage());
        }

        if (contextualData != null) {
            try {
                jsonObject.put("ctx", contextualData);
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#toJson()] Can't add ContextualData to the InboxMessage's payload. " +
                        "Message: " + exception.getMessage());
            }
        }
        if (trackingPayload != null) {
            try {
                jsonObject.put("tr", trackingPayload);
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#toJson()] Can't add Tracking Payload to the InboxMessage's payload. " +
                        "Message: " + exception.getMessage());
            }
        }
        // Zero and negative ids are left out, so reading the result back gives 0.
        if (notificationId > 0) {
            try {
                jsonObject.put("notificationId", notificationId);
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#toJson()] Can't add NotificationId to the InboxMessage's payload. " +
                        "Message: " + exception.getMessage());
            }
        }

        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        String attachmentString = null;
        String actionString = null;

        if (attachment != null && attachment instanceof UrlAttachment) {
            try {
                attachmentString = ((UrlAttachment) attachment).toJson().toString();
            } catch (JSONException exception) {
                Logger.e("[InboxMessage#writeToParcel()] Couldn't create a JSON Object. Message: " +
                        exception.getMessage());
            }
        }

        if (action != null) {
            try {
                actionString = action.toJson().toString();
            } catch (JSONException exception) {
                Logger.d("[InboxMessage#writeToParcel()] Invalid Action's JSON payload. Message: " +
                        exception.getMessage());
            }
        }

        // dbId, notificationId and date are always written as non-null strings. The other slots
        // may be null, and the constructor checks for that.
        String[] data = {
                String.valueOf(dbId),
                messageId,
                actionString,
                (trackingPayload != null ? trackingPayload.toString() : null),
                String.valueOf(notificationId),
                title,
                body,
                attachmentString,
                String.valueOf(date),
                (state != null ? String.valueOf(state.getFlags()) : null),
                (contextualData != null ? contextualData.toString() : null)};

        out.writeStringArray(data);
    }

}
