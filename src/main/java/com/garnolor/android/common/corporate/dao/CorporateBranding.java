/*
 * Holds corporate branding data: a header and footer colour kept as an int, and two CorporateMedia
 * logos, small and large, which stay null until set.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

public class CorporateBranding implements Gsonable {

  public int headerFooterColor;
  public CorporateMedia logoSmall;
  public CorporateMedia logoLarge;

  public int getHeaderFooterColor() {
    return headerFooterColor;
  }

  public void setLogoSmall(CorporateMedia logoSmall) {
    this.logoSmall = logoSmall;
  }

  /**
   * Prints the int colour inside quotes and each logo through its own toString, or as null when
   * unset.
   */
  @Override public String toString() {
    return "CorporateBranding{" +
      "headerFooterColor='" + headerFooterColor + '\'' +
      ", logoSmall=" + logoSmall +
      ", logoLarge=" + logoLarge +
      '}';
  }

  public void setHeaderFooterColor(int headerFooterColor) {
    this.headerFooterColor = headerFooterColor;
  }

  public void setLogoLarge(CorporateMedia logoLarge) {
    this.logoLarge = logoLarge;
  }
}
