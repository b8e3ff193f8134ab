/*
 * Boots the packaged app under Robolectric the way a launcher would, then dumps the first screen
 * twice: as a PNG image and as text. print walks the view tree depth first from the window's decor
 * view.
 */
package com.syterel.volumebooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, not a test (mvn -q test -Dtest=AppStart): it looks the launcher activity up
 * from the manifest, starts it in Robolectric, writes target/screen.png and prints the texts on
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager which activity answers MAIN with LAUNCHER in this package, so
        // the start point comes from the manifest rather than a fixed class. If nothing matches,
        // resolveActivity gives null and the field access throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // and sized before drawing.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main)
                .setup().get();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; on screen:");
        print(screen);
    }

    private static void print(View view) {
        // isShown is false for anything under a hidden parent, so a hidden view's whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Text views give their text and other views their content description, so described image
        // buttons are printed too.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (!TextUtils.isEmpty(text)) {
            System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
