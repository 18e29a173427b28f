package com.garnolor.android.onboarding;

import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.Bindings;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one page's image and texts. Its setters notify no one, so values set after binding only
 * appear after a refresh.
 */
public final class FooOnboardingContentPresentationModel extends PresentationModel<Object> {
    public static final Companion Companion = new Companion(null);
    /**
     * Stays 0 until a page sets it.
     */
    private int teaserImageResId;
    /**
     * The texts start empty rather than null, because the setters reject null.
     */
    private String title = "";
    private String subtitle = "";

    @Bindings.ImageBinding(
            id = 2131297383,
            name = "teaserImage"
    )
    public final int getTeaserImageResId() {
        return this.teaserImageResId;
    }

    public final void setTeaserImageResId(int teaserImageResId) {
        this.teaserImageResId = teaserImageResId;
    }

    @Bindings.TextBinding(
            id = 2131297384,
            name = "title"
    )
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    @Bindings.TextBinding(
            id = 2131297382,
            name = "subtitle"
    )
    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkParameterIsNotNull(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
