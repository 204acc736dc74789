/*
 * Renders the launcher screen and describes it. After startup, the main looper is run for two
 * seconds, and the window's decor view is measured and laid out at a fixed 480 by 800 pixels. It
 * is then drawn into a bitmap that is saved as a PNG. Finally the visible view tree is printed
 * recursively, one indented line per view that has an id, text or content description.
 */
package com.lornerel.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dradenor.dradenor.ConversationListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start in its host: Robolectric creates the Application named in the manifest and
 * starts the launcher; the screen is written to target/screen.png and what it shows is printed.
 * Run by `sh run-app.sh` (see README), not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        // Advances the main looper two seconds so work posted during startup has run before
        // anything is drawn.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        // Exact measure specs give the view tree a fixed 480 by 800 size whatever the test window
        // would be, and the bitmap below matches it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // With NATIVE graphics mode the canvas produces real pixels rather than empty ones.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; screen written to " + png.getAbsolutePath());
        print(root, "");
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        String id = "";
        try {
            // Only positive ids are looked up, so views without an id (NO_ID is -1) print no name.
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time has no name
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String description = view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        // Views with nothing to show are not printed, but their children are still visited one
        // level deeper.
        if (!id.isEmpty() || !text.isEmpty() || !description.isEmpty()) {
            System.out.println(indent + name + (id.isEmpty() ? "" : " #" + id) + text + description);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
