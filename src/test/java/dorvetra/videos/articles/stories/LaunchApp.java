/*
 * Launches the app through the shared test base and waits until the home list's adapter has
 * loaded. It then walks only the rows the RecyclerView has laid out, printing each row's adapter
 * position, item type and visible texts. Last, it draws the window's decor view into a bitmap and
 * writes it as a PNG under target/screenshots. Native graphics mode is what makes that drawing
 * hold real pixels.
 */
package dorvetra.videos.articles.stories;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.feed.view.FeedAdapter;

/**
 * The program's start here (README): with the feed server replacement running, launches
 * MainActivity under Robolectric, waits for the home feed, prints the rows on screen and writes a
 * PNG of the window. Not a test: surefire runs it only when named (-Dtest=LaunchApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {
    @Test
    public void run() throws Exception {
        MainActivity activity = launch();
        FeedAdapter adapter = loaded(activity);
        RecyclerView list = list(currentFragment(activity));
        System.out.println("Home feed: " + adapter.getItemCount() + " rows loaded, on screen:");
        // Only attached children are visited, so rows beyond the screen count in getItemCount but
        // are never printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The child's adapter position maps the view back to its item in adapter.items, which
            // gives the printed type.
            int position = list.getChildAdapterPosition(row);
            List<String> texts = new ArrayList<>();
            collectTexts(row, texts);
            System.out.println("  " + position + " " + adapter.items.get(position).getType() + " " + texts);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/home.png").getAbsoluteFile();
        // mkdirs creates the folder on the first run. Its result is ignored because it returns
        // false when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * A depth-first walk in layout order. An invisible or gone view hides its whole subtree, and
     * TextViews with empty text are skipped, so only text a user could see is collected.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
