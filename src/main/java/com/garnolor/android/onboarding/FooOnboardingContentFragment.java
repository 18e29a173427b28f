/*
 * Shows one onboarding page. The page object arrives serialized in the arguments, and onCreate
 * copies its image id, title and first description into the presentation model. onViewCreated then
 * binds the views, and the binder's refresh pushes those values onto the screen. The model's
 * setters send no change notice, so this copying in onCreate has to happen before the binding in
 * onViewCreated.
 */
package com.garnolor.android.onboarding;

import android.os.Bundle;
import android.view.View;

import com.garnolor.android.common.onboarding.OnboardingPage;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PropertyListener;
import unnamed.PropertyBinding;

public final class FooOnboardingContentFragment extends BasicFragmentWithPresentationModel<FooOnboardingContentPresentationModel> {
    public static final Companion Companion = new Companion(null);

    @Override
    protected FooOnboardingContentPresentationModel createPresentationModel() {
        return new FooOnboardingContentPresentationModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the model is already filled when binding refreshes
        // later.
        initOnboardingPage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        presentationModel.setListener(this);
        bindViewsToModel(view, new PropertyBinding.PropertyBinder());
    }

    @Override
    public void bindViewsToModel(View view, PropertyBinding.PropertyBinder onPropertyChangedListener) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(onPropertyChangedListener, "onPropertyChangedListener");
        super.bindViewsToModel(view, onPropertyChangedListener);
        // The binder is registered as a change listener and then refreshed once, so values set
        // earlier reach the views and later change notices do too.
        presentationModel.addPresentationChangeListener((PropertyListener) onPropertyChangedListener);
        onPropertyChangedListener.refresh();
    }

    private final void initOnboardingPage() {
        Bundle args = getArguments();
        // With no arguments, or with a value under the key that is not an OnboardingPage, the
        // model stays at its defaults of empty text and image id 0.
        Serializable serializable = args != null ? args.getSerializable("onboarding_page_key") : null;
        OnboardingPage onboardingPage = serializable instanceof OnboardingPage ? (OnboardingPage) serializable : null;
        if (onboardingPage != null) {
            FooOnboardingContentPresentationModel contentPresentationModel = presentationModel;
            if (contentPresentationModel != null) {
                contentPresentationModel.setTeaserImageResId(onboardingPage.getMediaResId());
            }
            contentPresentationModel = presentationModel;
            if (contentPresentationModel != null) {
                String string = getString(onboardingPage.getTitleResId());
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(onboardingPage.titleResId)");
                contentPresentationModel.setTitle(string);
            }
            contentPresentationModel = presentationModel;
            if (contentPresentationModel != null) {
                // A null list ends in a NullPointerException; an empty one makes get(0) throw
                // IndexOutOfBoundsException.
                List descriptionResIds = onboardingPage.getDescriptionResId();
                if (descriptionResIds == null) {
                    Intrinsics.throwNpe();
                }

                // Only the first description id is shown: for a page built with ids [x, y], the
                // string for x becomes the subtitle and y is ignored.
                String string = getString(((Number) descriptionResIds.get(0)).intValue());
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(onboardingPage.descriptionResId!![0])");
                contentPresentationModel.setSubtitle(string);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return 2131427480;
    }

    public static final class Companion {
        /**
         * The arguments must be non-null and should hold the page under "onboarding_page_key", the
         * key initOnboardingPage reads.
         */
        public final FooOnboardingContentFragment newInstance(Bundle args) {
            Intrinsics.checkParameterIsNotNull(args, "args");
            FooOnboardingContentFragment fragment = new FooOnboardingContentFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
