/*
 * Response payload holding the client data, the client configuration, a closedShop string and a
 * triplinkConnected flag. All four are nullable and are mapped by Simple XML from the fields, with
 * none required. Every constructor ends in the four-argument one, which first builds the base
 * response with mask 31 and then stores the values as given.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSCIClientConfigType;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIClientDataType;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * With required false, any of the four elements may be missing from a response, and then the field
 * stays at its constructed value.
 */
@Default(value = DefaultType.FIELD, required = false)
public final class HRSCIClientConfigurationResponse extends HRSResponse {
    public HRSCIClientDataType ciClient;
    public HRSCIClientConfigType ciClientConfiguration;
    /**
     * Kept as a raw string; no code here parses or checks its content.
     */
    public String closedShop;
    public Boolean triplinkConnected;

    public final HRSCIClientDataType getCiClient() {
        return this.ciClient;
    }

    public final void setCiClient(HRSCIClientDataType ciClient) {
        this.ciClient = ciClient;
    }

    public final HRSCIClientConfigType getCiClientConfiguration() {
        return this.ciClientConfiguration;
    }

    public final void setCiClientConfiguration(HRSCIClientConfigType ciClientConfiguration) {
        this.ciClientConfiguration = ciClientConfiguration;
    }

    public final String getClosedShop() {
        return this.closedShop;
    }

    public final void setClosedShop(String closedShop) {
        this.closedShop = closedShop;
    }

    public final Boolean getTriplinkConnected() {
        return this.triplinkConnected;
    }

    public final void setTriplinkConnected(Boolean triplinkConnected) {
        this.triplinkConnected = triplinkConnected;
    }

    public HRSCIClientConfigurationResponse(HRSCIClientDataType ciClient, HRSCIClientConfigType ciClientConfiguration, String closedShop, Boolean triplinkConnected) {
        // Mask 31 (binary 11111) has one set bit for each of the five null arguments passed to the
        // base response constructor.
        super(null, null, null, null, null, 31, null);
        this.ciClient = ciClient;
        this.ciClientConfiguration = ciClientConfiguration;
        this.closedShop = closedShop;
        this.triplinkConnected = triplinkConnected;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public HRSCIClientConfigurationResponse(HRSCIClientDataType ciClient, HRSCIClientConfigType ciClientConfiguration, String closedShop, Boolean triplinkConnected, int mask, DefaultConstructorMarker marker) {
        // For example, mask 5 (binary 0101) nulls ciClient and closedShop and keeps the given
        // configuration and triplinkConnected.
        this((mask & 1) != 0 ? null : ciClient, (mask & 2) != 0 ? null : ciClientConfiguration, (mask & 4) != 0 ? null : closedShop, (mask & 8) != 0 ? null : triplinkConnected);
    }

    public HRSCIClientConfigurationResponse() {
        // Mask 15 sets all four argument bits, so each field starts null.
        this(null, null, null, null, 15, null);
    }
}
