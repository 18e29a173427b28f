/*
 * Holds the three display values of one onboarding page. Each getter is tied through an annotation
 * to a view id and a property name for the binding layer. The setters store values without
 * notifying listeners, so new values reach the screen only through a later refresh.
 */
package com.garnolor.android.onboarding;

import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FooOnboardingContentPresentationModel extends PresentationModel<Object> {
    public static final Companion Companion = new Companion(null);
    private int teaserImageResId;
    /**
     * Starts empty so a page without arguments binds blank text rather than null.
     */
    private String title = "";
    private String subtitle = "";

    @BindingAnnotations.ImageBinding(
            id = 2131297383,
            property = "teaserImage"
    )
    public final int getTeaserImageResId() {
        return this.teaserImageResId;
    }

    public final void setTeaserImageResId(int teaserImageResId) {
        this.teaserImageResId = teaserImageResId;
    }

    @BindingAnnotations.TextBinding(
            id = 2131297384,
            property = "title"
    )
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        // A null title throws here, so the getter never returns null; the subtitle setter below
        // does the same.
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    @BindingAnnotations.TextBinding(
            id = 2131297382,
            property = "subtitle"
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
