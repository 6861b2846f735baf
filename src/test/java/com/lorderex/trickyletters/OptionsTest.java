/*
 * Checks the options screen and the details page it opens. Each options button starts the details
 * page with a "type" string extra, and back finishes the options screen. The details page picks
 * its text, background and title images by that type. Licenses and unknown types keep the layout's
 * own images, and an unknown type shows empty text. The contactUs page shows a hint that has faded
 * out by the end of setup.
 */
package com.lorderex.trickyletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The options hub and the details page it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private static void assertOpensType(OptionsActivity options, View button, String type) {
        button.performClick();
        // The intent the button just started, read without starting the details page.
        Intent intent = shadowOf(options).getNextStartedActivity();
        assertEquals(OptionsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
    }

    /**
     * Builds the details page with only the type extra and runs it through create, start and
     * resume.
     */
    private static OptionsDetailsActivity details(String type) {
        Intent intent = new Intent().putExtra("type", type);
        return Robolectric.buildActivity(OptionsDetailsActivity.class, intent).setup().get();
    }

    private static int image(ImageView view) {
        // The resource id the view's drawable was loaded from, so images can be compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachButtonOpensTheDetailsPageWithItsType() {
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        assertOpensType(options, options.howToPlay, "howToPlay");
        assertOpensType(options, options.credits, "credits");
        // The field name termsAndCondtions is used as it is; the type string it sends is
        // "termsAndConditions".
        assertOpensType(options, options.termsAndCondtions, "termsAndConditions");
        assertOpensType(options, options.contactUs, "contactUs");
        assertOpensType(options, options.licenses, "licenses");
        options.backButton.performClick();
        assertTrue(options.isFinishing());
    }

    @Test
    public void detailsPageShowsItsTypesTextAndImages() {
        OptionsDetailsActivity page = details("termsAndConditions");
        assertEquals(page.getString(R.string.terms_and_conditions), page.detailTextView.getText().toString());
        assertEquals(R.drawable.t_and_c_bg, image(page.bgImageView));
        assertEquals(R.drawable.t_and_c_text, image(page.titleImageView));
        page.backButton.performClick();
        assertTrue(page.isFinishing());

        OptionsDetailsActivity contact = details("contactUs");
        assertEquals(page.getString(R.string.contact_us), contact.detailTextView.getText().toString());
        // The hint was shown and has faded out.
        assertEquals(0f, contact.secretTextView.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, contact.secretTextView.getVisibility());
        // The terms page's hint stays fully opaque, so the fade runs only for contactUs.
        assertEquals(1f, page.secretTextView.getAlpha(), 0f);
    }

    @Test
    public void licensesAndUnknownTypesKeepTheLayoutsImages() {
        OptionsDetailsActivity licenses = details("licenses");
        assertEquals(licenses.getString(R.string.licenses), licenses.detailTextView.getText().toString());
        // The licenses page keeps the layout's backg2 background instead of choosing its own.
        assertEquals(R.drawable.backg2, image(licenses.bgImageView));

        OptionsDetailsActivity unknown = details("unknown");
        // An unknown type gets empty text and keeps both of the layout's images.
        assertEquals("", unknown.detailTextView.getText().toString());
        assertEquals(R.drawable.backg2, image(unknown.bgImageView));
        assertEquals(R.drawable.info_text, image(unknown.titleImageView));
    }
}
