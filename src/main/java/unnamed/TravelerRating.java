package unnamed;

/** One guest's quoted review: its text, the kind of traveller, the date and the guest's name. */
public class TravelerRating {

    public final String text;
    public final String personType;
    public final String ratingDate;
    public final String userName;

    public TravelerRating(String text, String personType, String ratingDate, String userName) {
        this.text = text;
        this.personType = personType;
        this.ratingDate = ratingDate;
        this.userName = userName;
    }

    public String getText() {
        return text;
    }

    public String getPersonType() {
        return personType;
    }

    public String getRatingDate() {
        return ratingDate;
    }

    public String getUserName() {
        return userName;
    }
}
