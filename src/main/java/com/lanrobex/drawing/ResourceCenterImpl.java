/*
 * Supplies strings from a fixed in-code table and builds drawables from PNG files found as
 * class-path resources beside ResourceCenterFactoryImpl. Drawable ids 1 to 10 each pick a file and
 * a source density, and the bitmap is decoded scaled to the screen's density. Id 6 prefers a
 * packaged drawable resource when one exists, id 7 combines four images into a state list, and any
 * other id throws Resources.NotFoundException.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lanrobex.office.word.resource.ResourceCenterFactoryImpl;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceCenterImpl extends ResourceCenter {
    /**
     * The array index is the string id, so id 15 gives Copy and 19 gives InputMethod; ids outside
     * 0 to 20 throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] labels = {"","Yes","No","Confirm", "Cancel", "OK"
            ,"Bad image format"
            ,"Bookmark inserted"
            ,"Bookmark deleted"
            ,"Rotation"
            ,"Please wait"
            ,"Zoom"
            ,"Please wait"
            ,"Please save recovered document"
            ,"Unsupported operation"
            ,"Copy", "Cut", "Paste"
            , "KeyBoard", "InputMethod", "ChooseWord"

    };

    @Override
    public String getStringById(int resId) {
        return labels[resId];
    }

    @Override
    public Drawable createDrawable(Context context, int resId) {

        final BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decoding scales from inDensity to this target, e.g. a 240 dpi source on a 480 dpi screen
        // comes out twice as wide and tall.
        opt.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

        switch (resId) {
            case 1:
                // 160 is the baseline mdpi density, so on a 320 dpi screen these indicators are
                // doubled.
                opt.inDensity = 160;
                return new BitmapDrawable(loadBitmap("word_cursor_indicator_mdpi.png", opt));
            case 2:
                opt.inDensity = 160;
                return new BitmapDrawable(loadBitmap("word_selection_indicator_start_mdpi.png", opt));
            case 3:
                opt.inDensity = 160;
                return new BitmapDrawable(loadBitmap("word_selection_indicator_end_mdpi.png", opt));
            case 4:
                // Scaling is turned off, so this mark keeps its pixel size on every screen.
                opt.inScaled = false;
                return new BitmapDrawable(loadBitmap("word_paragraph_end_mark_nodpi.png", opt));
            case 5:
                opt.inDensity = 240;
                return new BitmapDrawable(loadBitmap("word_format_revision_mark_hdpi.png", opt));
            case 6:
                opt.inDensity = 240;
                // getIdentifier returns 0 when the package has no drawable of this name, and only
                // then is the bundled nine-patch stream opened.
                int id = context.getResources().getIdentifier("word_default_image", "drawable", context.getPackageName());
                InputStream in = id == 0 ? ResourceCenterFactoryImpl.class.getResourceAsStream("word_default_image_hdpi.9.png") : null;
                try {
                    return id == 0 ? NinePatchDrawable.createFromResourceStream(context.getResources(),null, in,null, opt)
                            : context.getResources().getDrawable(id);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        }
                        catch (IOException e) {
                            //ignore
                        }
                    }
                }

            case 7: {
                opt.inDensity = 240;
                StateListDrawable sld = new StateListDrawable();
                // By file and by the states added below: switch_on_pressed shows when pressed and
                // checked, switch_on_normal when checked, switch_off_pressed when pressed, and
                // switch_off_normal otherwise.
                BitmapDrawable drawableon_pressed = new BitmapDrawable(loadBitmap("word_bottom_toolbar_switch_off_normal_hdpi.png", opt));
                BitmapDrawable drawableoff_pressed = new BitmapDrawable(loadBitmap("word_bottom_toolbar_switch_off_pressed_hdpi.png", opt));
                BitmapDrawable drawableoff = new BitmapDrawable(loadBitmap("word_bottom_toolbar_switch_on_normal_hdpi.png", opt));
                BitmapDrawable drawableon = new BitmapDrawable(loadBitmap("word_bottom_toolbar_switch_on_pressed_hdpi.png", opt));
                // StateListDrawable uses the first entry whose states all match, so the two-state
                // entry must come first and the empty set, which matches anything, last.
                sld.addState(new int[] {
                        android.R.attr.state_pressed,
                        android.R.attr.state_checked
                }, drawableon);
                sld.addState(new int[] {
                        android.R.attr.state_checked
                }, drawableoff);
                sld.addState(new int[] {
                        android.R.attr.state_pressed
                }, drawableoff_pressed);
                sld.addState(new int[] {}, drawableon_pressed);
                return sld;
            }
            case 8:
                opt.inDensity = 240;
                return new BitmapDrawable(loadBitmap("word_expand_point_hdpi.png", opt));
            case 9:
                opt.inDensity = 240;
                return new BitmapDrawable(loadBitmap("word_hit_point_circle_hdpi.png", opt));
            case 10:
                opt.inDensity = 240;
                return new BitmapDrawable(loadBitmap("word_copypaste_popup_arrow_up_hdpi.png", opt));
        }
        throw new Resources.NotFoundException("Resource not found : " + resId);
    }

    /**
     * Opens the named file relative to ResourceCenterFactoryImpl's package; a missing file throws
     * Resources.NotFoundException naming it.
     */
    private static Bitmap loadBitmap(String resName, BitmapFactory.Options opts) {
        InputStream stream = ResourceCenterFactoryImpl.class.getResourceAsStream(resName);
        if (stream == null) {
            throw new Resources.NotFoundException(resName);
        }
        try {
            // decodeStream returns null for data it cannot decode, and that null is passed on; the
            // stream is closed either way.
            return BitmapFactory.decodeStream(stream, null, opts);
        } finally {
            try {
                stream.close();
            }
            catch (IOException e) {
                //ignore
            }
        }
    }
}
