/*
 * Holds the fields shared by the responses that extend it and writes them as XML lines. Subclasses
 * pass null to get these lines without a wrapper and then append their own fields.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HRSResponse
{
  


  public HRSIdType transactionId;
  public Long responseTimeMillis;
  public Integer resultCode;
  public String traceId;
  public List < HRSGenericData > genericData;

public List<String> getXmlRepresentation(final String tagName) {
    final List<String> lines = new ArrayList<String>();

    if (tagName != null) {
        lines.add("<" + tagName + ">");
    }

    // Generic data comes first, each entry as its own genericData element, then the time, result
    // code, trace ID and transaction ID, each skipped when null.
    if (this.genericData != null) {
        final Iterator<HRSGenericData> iterator = this.genericData.iterator();
        while (iterator.hasNext()) {
            final HRSGenericData item = iterator.next();
            lines.addAll(item.getXmlRepresentation("genericData"));
        }
    }

    if (this.responseTimeMillis != null) {
        lines.add("<responseTimeMillis>" + this.responseTimeMillis + "</responseTimeMillis>");
    }
    if (this.resultCode != null) {
        lines.add("<resultCode>" + this.resultCode + "</resultCode>");
    }
    if (this.traceId != null) {
        lines.add("<traceId>" + this.traceId + "</traceId>");
    }
    if (this.transactionId != null) {
        lines.addAll(this.transactionId.getXmlRepresentation("transactionId"));
    }


    if (tagName != null) {
        lines.add("</" + tagName + ">");
    }
    return lines;
}
}
