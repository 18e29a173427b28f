/*
 * Binds a small presentation model to three views through its binding annotations and checks both
 * directions. The views show what the model's getters return, typing into the edit text calls the
 * setter, and a click reaches the model's handler. Property names link the pieces: setName
 * notifies greeting, which refreshes every binding declared under that property.
 */
package com.garnolor.android.common.presentationmodel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BindingAnnotations;
import unnamed.PropertyBinding;

@RunWith(RobolectricTestRunner.class)
public class PropertyBindingTest {

    /**
     * Two getters are bound under greeting, so one notification refreshes both the title text and
     * the message visibility.
     */
    public static class NameModel extends PresentationModel<Object> {
        public String name = "Anna";
        public int clicks;

        @BindingAnnotations.Text(id = R.id.title, property = "greeting")
        public String getGreeting() {
            return "Hello " + name;
        }

        @BindingAnnotations.Visibility(id = R.id.message, property = "greeting")
        public boolean isLongName() {
            return name.length() > 4;
        }

        @BindingAnnotations.TextBinding(id = R.id.edit, property = "name")
        public String getName() {
            return name;
        }

        /**
         * Using the same id and property as the getter makes the binding two-way: the getter fills
         * the field, and this setter receives its edits.
         */
        @BindingAnnotations.TextBinding(id = R.id.edit, property = "name")
        public void setName(String name) {
            this.name = name;
            notifyPropertyChanged("greeting");
        }

        @BindingAnnotations.OnClick(id = R.id.message)
        public void onMessageClicked() {
            clicks++;
        }
    }

    @Test
    public void viewsFollowTheModelAndTheModelFollowsTheInput() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView title = add(root, new TextView(root.getContext()), R.id.title);
        TextView message = add(root, new TextView(root.getContext()), R.id.message);
        EditText edit = add(root, new EditText(root.getContext()), R.id.edit);
        NameModel model = new NameModel();
        PropertyBinding.PropertyBinder binder = new PropertyBinding.PropertyBinder();

        // The views are bound before the model gets its listener, so the first values come from
        // the binding itself and later notifications go to the binder.
        BindingAnnotations.bindViews(binder, root, model, true);
        model.setPropertyListener(binder);

        assertEquals("Hello Anna", title.getText().toString());
        assertEquals(View.GONE, message.getVisibility());
        assertEquals("Anna", edit.getText().toString());

        // Changing the text reaches setName through the binding, and its notification updates the
        // title and visibility at once, without idling the looper.
        edit.setText("Annabel");
        assertEquals("Annabel", model.name);
        assertEquals("Hello Annabel", title.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        message.performClick();
        assertEquals(1, model.clicks);
    }

    /**
     * The id is set before the view is added, so bindViews can find each view under the id its
     * annotation names.
     */
    private static <V extends View> V add(LinearLayout root, V view, int id) {
        view.setId(id);
        root.addView(view);
        return view;
    }
}
