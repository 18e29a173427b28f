/*
 * Holds the fields shared by the requests that extend it and turns them into XML lines; subclasses
 * call getXmlRepresentation(null) to get these lines bare and then wrap them with their own. The
 * generic-criteria list is private and guarded by this object's lock, so adding, clearing, reading
 * and serializing criteria exclude one another, while the public fields are not locked.
 * removePersonalData touches only the two credential objects.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSRequest
{
  
  public HRSLocale locale;
  public HRSMyHRSCredentials myHRSCredentials;
  public HRSCredentials credentials;
  public HRSSession session;
  /**
   * Starts empty and is never reassigned, so it is never null.
   */
  private ArrayList < HRSGenericCriterion > genericCriteria = new ArrayList < HRSGenericCriterion >();
  public Long timeoutMillis;
  public HRSIdType transactionId;
  

  
  /**
   * Wraps the pair in a new criterion and returns this, so calls chain, e.g.
   * addGenericCriterion(a, b).addGenericCriterion(c, d).
   */
  public synchronized HRSRequest addGenericCriterion(String key, String value)
  {
    HRSGenericCriterion newGenericCriterion = new HRSGenericCriterion();
    newGenericCriterion.key = key;
    newGenericCriterion.value = value;
    addGenericCriteria(newGenericCriterion);
    return this; // to allow concatenated "calls"
  }
  
  public synchronized void addGenericCriteria(HRSGenericCriterion genericCriterion)
  {
    if (genericCriterion == null)
    {
      return;
    }
    
    // Duplicates are dropped through contains, which relies on the criterion's equals.
    if (!genericCriteria.contains(genericCriterion))
      genericCriteria.add(genericCriterion);
  }
  


  
  public synchronized void clearGenericCriteria()
  {
    genericCriteria.clear();
  }
  
  /**
   * Returns the list itself, not a copy, so changes made through it are seen by this request.
   */
  public synchronized ArrayList < HRSGenericCriterion > getGenericCriteria()
  {
    return genericCriteria;
  }
  
  public List < String > getXmlRepresentation(String tagName)
  {
    List < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    
    // Elements follow a fixed order: credentials, myHRSCredentials, locale, session, criteria,
    // timeout, transaction ID; subclasses append their own after these.
    if (credentials != null)
      lines.addAll(credentials.getXmlRepresentation("credentials"));
    if (myHRSCredentials != null)
      lines.addAll(myHRSCredentials.getXmlRepresentation("myHRSCredentials"));
    if (locale != null)
      lines.addAll(locale.getXmlRepresentation("locale"));
    if (session != null)
      lines.addAll(session.getXmlRepresentation("session"));
    
    // Holding the lock keeps the synchronized methods from changing the list during this loop,
    // which would otherwise break the iteration.
    synchronized (this)
    {
      for (HRSGenericCriterion value : genericCriteria)
      {
        lines.addAll(value.getXmlRepresentation("genericCriteria"));
      }
    }
    
    if (timeoutMillis != null)
      lines.add("<timeoutMillis>" + timeoutMillis + "</timeoutMillis>");
    if (transactionId != null)
      lines.addAll(transactionId.getXmlRepresentation("transactionId"));

    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
  


  public void removePersonalData()
  {
    if (credentials != null)
      credentials.removePersonalData();
    if (myHRSCredentials != null)
      myHRSCredentials.removePersonalData();
  }
}
