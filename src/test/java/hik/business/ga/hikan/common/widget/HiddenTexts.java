/*
 * Lists each way a laid-out screen hides its texts, as one message per finding naming the text and
 * what hides it. The tree is flattened in drawing order. For each text view with a laid-out,
 * non-empty text, the box its glyphs occupy is worked out and then checked three ways: against
 * views drawn later, up its parents for clipping, and against the commonest pixel under it in a
 * rendered bitmap. All geometry comes from window positions and sizes, so the root must already be
 * measured and laid out.
 */
package hik.business.ga.hikan.common.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a screen drawn in native graphics mode hides of its texts: a text that a view drawn after it covers, one that
 * its view or a parent cuts off, one in the colour of what lies under it. With -Dscreens the screen is also saved to
 * target/screens/&lt;name&gt;.png, to be looked at.
 */
public class HiddenTexts {

    /**
     * Returns an empty list when nothing is hidden; one text can yield several messages, one per
     * covering view plus cut-off and colour findings. The root needs a non-zero size, as the
     * bitmap is made at its size.
     */
    public static List<String> of(View root, String name) {
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        // Any value of the property turns saving on; a failed write ends the check with an
        // IllegalStateException.
        if (System.getProperty("screens") != null) {
            new File("target/screens").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
                drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        List<View> order = new ArrayList<>();
        inDrawingOrder(root, order);
        List<String> hidden = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            // Skips non-text views, texts with no Layout yet to measure, and empty texts.
            if (!(order.get(i) instanceof TextView) || ((TextView) order.get(i)).getLayout() == null
                    || ((TextView) order.get(i)).getText().length() == 0) {
                continue;
            }
            TextView text = (TextView) order.get(i);
            Rect box = textBox(text);
            Rect shownBox = shown(text, new Rect(box));
            // A text its parents cut off completely is skipped, so it is reported neither as
            // covered nor as cut off.
            if (shownBox.isEmpty()) {
                continue;
            }
            String what = name(text) + " \"" + text.getText() + "\"";
            // Only views later in the order can paint over this one, since children and later
            // siblings draw after it.
            for (View cover : order.subList(i + 1, order.size())) {
                Rect painted = painted(cover);
                Rect both = new Rect(shownBox);
                if (painted != null && both.intersect(shown(cover, painted))
                        && (!(cover instanceof TextView) || paints(cover.getBackground()) || both.height() * 4 > box.height())) {
                    hidden.add(what + " under " + name(cover));
                }
            }
            // Climbs from the text view itself through its parents and stops at the first one that
            // does not wholly hold the glyph box; only that one is judged.
            for (View clip = text; ; clip = (View) clip.getParent()) {
                Rect bounds = onScreen(clip);
                if (!bounds.contains(box)) {
                    // Only a partial overlap is reported. A box wholly outside is not, and a
                    // scrolling container is excused.
                    if (Rect.intersects(bounds, box) && !scrolls(clip)) {
                        hidden.add(what + " cut off by " + name(clip));
                    }
                    break;
                }
                if (clip == root) {
                    break;
                }
            }
            Rect origin = onScreen(root);
            // Moves the box from window coordinates to the bitmap's, whose origin is the root's
            // top-left corner, then clips it to the bitmap.
            box.offset(-origin.left, -origin.top);
            // Reported below a 1.5:1 ratio; for example, white text on a mostly white box gives
            // 1.0.
            if (box.intersect(0, 0, drawn.getWidth(), drawn.getHeight()) && contrast(text.getCurrentTextColor(), mostFrequent(drawn, box)) < 1.5) {
                hidden.add(what + " in the colour under it");
            }
        }
        return hidden;
    }

    /**
     * Pre-order walk: a view goes in before its children, and the children go in by index. A view
     * that is not VISIBLE or has zero size is left out with its whole subtree.
     */
    private static void inDrawingOrder(View view, List<View> order) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        order.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            inDrawingOrder(((ViewGroup) view).getChildAt(i), order);
        }
    }

    /** Where the view's text stands on screen. */
    private static Rect textBox(TextView text) {
        Layout layout = text.getLayout();
        // Room is the height inside the padding. The layout sits at its top, bottom or middle by
        // vertical gravity, but never above the padding when taller. For example, height 100,
        // paddings 10 and 10, layout 40, centred: room 80, top 10 + 20 = 30.
        int room = text.getHeight() - text.getExtendedPaddingTop() - text.getExtendedPaddingBottom();
        int gravity = text.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int top = text.getExtendedPaddingTop() + Math.max(0, gravity == Gravity.BOTTOM ? room - layout.getHeight()
                : gravity == Gravity.CENTER_VERTICAL ? (room - layout.getHeight()) / 2 : 0);
        // Starts from an inverted horizontal range, so the first line sets both edges and later
        // lines only widen it.
        Rect box = new Rect(Integer.MAX_VALUE, top, Integer.MIN_VALUE, top + layout.getHeight());
        for (int line = 0; line < layout.getLineCount(); line++) {
            box.left = Math.min(box.left, (int) layout.getLineLeft(line));
            box.right = Math.max(box.right, (int) Math.ceil(layout.getLineRight(line)));
        }
        Rect screen = onScreen(text);
        // Layout positions are relative to the text area, so the left compound padding is added
        // and the view's scroll is taken off; the vertical padding is already in top.
        box.offset(screen.left + text.getCompoundPaddingLeft() - text.getScrollX(), screen.top - text.getScrollY());
        return box;
    }

    /** Where the view paints something of its own on screen: its text, its picture or its background; null if nowhere. */
    private static Rect painted(View view) {
        // A text view with a background covers its whole area, while without one it covers only
        // its glyph box.
        if (view instanceof TextView && ((TextView) view).getLayout() != null && ((TextView) view).getText().length() > 0
                && !paints(view.getBackground())) {
            return textBox((TextView) view);
        }
        // Any view with a painting background counts by its full area, and an ImageView also
        // counts by its picture.
        if (paints(view.getBackground()) || view instanceof ImageView && paints(((ImageView) view).getDrawable())) {
            return onScreen(view);
        }
        return null;
    }

    /** Whether the view is a container that scrolls what it holds: a text it cuts off can be scrolled into view. */
    private static boolean scrolls(View view) {
        return view instanceof ViewGroup && (view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)
                || view.canScrollVertically(1) || view.canScrollVertically(-1));
    }

    /** The part of the view's area that its parents leave shown. */
    private static Rect shown(View view, Rect area) {
        // Intersects the area with every ancestor view's rectangle. Because intersect leaves the
        // area unchanged when there is no overlap, it is emptied explicitly. The area passed in is
        // changed and returned.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (!area.intersect(onScreen((View) parent))) {
                area.setEmpty();
            }
        }
        return area;
    }

    private static boolean paints(Drawable drawable) {
        // getCurrent resolves state-based drawables to what they show now; only TRANSPARENT
        // opacity counts as painting nothing, so translucent drawables count.
        return drawable != null && drawable.getCurrent() != null && drawable.getCurrent().getOpacity() != PixelFormat.TRANSPARENT;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        // Window coordinates, so every rectangle compared here shares one origin.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Counts every pixel in the box and keeps the colour with the highest count so far; on a tie,
     * the colour that reached the count first stays. An empty box returns 0, transparent black.
     */
    private static int mostFrequent(Bitmap drawn, Rect box) {
        Map<Integer, Integer> counts = new HashMap<>();
        int most = 0;
        for (int x = box.left; x < box.right; x++) {
            for (int y = box.top; y < box.bottom; y++) {
                int pixel = drawn.getPixel(x, y);
                int count = counts.merge(pixel, 1, Integer::sum);
                if (count > counts.getOrDefault(most, 0)) {
                    most = pixel;
                }
            }
        }
        return most;
    }

    /** The contrast ratio of two colours as WCAG reckons it, from 1 (the same) to 21. */
    private static double contrast(int one, int other) {
        // The 0.05 added to each side keeps the ratio finite for black; black on white gives 1.05
        // / 0.05 = 21.
        double a = luminance(one) + 0.05;
        double b = luminance(other) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    private static double luminance(int colour) {
        double[] channels = {Color.red(colour) / 255.0, Color.green(colour) / 255.0, Color.blue(colour) / 255.0};
        for (int i = 0; i < 3; i++) {
            // Undoes the sRGB gamma of each channel before weighting, with green weighted most.
            channels[i] = channels[i] <= 0.03928 ? channels[i] / 12.92 : Math.pow((channels[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * channels[0] + 0.7152 * channels[1] + 0.0722 * channels[2];
    }

    private static String name(View view) {
        // Uses the id's resource entry name when there is one. Views with no id, or an id with no
        // entry, fall back to the class's simple name.
        return view.getId() > 0 && view.getResources() != null ? resourceName(view) : view.getClass().getSimpleName();
    }

    private static String resourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }
}
