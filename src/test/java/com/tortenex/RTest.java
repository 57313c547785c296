/*
 * Robolectric tests that read the R resource classes by reflection and check the ids against the
 * packaged resources: names match fields, strings are non-empty, dimensions equal 16dp, drawables
 * load, layouts inflate into a full-size FrameLayout, and styles apply. The ids helper collects
 * one R inner class's values, so each test covers a whole resource type without listing ids.
 */
package com.tortenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /**
     * getInt(null) works only on static fields, so type is expected to be an R inner class holding
     * static int ids.
     */
    private static int[] ids(Class<?> type) throws IllegalAccessException {
        Field[] fields = type.getFields();
        int[] ids = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            ids[i] = fields[i].getInt(null);
        }
        return ids;
    }

    @Test
    public void everyIdNamesItsResource() throws IllegalAccessException {
        int count = 0;
        // Walks every nested R class, so for example R.string.qxz_login must resolve to the name
        // com.tortenex:string/qxz_login.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                assertEquals("com.tortenex:" + type.getSimpleName() + "/" + field.getName(),
                        res.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Pins the total resource count, so adding or removing any resource means updating this
        // number.
        assertEquals(347, count);
    }

    @Test
    public void stringsGiveText() throws IllegalAccessException {
        for (int id : ids(R.string.class)) {
            assertFalse(context.getString(id).isEmpty());
        }
        assertEquals("Log in", context.getString(R.string.qxz_login));
    }

    @Test
    public void coloursResolve() {
        // getColor returns ARGB, so the literal includes the fully opaque FF alpha byte.
        assertEquals(0xFFF44336, res.getColor(R.color.qxz_f44336, null));
        int gray = res.getColor(R.color.qxz_gray, null);
        assertEquals(255, Color.alpha(gray));
        // Equal red, green and blue channels make the colour a gray without fixing which shade.
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
    }

    @Test
    public void dimensAreSixteenDp() throws IllegalAccessException {
        float sixteenDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
        for (int id : ids(R.dimen.class)) {
            // A delta of zero demands exact equality, so at density 2.0 every dimension must be 32
            // pixels.
            assertEquals(sixteenDp, res.getDimension(id), 0f);
        }
    }

    @Test
    public void drawablesLoad() throws IllegalAccessException {
        for (int id : ids(R.drawable.class)) {
            assertNotNull(context.getDrawable(id));
        }
    }

    @Test
    public void layoutsInflateIntoAParent() throws IllegalAccessException {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int id : ids(R.layout.class)) {
            // A fresh parent per layout keeps index 0 on the layout just inflated, and
            // attachToRoot true builds LayoutParams from the layout's own width and height.
            FrameLayout parent = new FrameLayout(context);
            inflater.inflate(id, parent, true);
            View root = parent.getChildAt(0);
            assertTrue(root instanceof FrameLayout);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
        }
    }

    @Test
    public void stylesApplyToATheme() throws IllegalAccessException {
        for (int id : ids(R.style.class)) {
            // Only checks that each style applies without throwing; the assertions below test two
            // particular styles.
            res.newTheme().applyStyle(id, true);
        }
        context.setTheme(R.style.AppTheme);
        assertTrue(bool(context.getTheme(), android.R.attr.isLightTheme));
        Resources.Theme dialog = res.newTheme();
        dialog.applyStyle(R.style.QxzMyDialogStyle, true);
        assertTrue(bool(dialog, android.R.attr.windowIsFloating));
    }

    /**
     * Reads one boolean attribute, defaulting to false when unset, and recycles the TypedArray
     * even if reading throws.
     */
    private static boolean bool(Resources.Theme theme, int attr) {
        TypedArray values = theme.obtainStyledAttributes(new int[] {attr});
        try {
            return values.getBoolean(0, false);
        } finally {
            values.recycle();
        }
    }
}
