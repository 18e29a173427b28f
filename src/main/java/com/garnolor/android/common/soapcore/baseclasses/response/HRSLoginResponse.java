/*
 * Holds the session object returned by a login reply, bound by Simple XML from the session
 * element. The no-argument constructor goes through mask 1 to the one-argument constructor, which
 * sets up HRSResponse with nulls and 31.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSSession;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSLoginResponse extends HRSResponse {
    public HRSSession session;

    public HRSLoginResponse(HRSSession session) {
        super(null, null, null, null, null, 31, null);
        this.session = session;
    }

    public final HRSSession getSession() {
        return this.session;
    }

    public final void setSession(HRSSession session) {
        this.session = session;
    }

    // Replaces each argument whose bit is set in the mask with its default value.
    public HRSLoginResponse(HRSSession session, int mask, DefaultConstructorMarker marker) {
        // Unlike the list-backed responses, the default here is null, so mask 1 and a null
        // argument give the same result.
        this((mask & 1) != 0 ? null : session);
    }

    public HRSLoginResponse() {
        this(null, 1, null);
    }
}
