/*
 * Carries the deliverable categories list, filled either by Gson from the deliverable_categories
 * key or through Builder, whose build() hands its list reference to a new instance. Callers read
 * the list only through an unmodifiable view that is created lazily.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIDeliverableCategory;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CNIDeliveryCategoriesResponse {

  @Expose
  @SerializedName("deliverable_categories")
  private List<CNIDeliverableCategory> deliverableCategories;

  /**
   * Cached view; it is transient, so Gson neither reads nor writes it.
   */
  private transient List<CNIDeliverableCategory> _laxy_categories = null;

  private CNIDeliveryCategoriesResponse() {
    //inaccessible
  }

  private CNIDeliveryCategoriesResponse(Builder builder) {
    deliverableCategories = builder.deliverableCategories;
  }

  /**
   * Built on the first call and reused after that; the list must be non-null by then, because
   * unmodifiableList rejects null.
   */
  public List<CNIDeliverableCategory> getDeliverableCategories() {
    if (_laxy_categories == null) {
      _laxy_categories = Collections.unmodifiableList(deliverableCategories);
    }
    return _laxy_categories;
  }



  public static final class Builder {
    private List<CNIDeliverableCategory> deliverableCategories;

    public Builder() {
    }

    public Builder withDeliverableCategories(List<CNIDeliverableCategory> val) {
      deliverableCategories = val;
      return this;
    }

    public CNIDeliveryCategoriesResponse build() {
      return new CNIDeliveryCategoriesResponse(this);
    }
  }
}
