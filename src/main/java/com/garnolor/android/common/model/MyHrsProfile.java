/*
 * Holds one user's account profile as a mutable, serializable value object: login identity,
 * personal contact data, newsletter value, company details, business and SME status, and loyalty
 * bonus cards. The converting constructor builds it from an HRSMyHRSUserAccount. It copies the
 * person, newsletter and card data, then chooses applyBusinessAccount or applySmeBusinessAccount
 * from the account's runtime type, and finally may reset accountType from the customer key.
 * Constructors and setters keep bonusCards and lastUsedBonusCard non-null; every other field may
 * stay null. copy, equals, hashCode and toString all walk the same 34 instance fields.
 */
package com.garnolor.android.common.model;

import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.soapcore.baseclasses.HRSBonusCard;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSBusinessAccount;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSBusinessAccountWithSMEData;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSNewsletter;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccount;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserCompany;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserCompanyWithSMEData;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserPerson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SmeStatusMapper;
import kotlin.text.StringsKt;

public final class MyHrsProfile implements Serializable {
   /**
    * Java serialization checks this value when reading a stored profile, so changing it makes
    * earlier serialized profiles unreadable.
    */
   public static final long serialVersionUID = 471303816251666181L;
   public String userName;
   public String velsarelToken;
   public String customerKey;
   /**
    * Filled from the account's getMainCustomerKey, not from getCustomerKey.
    */
   public String ciMainCustomerKey;
   public String title;
   public String firstName;
   public String middleName;
   public String lastName;
   public String dateOfBirth;
   public String street;
   public String postalCode;
   public String city;
   public String iso3Country;
   /**
    * A phone number is stored in two parts, this short number plus phoneCountry; getPhoneNumber
    * puts them back together.
    */
   public String phoneShort;
   public String phoneCountry;
   public String mobileShort;
   public String mobileCountry;
   public String faxShort;
   public String faxCountry;
   public String email;
   /**
    * Stays null unless the account carries an HRSMyHRSNewsletter object, whose getValue text is
    * stored unchanged.
    */
   public String newsletter;
   public String companyName;
   public String companyVat;
   public String companyCity;
   public String companyIso3Country;
   public String companyWebpage;
   public String companyAreaCode;
   public String companyPhone;
   /**
    * Only applyBusinessAccount and applySmeBusinessAccount set this to true; otherwise it stays
    * false from the defaults or is set through the constructor or setter.
    */
   public boolean isBusinessUser;
   /**
    * The default is 0, applySmeBusinessAccount writes 1, and applyBusinessAccount or the
    * customer-key rule in the converting constructor writes 2; no other values are assigned in
    * this class.
    */
   public int accountType;
   /**
    * Set only by applySmeBusinessAccount, the constructor or the setter; the plain business path
    * leaves it null.
    */
   public MyHrsProfile.SmeStatus smeStatus;
   public Integer userId;
   /**
    * Constructors and the setter never leave this null, and the masked constructor's default is a
    * fresh empty ArrayList; the primary constructor and the setter store the caller's list itself,
    * not a copy.
    */
   public List<BonusCard> bonusCards;
   /**
    * Defaults to the text unknown when the masked constructor's default is used, and constructors
    * and the setter reject null.
    */
   public String lastUsedBonusCard;

   static {
      // Runs once when the class loads; it makes one Holder and keeps no reference to it, and the
      // class has no other static state.
      new MyHrsProfile.Holder((DefaultConstructorMarker)null);
   }

   public final String getUserName() {
      return this.userName;
   }

   public final void setUserName(String userName) {
      this.userName = userName;
   }

   public final String getVelsarelToken() {
      return this.velsarelToken;
   }

   public final void setVelsarelToken(String velsarelToken) {
      this.velsarelToken = velsarelToken;
   }

   public final String getCustomerKey() {
      return this.customerKey;
   }

   public final void setCustomerKey(String customerKey) {
      this.customerKey = customerKey;
   }

   public final String getCiMainCustomerKey() {
      return this.ciMainCustomerKey;
   }

   public final void setCiMainCustomerKey(String ciMainCustomerKey) {
      this.ciMainCustomerKey = ciMainCustomerKey;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final String getFirstName() {
      return this.firstName;
   }

   public final void setFirstName(String firstName) {
      this.firstName = firstName;
   }

   public final String getMiddleName() {
      return this.middleName;
   }

   public final void setMiddleName(String middleName) {
      this.middleName = middleName;
   }

   public final String getLastName() {
      return this.lastName;
   }

   public final void setLastName(String lastName) {
      this.lastName = lastName;
   }

   public final String getDateOfBirth() {
      return this.dateOfBirth;
   }

   public final void setDateOfBirth(String dateOfBirth) {
      this.dateOfBirth = dateOfBirth;
   }

   public final String getStreet() {
      return this.street;
   }

   public final void setStreet(String street) {
      this.street = street;
   }

   public final String getPostalCode() {
      return this.postalCode;
   }

   public final void setPostalCode(String postalCode) {
      this.postalCode = postalCode;
   }

   public final String getCity() {
      return this.city;
   }

   public final void setCity(String city) {
      this.city = city;
   }

   public final String getIso3Country() {
      return this.iso3Country;
   }

   public final void setIso3Country(String iso3Country) {
      this.iso3Country = iso3Country;
   }

   public final String getPhoneShort() {
      return this.phoneShort;
   }

   public final void setPhoneShort(String phoneShort) {
      this.phoneShort = phoneShort;
   }

   public final String getPhoneCountry() {
      return this.phoneCountry;
   }

   public final void setPhoneCountry(String phoneCountry) {
      this.phoneCountry = phoneCountry;
   }

   // Country part and short number joined into one string.
   public final String getPhoneNumber() {
      // stringPlus produces String.valueOf(phoneCountry) + phoneShort with no separator, so
      // country 12 and short 345 give 12345, and a null part appears as the text null.
      return Intrinsics.stringPlus(this.phoneCountry, (Object)this.phoneShort);
   }

   public final String getMobileShort() {
      return this.mobileShort;
   }

   public final void setMobileShort(String mobileShort) {
      this.mobileShort = mobileShort;
   }

   public final String getMobileCountry() {
      return this.mobileCountry;
   }

   public final void setMobileCountry(String mobileCountry) {
      this.mobileCountry = mobileCountry;
   }

   public final String getFaxShort() {
      return this.faxShort;
   }

   public final void setFaxShort(String faxShort) {
      this.faxShort = faxShort;
   }

   public final String getFaxCountry() {
      return this.faxCountry;
   }

   public final void setFaxCountry(String faxCountry) {
      this.faxCountry = faxCountry;
   }

   public final String getEmail() {
      return this.email;
   }

   public final void setEmail(String email) {
      this.email = email;
   }

   public final String getNewsletter() {
      return this.newsletter;
   }

   public final void setNewsletter(String newsletter) {
      this.newsletter = newsletter;
   }

   public final String getCompanyName() {
      return this.companyName;
   }

   public final void setCompanyName(String companyName) {
      this.companyName = companyName;
   }

   public final String getCompanyVat() {
      return this.companyVat;
   }

   public final void setCompanyVat(String companyVat) {
      this.companyVat = companyVat;
   }

   public final String getCompanyCity() {
      return this.companyCity;
   }

   public final void setCompanyCity(String companyCity) {
      this.companyCity = companyCity;
   }

   public final String getCompanyIso3Country() {
      return this.companyIso3Country;
   }

   public final void setCompanyIso3Country(String companyIso3Country) {
      this.companyIso3Country = companyIso3Country;
   }

   public final String getCompanyWebpage() {
      return this.companyWebpage;
   }

   public final void setCompanyWebpage(String companyWebpage) {
      this.companyWebpage = companyWebpage;
   }

   public final String getCompanyAreaCode() {
      return this.companyAreaCode;
   }

   public final void setCompanyAreaCode(String companyAreaCode) {
      this.companyAreaCode = companyAreaCode;
   }

   public final String getCompanyPhone() {
      return this.companyPhone;
   }

   public final void setCompanyPhone(String companyPhone) {
      this.companyPhone = companyPhone;
   }

   public final boolean isBusinessUser() {
      return this.isBusinessUser;
   }

   public final void setBusinessUser(boolean isBusinessUser) {
      this.isBusinessUser = isBusinessUser;
   }

   public final int getAccountType() {
      return this.accountType;
   }

   public final void setAccountType(int accountType) {
      this.accountType = accountType;
   }

   public final MyHrsProfile.SmeStatus getSmeStatus() {
      return this.smeStatus;
   }

   public final void setSmeStatus(MyHrsProfile.SmeStatus smeStatus) {
      this.smeStatus = smeStatus;
   }

   public final Integer getUserId() {
      return this.userId;
   }

   public final void setUserId(Integer userId) {
      this.userId = userId;
   }

   public final List<BonusCard> getBonusCards() {
      return this.bonusCards;
   }

   public final void setBonusCards(List<BonusCard> bonusCards) {
      // Rejects null by throwing before assignment, which keeps the non-null rule that copy relies
      // on when it iterates the list.
      Intrinsics.checkNotNullParameter(bonusCards, "<set-?>");
      this.bonusCards = bonusCards;
   }

   public final String getLastUsedBonusCard() {
      return this.lastUsedBonusCard;
   }

   public final void setLastUsedBonusCard(String lastUsedBonusCard) {
      // Like setBonusCards, this throws on null, so the field keeps either a real value or the
      // unknown default.
      Intrinsics.checkNotNullParameter(lastUsedBonusCard, "<set-?>");
      this.lastUsedBonusCard = lastUsedBonusCard;
   }

   /**
    * Full constructor that assigns every field as given. Only bonusCards and lastUsedBonusCard are
    * null-checked; the other 32 values may be null or zero. The list is stored by reference, so
    * later changes to the caller's list show up in this profile.
    */
   public MyHrsProfile(String userName, String velsarelToken, String customerKey, String ciMainCustomerKey, String title, String firstName, String middleName, String lastName, String dateOfBirth, String street, String postalCode, String city, String iso3Country, String phoneShort, String phoneCountry, String mobileShort, String mobileCountry, String faxShort, String faxCountry, String email, String newsletter, String companyName, String companyVat, String companyCity, String companyIso3Country, String companyWebpage, String companyAreaCode, String companyPhone, boolean isBusinessUser, int accountType, MyHrsProfile.SmeStatus smeStatus, Integer userId, List<BonusCard> bonusCards, String lastUsedBonusCard) {
      Intrinsics.checkNotNullParameter(bonusCards, "bonusCards");
      Intrinsics.checkNotNullParameter(lastUsedBonusCard, "lastUsedBonusCard");
      this.userName = userName;
      this.velsarelToken = velsarelToken;
      this.customerKey = customerKey;
      this.ciMainCustomerKey = ciMainCustomerKey;
      this.title = title;
      this.firstName = firstName;
      this.middleName = middleName;
      this.lastName = lastName;
      this.dateOfBirth = dateOfBirth;
      this.street = street;
      this.postalCode = postalCode;
      this.city = city;
      this.iso3Country = iso3Country;
      this.phoneShort = phoneShort;
      this.phoneCountry = phoneCountry;
      this.mobileShort = mobileShort;
      this.mobileCountry = mobileCountry;
      this.faxShort = faxShort;
      this.faxCountry = faxCountry;
      this.email = email;
      this.newsletter = newsletter;
      this.companyName = companyName;
      this.companyVat = companyVat;
      this.companyCity = companyCity;
      this.companyIso3Country = companyIso3Country;
      this.companyWebpage = companyWebpage;
      this.companyAreaCode = companyAreaCode;
      this.companyPhone = companyPhone;
      this.isBusinessUser = isBusinessUser;
      this.accountType = accountType;
      this.smeStatus = smeStatus;
      this.userId = userId;
      this.bonusCards = bonusCards;
      this.lastUsedBonusCard = lastUsedBonusCard;
   }

   // Each set bit in the masks replaces the matching argument with its default value.
   public MyHrsProfile(String userName, String velsarelToken, String customerKey, String ciMainCustomerKey, String title, String firstName, String middleName, String lastName, String dateOfBirth, String street, String postalCode, String city, String iso3Country, String phoneShort, String phoneCountry, String mobileShort, String mobileCountry, String faxShort, String faxCountry, String email, String newsletter, String companyName, String companyVat, String companyCity, String companyIso3Country, String companyWebpage, String companyAreaCode, String companyPhone, boolean isBusinessUser, int accountType, MyHrsProfile.SmeStatus smeStatus, Integer userId, List<BonusCard> bonusCards, String lastUsedBonusCard, int mask, int mask2, DefaultConstructorMarker marker) {
      // Bits 0 to 31 of mask select the first 32 arguments, and bits 0 and 1 of mask2 select
      // bonusCards and lastUsedBonusCard. For example, mask 6 (bits 1 and 2) nulls velsarelToken
      // and customerKey. Bit 31 is Integer.MIN_VALUE and stands for userId. A set mask2 bit 0
      // gives a new empty ArrayList, and bit 1 gives the text unknown. Defaults are resolved
      // before delegating, so the null checks in the primary constructor see the defaults and not
      // the nulls passed here.
      this((mask & 1) != 0?(String)null:userName, (mask & 2) != 0?(String)null:velsarelToken, (mask & 4) != 0?(String)null:customerKey, (mask & 8) != 0?(String)null:ciMainCustomerKey, (mask & 16) != 0?(String)null:title, (mask & 32) != 0?(String)null:firstName, (mask & 64) != 0?(String)null:middleName, (mask & 128) != 0?(String)null:lastName, (mask & 256) != 0?(String)null:dateOfBirth, (mask & 512) != 0?(String)null:street, (mask & 1024) != 0?(String)null:postalCode, (mask & 2048) != 0?(String)null:city, (mask & 4096) != 0?(String)null:iso3Country, (mask & 8192) != 0?(String)null:phoneShort, (mask & 16384) != 0?(String)null:phoneCountry, (mask & 32768) != 0?(String)null:mobileShort, (mask & 65536) != 0?(String)null:mobileCountry, (mask & 131072) != 0?(String)null:faxShort, (mask & 262144) != 0?(String)null:faxCountry, (mask & 524288) != 0?(String)null:email, (mask & 1048576) != 0?(String)null:newsletter, (mask & 2097152) != 0?(String)null:companyName, (mask & 4194304) != 0?(String)null:companyVat, (mask & 8388608) != 0?(String)null:companyCity, (mask & 16777216) != 0?(String)null:companyIso3Country, (mask & 33554432) != 0?(String)null:companyWebpage, (mask & 67108864) != 0?(String)null:companyAreaCode, (mask & 134217728) != 0?(String)null:companyPhone, (mask & 268435456) != 0?false:isBusinessUser, (mask & 536870912) != 0?0:accountType, (mask & 1073741824) != 0?(MyHrsProfile.SmeStatus)null:smeStatus, (mask & Integer.MIN_VALUE) != 0?(Integer)null:userId, (mask2 & 1) != 0?new ArrayList<BonusCard>():bonusCards, (mask2 & 2) != 0?"unknown":lastUsedBonusCard);
   }

   public MyHrsProfile(HRSMyHRSUserAccount userAccount) {
      // A mask of -1 has all 32 bits set and mask2 3 has both of its bits set, so every field
      // takes its default: null strings, false, 0, null status and id, an empty card list and
      // unknown. The null placeholders passed here are never used.
      this((String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, false, 0, (MyHrsProfile.SmeStatus)null, (Integer)null, (List<BonusCard>)null, (String)null, -1, 3, (DefaultConstructorMarker)null);
      // The null check can only come after the delegated constructor call, but it still runs
      // before any getter, so a null account fails here and not in a getter call.
      Intrinsics.checkNotNullParameter(userAccount, "userAccount");
      // Identity fields are copied without any checks, so null values from the account become null
      // fields.
      this.userName = userAccount.getUser();
      this.velsarelToken = userAccount.getVelsarelToken();
      this.customerKey = userAccount.getCustomerKey();
      this.ciMainCustomerKey = userAccount.getMainCustomerKey();
      this.userId = userAccount.getUserId();
      HRSMyHRSUserPerson person = userAccount.getMyHRSUserPerson();
      // Without a person object, all sixteen personal and contact fields keep their null defaults.
      if(person != null) {
         this.title = person.getTitle();
         this.firstName = person.getFirstName();
         this.middleName = person.getMiddleName();
         this.lastName = person.getLastName();
         this.dateOfBirth = person.getDateOfBirth();
         this.street = person.getStreet();
         this.postalCode = person.getPostalCode();
         this.city = person.getCity();
         this.iso3Country = person.getIso3Country();
         // The account's getPhone, getMobile and getFax values go into the short-number fields,
         // and the matching country values go into the separate country fields.
         this.phoneShort = person.getPhone();
         this.phoneCountry = person.getPhoneCountry();
         this.mobileShort = person.getMobile();
         this.mobileCountry = person.getMobileCountry();
         this.faxShort = person.getFax();
         this.faxCountry = person.getFaxCountry();
         this.email = person.getEmail();
      }

      HRSMyHRSNewsletter newsletterData = userAccount.getMyHRSNewsletter();
      if(newsletterData != null) {
         this.newsletter = newsletterData.getValue();
      }

      // Replaces the default empty list with a new one, so the profile never shares a list with
      // the account object.
      this.bonusCards = new ArrayList<BonusCard>();
      Iterator iterator = userAccount.getBonusCards().iterator();

      while(iterator.hasNext()) {
         HRSBonusCard sourceCard = (HRSBonusCard)iterator.next();
         // Each card is rebuilt as a new BonusCard holding only card number, first name, last name
         // and card type, in the account's order. Any other data in HRSBonusCard is not carried
         // over.
         BonusCard card = new BonusCard();
         card.setCardNumber(sourceCard.getCardNumber());
         card.setFirstName(sourceCard.getFirstName());
         card.setLastName(sourceCard.getLastName());
         card.setCardType(sourceCard.getCardType());
         this.bonusCards.add(card);
      }

      // The business type is tested first, so an object that passed both instanceof tests would
      // get only the business path. A plain user account matches neither branch and keeps
      // isBusinessUser false, accountType 0 and null company fields.
      if(userAccount instanceof HRSMyHRSBusinessAccount) {
         this.applyBusinessAccount((HRSMyHRSBusinessAccount)userAccount);
      } else if(userAccount instanceof HRSMyHRSBusinessAccountWithSMEData) {
         this.applySmeBusinessAccount((HRSMyHRSBusinessAccountWithSMEData)userAccount);
      }

      // Runs after the business branch, so it can overwrite the accountType set there. An SME
      // account whose customer key is non-empty and starts with neither listed prefix ends with 2,
      // not 1. An empty or null key, or one starting with either prefix, leaves the earlier value
      // unchanged.
      String customerKey = userAccount.getCustomerKey();
      // The startsWith calls pass false for ignoreCase, so the prefixes must match exactly. Keys
      // that start with either prefix keep their current account type.
      if(customerKey != null && customerKey.length() > 0 && !StringsKt.startsWith(customerKey, "6011", false) && !StringsKt.startsWith(customerKey, "6012", false)) {
         this.accountType = 2;
      }

   }

   public MyHrsProfile() {
      // Delegates with all default bits set, so a new empty profile has an empty mutable card list
      // and lastUsedBonusCard set to unknown.
      this((String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, false, 0, (MyHrsProfile.SmeStatus)null, (Integer)null, (List<BonusCard>)null, (String)null, -1, 3, (DefaultConstructorMarker)null);
   }

   /**
    * Marks the profile as a business user with accountType 2. This is public and can be called on
    * an existing profile: with a null company, the old company fields are kept. companyIso3Country
    * and smeStatus are never touched here, so values left by an earlier SME call stay in place.
    */
   public final void applyBusinessAccount(HRSMyHRSBusinessAccount account) {
      this.isBusinessUser = true;
      this.accountType = 2;
      HRSMyHRSUserCompany company = account.getCompany();
      if(company != null) {
         this.companyName = company.getName();
         this.companyVat = company.getVat();
         this.companyCity = company.getCity();
         this.companyWebpage = company.getWebpage();
         this.companyAreaCode = company.getAreaCode();
         this.companyPhone = company.getPhone();
      }

   }

   /**
    * Marks the profile as a business user with accountType 1 and stores the mapped SME status. The
    * converting constructor may later overwrite accountType through its customer-key rule.
    */
   public final void applySmeBusinessAccount(HRSMyHRSBusinessAccountWithSMEData account) {
      this.isBusinessUser = true;
      this.accountType = 1;
      this.smeStatus = SmeStatusMapper.toSmeStatus(account.getSmeAccountStatus());
      HRSMyHRSUserCompanyWithSMEData company = account.getCompany();
      if(company != null) {
         // Unlike the plain business path, this path also copies the company's ISO3 country. A
         // null company leaves all company fields as they were.
         this.companyIso3Country = company.getIso3Country();
         this.companyName = company.getName();
         this.companyVat = company.getVat();
         this.companyCity = company.getCity();
         this.companyWebpage = company.getWebpage();
         this.companyAreaCode = company.getAreaCode();
         this.companyPhone = company.getPhone();
      }

   }

   public final MyHrsProfile copy() {
      // Starts from an empty default profile and then overwrites every one of the 34 fields, so
      // the copy does not depend on the defaults. Strings, the Integer id and the enum are shared
      // by reference, which is harmless because they are immutable.
      MyHrsProfile profile = new MyHrsProfile();
      profile.userName = this.userName;
      profile.customerKey = this.customerKey;
      profile.ciMainCustomerKey = this.ciMainCustomerKey;
      profile.title = this.title;
      profile.firstName = this.firstName;
      profile.middleName = this.middleName;
      profile.lastName = this.lastName;
      profile.dateOfBirth = this.dateOfBirth;
      profile.street = this.street;
      profile.postalCode = this.postalCode;
      profile.city = this.city;
      profile.iso3Country = this.iso3Country;
      profile.phoneShort = this.phoneShort;
      profile.mobileShort = this.mobileShort;
      profile.faxShort = this.faxShort;
      profile.phoneCountry = this.phoneCountry;
      profile.mobileCountry = this.mobileCountry;
      profile.faxCountry = this.faxCountry;
      profile.email = this.email;
      profile.newsletter = this.newsletter;
      profile.companyName = this.companyName;
      profile.companyVat = this.companyVat;
      profile.companyCity = this.companyCity;
      profile.companyIso3Country = this.companyIso3Country;
      profile.companyWebpage = this.companyWebpage;
      profile.companyAreaCode = this.companyAreaCode;
      profile.companyPhone = this.companyPhone;
      profile.isBusinessUser = this.isBusinessUser;
      profile.accountType = this.accountType;
      profile.smeStatus = this.smeStatus;
      profile.velsarelToken = this.velsarelToken;
      // The copy gets its own list, so adding or removing cards on either profile does not affect
      // the other.
      List<BonusCard> cards = new ArrayList<BonusCard>();

      BonusCard cardCopy;
      // The loop body builds cardCopy and the update clause adds it, so cards keep their original
      // order. Each element is a new object made by new BonusCard(card), so the lists do not share
      // card instances.
      for(Iterator iterator = this.bonusCards.iterator(); iterator.hasNext(); cards.add(cardCopy)) {
         BonusCard card = (BonusCard)iterator.next();
         cardCopy = new BonusCard(card);
      }

      profile.bonusCards = cards;
      profile.userId = this.userId;
      profile.lastUsedBonusCard = this.lastUsedBonusCard;
      return profile;
   }

   @Override
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      }
      // The instanceof test also handles a null argument, which returns false.
      if(!(o instanceof MyHrsProfile)) {
         return false;
      }
      MyHrsProfile other = (MyHrsProfile)o;
      // Compares all 34 fields with null-safe equality, using plain == only for the boolean and
      // the int. bonusCards uses List.equals, which matches element by element in order, so the
      // same cards in a different order make two profiles unequal.
      return Intrinsics.areEqual(this.userName, other.userName)
            && Intrinsics.areEqual(this.velsarelToken, other.velsarelToken)
            && Intrinsics.areEqual(this.customerKey, other.customerKey)
            && Intrinsics.areEqual(this.ciMainCustomerKey, other.ciMainCustomerKey)
            && Intrinsics.areEqual(this.title, other.title)
            && Intrinsics.areEqual(this.firstName, other.firstName)
            && Intrinsics.areEqual(this.middleName, other.middleName)
            && Intrinsics.areEqual(this.lastName, other.lastName)
            && Intrinsics.areEqual(this.dateOfBirth, other.dateOfBirth)
            && Intrinsics.areEqual(this.street, other.street)
            && Intrinsics.areEqual(this.postalCode, other.postalCode)
            && Intrinsics.areEqual(this.city, other.city)
            && Intrinsics.areEqual(this.iso3Country, other.iso3Country)
            && Intrinsics.areEqual(this.phoneShort, other.phoneShort)
            && Intrinsics.areEqual(this.phoneCountry, other.phoneCountry)
            && Intrinsics.areEqual(this.mobileShort, other.mobileShort)
            && Intrinsics.areEqual(this.mobileCountry, other.mobileCountry)
            && Intrinsics.areEqual(this.faxShort, other.faxShort)
            && Intrinsics.areEqual(this.faxCountry, other.faxCountry)
            && Intrinsics.areEqual(this.email, other.email)
            && Intrinsics.areEqual(this.newsletter, other.newsletter)
            && Intrinsics.areEqual(this.companyName, other.companyName)
            && Intrinsics.areEqual(this.companyVat, other.companyVat)
            && Intrinsics.areEqual(this.companyCity, other.companyCity)
            && Intrinsics.areEqual(this.companyIso3Country, other.companyIso3Country)
            && Intrinsics.areEqual(this.companyWebpage, other.companyWebpage)
            && Intrinsics.areEqual(this.companyAreaCode, other.companyAreaCode)
            && Intrinsics.areEqual(this.companyPhone, other.companyPhone)
            && this.isBusinessUser == other.isBusinessUser
            && this.accountType == other.accountType
            && Intrinsics.areEqual(this.smeStatus, other.smeStatus)
            && Intrinsics.areEqual(this.userId, other.userId)
            && Intrinsics.areEqual(this.bonusCards, other.bonusCards)
            && Intrinsics.areEqual(this.lastUsedBonusCard, other.lastUsedBonusCard);
   }

   @Override
   public int hashCode() {
      // Combines the same 34 fields in the same order as equals, so equal profiles hash the same.
      // Each step is result * 31 plus the field's hash, or 0 for null, and int overflow wraps
      // silently.
      int result = this.userName != null ? this.userName.hashCode() : 0;
      result = result * 31 + (this.velsarelToken != null ? this.velsarelToken.hashCode() : 0);
      result = result * 31 + (this.customerKey != null ? this.customerKey.hashCode() : 0);
      result = result * 31 + (this.ciMainCustomerKey != null ? this.ciMainCustomerKey.hashCode() : 0);
      result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
      result = result * 31 + (this.firstName != null ? this.firstName.hashCode() : 0);
      result = result * 31 + (this.middleName != null ? this.middleName.hashCode() : 0);
      result = result * 31 + (this.lastName != null ? this.lastName.hashCode() : 0);
      result = result * 31 + (this.dateOfBirth != null ? this.dateOfBirth.hashCode() : 0);
      result = result * 31 + (this.street != null ? this.street.hashCode() : 0);
      result = result * 31 + (this.postalCode != null ? this.postalCode.hashCode() : 0);
      result = result * 31 + (this.city != null ? this.city.hashCode() : 0);
      result = result * 31 + (this.iso3Country != null ? this.iso3Country.hashCode() : 0);
      result = result * 31 + (this.phoneShort != null ? this.phoneShort.hashCode() : 0);
      result = result * 31 + (this.phoneCountry != null ? this.phoneCountry.hashCode() : 0);
      result = result * 31 + (this.mobileShort != null ? this.mobileShort.hashCode() : 0);
      result = result * 31 + (this.mobileCountry != null ? this.mobileCountry.hashCode() : 0);
      result = result * 31 + (this.faxShort != null ? this.faxShort.hashCode() : 0);
      result = result * 31 + (this.faxCountry != null ? this.faxCountry.hashCode() : 0);
      result = result * 31 + (this.email != null ? this.email.hashCode() : 0);
      result = result * 31 + (this.newsletter != null ? this.newsletter.hashCode() : 0);
      result = result * 31 + (this.companyName != null ? this.companyName.hashCode() : 0);
      result = result * 31 + (this.companyVat != null ? this.companyVat.hashCode() : 0);
      result = result * 31 + (this.companyCity != null ? this.companyCity.hashCode() : 0);
      result = result * 31 + (this.companyIso3Country != null ? this.companyIso3Country.hashCode() : 0);
      result = result * 31 + (this.companyWebpage != null ? this.companyWebpage.hashCode() : 0);
      result = result * 31 + (this.companyAreaCode != null ? this.companyAreaCode.hashCode() : 0);
      result = result * 31 + (this.companyPhone != null ? this.companyPhone.hashCode() : 0);
      result = result * 31 + (this.isBusinessUser ? 1 : 0);
      result = result * 31 + Integer.hashCode(this.accountType);
      result = result * 31 + (this.smeStatus != null ? this.smeStatus.hashCode() : 0);
      result = result * 31 + (this.userId != null ? this.userId.hashCode() : 0);
      // For a fresh default profile the result is still 0 here, because every earlier field is
      // null, false or 0. An empty list hashes to 1, so result becomes 1, and the next line gives
      // 31 plus the hash of unknown.
      result = result * 31 + (this.bonusCards != null ? this.bonusCards.hashCode() : 0);
      result = result * 31 + (this.lastUsedBonusCard != null ? this.lastUsedBonusCard.hashCode() : 0);
      return result;
   }

   @Override
   public String toString() {
      // Prints every field in declaration order as name=value pairs. Nulls appear as null, and the
      // card list prints through its own toString.
      return "MyHrsProfile(userName=" + this.userName + ", velsarelToken=" + this.velsarelToken + ", customerKey=" + this.customerKey
            + ", ciMainCustomerKey=" + this.ciMainCustomerKey + ", title=" + this.title + ", firstName=" + this.firstName
            + ", middleName=" + this.middleName + ", lastName=" + this.lastName + ", dateOfBirth=" + this.dateOfBirth + ", street="
            + this.street + ", postalCode=" + this.postalCode + ", city=" + this.city + ", iso3Country=" + this.iso3Country
            + ", phoneShort=" + this.phoneShort + ", phoneCountry=" + this.phoneCountry + ", mobileShort=" + this.mobileShort
            + ", mobileCountry=" + this.mobileCountry + ", faxShort=" + this.faxShort + ", faxCountry=" + this.faxCountry
            + ", email=" + this.email + ", newsletter=" + this.newsletter + ", companyName=" + this.companyName + ", companyVat="
            + this.companyVat + ", companyCity=" + this.companyCity + ", companyIso3Country=" + this.companyIso3Country
            + ", companyWebpage=" + this.companyWebpage + ", companyAreaCode=" + this.companyAreaCode + ", companyPhone="
            + this.companyPhone + ", isBusinessUser=" + this.isBusinessUser + ", accountType=" + this.accountType + ", smeStatus="
            + this.smeStatus + ", userId=" + this.userId + ", bonusCards=" + this.bonusCards + ", lastUsedBonusCard="
            + this.lastUsedBonusCard + ")";
   }

   /**
    * Holds no state; the marker constructor ignores its argument and calls the no-argument one.
    */
   public static final class Holder {
      public Holder() {
      }

      public Holder(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Set from the service's SME account status through SmeStatusMapper. Java serialization stores
    * an enum constant by name, so renaming a constant breaks reading stored profiles, and
    * reordering constants changes their ordinal and compareTo results.
    */
   public static enum SmeStatus {
      REQUESTED_BY_FORM,
      REQUEST_AUTOMATICALLY_SUBMITTED,
      VALIDATION_IN_PROGRESS,
      SME_AGREED_WAITING_FOR_CONFIRMATION,
      SME_AGREED_CONFIRMATION_TIMEOUT,
      SME_COMPLETED,
      REQUEST_CANCELED,
      NO_SME_REQUEST_REJECTED,
      NO_SME_CI_CLIENT,
      VALIDATION_IN_PROGR_CI_POTENTIAL_CHK,
      SME_TEMPORARILY_REGISTERED,
      SME_DATA_COMMITED,
      SME_INTERESTED_WITHOUT_VATNUMBER;
   }
}
