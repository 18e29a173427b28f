package com.garnolor.android.home;

import static org.junit.Assert.assertEquals;

import com.garnolor.android.home.nonloggedinstate.BasicNonLoggedInFragmentPresentationModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.NonLoggedInListener;

/** The placeholder of screens for users who are not logged in refreshes the button that changed. */
public class NonLoggedInPlaceholderTest {

    @Test
    public void eachButtonHasItsOwnProperty() throws Exception {
        BasicNonLoggedInFragmentPresentationModel<NonLoggedInListener> model = new BasicNonLoggedInFragmentPresentationModel<>();
        List<String> changed = new ArrayList<>();
        model.setPropertyListener(changed::add);
        model.setRegistrationButtonRes(1);
        model.setLoginButtonRes(2);
        assertEquals(List.of("PROPERTY_REGISTRATION_BUTTON", "PROPERTY_LOGIN_BUTTON"), changed);
        assertEquals("PROPERTY_REGISTRATION_BUTTON", BasicNonLoggedInFragmentPresentationModel.class
                .getMethod("bindRegistrationButton").getAnnotation(BindingAnnotations.Text.class).property());
    }
}
