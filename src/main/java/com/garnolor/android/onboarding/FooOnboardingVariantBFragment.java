/*
 * Variant B of the onboarding screen: a single view with the shared buttons and no pager. On a
 * fresh start it tracks page 0 as variant B. It then sets itself as the model's action listener
 * and binds the views, with a refresh that pushes the initial button visibility.
 */
package com.garnolor.android.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garnolor.android.common.onboarding.OnBoardingHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PropertyBinding;

public final class FooOnboardingVariantBFragment extends FooOnboardingFragment<FooOnboardingFragmentPresentationModel<FooOnboardingFragmentPresentationModel.ActionListener>> implements FooOnboardingFragmentPresentationModel.ActionListener {
    public static final Companion Companion = new Companion(null);

    @Override
    protected FooOnboardingFragmentPresentationModel<FooOnboardingFragmentPresentationModel.ActionListener> createPresentationModel() {
        return new FooOnboardingFragmentPresentationModel<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when state is restored, so recreation does not count another view.
        if (savedInstanceState == null) {
            getOnboardingTracker().trackPageView(0, (Activity) this.getActivity(), OnBoardingHelper.ABVariantType.B);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Sets the listener before binding, so clicks reach this fragment as soon as the views are
        // bound.
        this.initPresentationModel();
        this.bindViewsToModel(view, new PropertyBinding.PropertyBinder());
    }

    @Override
    public void bindViewsToModel(View view, PropertyBinding.PropertyBinder onPropertyChangedListener) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(onPropertyChangedListener, "onPropertyChangedListener");
        super.bindViewsToModel(view, onPropertyChangedListener);
        // Pushes the default flags: register and login visible, ok button hidden.
        onPropertyChangedListener.refresh();
    }

    private final void initPresentationModel() {
        // Clicks reach the fragment through the ActionListener methods it implements.
        presentationModel.setListener(this);
    }

    @Override
    public int getLayoutRes() {
        return 2131427479;
    }

    public static final class Companion {

        public final FooOnboardingVariantBFragment newInstance() {
            FooOnboardingVariantBFragment fragment = new FooOnboardingVariantBFragment();
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
