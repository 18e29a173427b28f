package com.garnolor.android.common.soapcore.baseclasses;

/**
 * Adds nothing to the base response; its fields and XML are all inherited.
 */
public class HRSMyHRSUserAccountPasswordResetResponse extends HRSResponse
{
  
}
