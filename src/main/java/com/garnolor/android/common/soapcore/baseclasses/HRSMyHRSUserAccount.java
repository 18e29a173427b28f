/*
 * Holds a myHRS user account that simple-xml maps field by field to and from the service's XML,
 * with every element optional. The ten-argument constructor only assigns its arguments. The mask
 * constructor chooses, argument by argument, between the given value and a default, and the
 * no-argument constructor goes through it with every bit set. An account built without arguments
 * therefore starts with all fields null except an empty bonus card list. Each getter returns its
 * field as held, not a copy.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A myHRS user account: its keys, the person, the newsletter choice and the bonus cards.
 * Business accounts extend it.
 */
@Default(required = false, value = DefaultType.FIELD)
public class HRSMyHRSUserAccount {

    public String user;
    public Integer userId;
    public String customerKey;
    public String mainCustomerKey;
    public String velsarelToken;
    public HRSMyHRSUserPerson myHRSUserPerson;
    public HRSMyHRSNewsletter myHRSNewsletter;
    /**
     * Inline means each card is its own bonusCards element directly inside the account, with no
     * wrapping list element, and required false lets the list be absent.
     */
    @ElementList(entry = "bonusCards", inline = true, required = false)
    public List<HRSBonusCard> bonusCards;
    public String language;
    public String accountType;

    public HRSMyHRSUserAccount(String user, Integer userId, String customerKey, String mainCustomerKey, String velsarelToken,
                               HRSMyHRSUserPerson myHRSUserPerson, HRSMyHRSNewsletter myHRSNewsletter, List<HRSBonusCard> bonusCards,
                               String language, String accountType) {
        this.user = user;
        this.userId = userId;
        this.customerKey = customerKey;
        this.mainCustomerKey = mainCustomerKey;
        this.velsarelToken = velsarelToken;
        this.myHRSUserPerson = myHRSUserPerson;
        this.myHRSNewsletter = myHRSNewsletter;
        this.bonusCards = bonusCards;
        this.language = language;
        this.accountType = accountType;
    }

    // Each set bit in mask replaces the matching argument with its default; bit 0x80 gives a new list.
    public HRSMyHRSUserAccount(String user, Integer userId, String customerKey, String mainCustomerKey, String velsarelToken,
                               HRSMyHRSUserPerson myHRSUserPerson, HRSMyHRSNewsletter myHRSNewsletter, List<HRSBonusCard> bonusCards,
                               String language, String accountType, int mask, DefaultConstructorMarker marker) {
        // Bit k matches the argument at position k+1, in parameter order. For example, mask 0x84
        // (0x80 plus 0x04) nulls customerKey and puts in a new bonus card list, keeping the other
        // arguments.
        this((mask & 1) != 0 ? null : user, (mask & 2) != 0 ? null : userId, (mask & 4) != 0 ? null : customerKey,
                (mask & 8) != 0 ? null : mainCustomerKey, (mask & 0x10) != 0 ? null : velsarelToken,
                (mask & 0x20) != 0 ? null : myHRSUserPerson, (mask & 0x40) != 0 ? null : myHRSNewsletter,
                (mask & 0x80) != 0 ? new ArrayList<HRSBonusCard>() : bonusCards, (mask & 0x100) != 0 ? null : language,
                (mask & 0x200) != 0 ? null : accountType);
    }

    public HRSMyHRSUserAccount() {
        // 1023 is 0x3FF, the ten bits 0x1 to 0x200, one per argument. So every argument is
        // replaced: nine nulls and a new empty bonus card list, and the nulls passed here are
        // never read.
        this(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    public final String getUser() {
        return user;
    }

    public final Integer getUserId() {
        return userId;
    }

    public final String getCustomerKey() {
        return customerKey;
    }

    public final String getMainCustomerKey() {
        return mainCustomerKey;
    }

    public final String getVelsarelToken() {
        return velsarelToken;
    }

    public final HRSMyHRSUserPerson getMyHRSUserPerson() {
        return myHRSUserPerson;
    }

    public final HRSMyHRSNewsletter getMyHRSNewsletter() {
        return myHRSNewsletter;
    }

    /**
     * Changes made through the returned list change the account. It is null when null was passed
     * with bit 0x80 clear, or when null was assigned to the public field.
     */
    public final List<HRSBonusCard> getBonusCards() {
        return bonusCards;
    }
}
