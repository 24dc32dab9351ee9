/*
 * Inflates the login layout and finds its TextViewPlus heading. Checks that the font named by the
 * heading's layout attribute was loaded from assets, and that a failed load keeps the current
 * font.
 */
package info.rsr.indoInfra.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

public class TextViewPlusTest extends Support {

    /**
     * Searches depth-first for the first TextViewPlus, returning null when a branch holds none.
     */
    private static TextViewPlus find(View view) {
        if (view instanceof TextViewPlus) return (TextViewPlus) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextViewPlus found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void layoutHeadingGetsTheFontItsAttributeNames() {
        TextViewPlus heading = find(LayoutInflater.from(app()).inflate(R.layout.activity_login, null));
        Typeface font = heading.getTypeface();
        // Robolectric's typeface shadow keeps the asset path as the family name, which is how the
        // loaded file is identified.
        assertEquals("fonts/DejaVuSans-Bold.ttf", ((ShadowTypeface) Shadow.extract(font)).getFontDescription().getFamilyName());

        // A missing asset makes loadTypeface return false and leaves the typeface it already had.
        assertFalse(heading.loadTypeface(app(), "fonts/missing.ttf"));
        assertSame(font, heading.getTypeface());
    }
}
