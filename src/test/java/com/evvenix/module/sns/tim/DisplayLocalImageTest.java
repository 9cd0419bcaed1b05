/*
 * Tests the local image viewer, which takes file paths in EXTRA_IMAGE_DATA, pages through them in
 * a ViewPager and saves the shown image into DisplayOptions.IMAGE_SAVE_PATH. open copies avatar
 * PNGs from the assets into the cache folder to serve as those files. page reaches a page's
 * ImageView through the pager adapter's fragment. Between saves the folder is deleted, or blocked
 * by a plain file, so the save is driven through both success and failure.
 */
package com.evvenix.module.sns.tim;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evvenix.DisplayOptions;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.DisplayLocalImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DisplayLocalImageTest {

    /**
     * The image files of the avatars named (two when none are), and the viewer opened on them.
     */
    private DisplayLocalImage open(ArrayList<String> paths, String... names) throws Exception {
        // With no names given, avatars 1001 and 1002 are copied, so the default viewer has two
        // pages.
        for (String name : names.length > 0 ? names : new String[]{"1001", "1002"}) {
            // Each file is named photo<name>.png, e.g. photo1003.png, which is the name the second
            // test looks for in the save folder.
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + name + ".png");
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("avatar/" + name + ".png")) {
                // REPLACE_EXISTING lets a later open overwrite a file left by an earlier call.
                Files.copy(in, image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            // paths is the caller's own list, so the test can read the file paths after open
            // returns.
            paths.add(image.getPath());
        }
        Intent intent = new Intent().putStringArrayListExtra(DisplayLocalImage.EXTRA_IMAGE_DATA, paths);
        return Robolectric.buildActivity(DisplayLocalImage.class, intent).setup().get();
    }

    /**
     * The image of page position, once that page is built.
     */
    private static ImageView page(ViewPager pager, int position) {
        // getView stays null until that page's fragment has built its view, which is why callers
        // check for null before waiting on the drawable.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page == null ? null : (ImageView) page.findViewById(R.id.image_view);
    }

    @Test
    public void pagesThroughTheImagesAndSavesTheShownOne() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        final DisplayLocalImage viewer = open(paths);
        final ViewPager pager = viewer.findViewById(R.id.img_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Waits until page 0 has a view and a drawable before moving on.
        waitFor(() -> page(pager, 0) != null && page(pager, 0).getDrawable() != null);
        // false switches pages without animation, so page 1 is current at once.
        pager.setCurrentItem(1, false);
        waitFor(() -> page(pager, 1) != null && page(pager, 1).getDrawable() != null);

        viewer.findViewById(R.id.save_img).performClick();
        // The saved copy keeps the source file's name, here photo1002.png.
        File saved = new File(DisplayOptions.IMAGE_SAVE_PATH, new File(paths.get(1)).getName());
        assertTrue(saved.isFile());
        assertEquals("图片已保存（" + DisplayOptions.IMAGE_SAVE_PATH + "）", ShadowToast.getTextOfLatestToast());

        // IMAGE_SAVE_PATH ends with one separator. Dropping that separator gives the folder's own
        // path, and putting a plain file there means the folder cannot be created, so the next
        // save must fail.
        deleteTree(new File(DisplayOptions.IMAGE_SAVE_PATH));
        assertTrue(new File(DisplayOptions.IMAGE_SAVE_PATH.substring(0, DisplayOptions.IMAGE_SAVE_PATH.length() - 1)).createNewFile());
        viewer.findViewById(R.id.save_img).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // Removes the blocking file so later saves can create the folder again.
        new File(DisplayOptions.IMAGE_SAVE_PATH.substring(0, DisplayOptions.IMAGE_SAVE_PATH.length() - 1)).delete();

        // Tapping the image closes the viewer, and a second viewer is then checked for closing
        // through its back button.
        page(pager, 1).performClick();
        assertTrue(viewer.isFinishing());
        DisplayLocalImage again = open(new ArrayList<String>());
        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());

        // An intent with no path list must still build a viewer, with zero pages.
        DisplayLocalImage withoutPaths = Robolectric.buildActivity(DisplayLocalImage.class, new Intent()).setup().get();
        assertEquals(0, ((ViewPager) withoutPaths.findViewById(R.id.img_pager)).getAdapter().getCount());
    }

    @Test
    public void aViewerOpenedAgainSavesItsOwnFirstPage() throws Exception {
        // Moving the first viewer to page 1 must not carry over: each viewer opened afterwards
        // must save its own first page.
        DisplayLocalImage first = open(new ArrayList<String>());
        ((ViewPager) first.findViewById(R.id.img_pager)).setCurrentItem(1, false);
        // Runs twice, with two images and then with one. names[0] is the first page of each new
        // viewer.
        for (String[] names : new String[][]{{"1003", "1001"}, {"1002"}}) {
            deleteTree(new File(DisplayOptions.IMAGE_SAVE_PATH));
            DisplayLocalImage viewer = open(new ArrayList<String>(), names);
            viewer.findViewById(R.id.save_img).performClick();
            assertTrue(new File(DisplayOptions.IMAGE_SAVE_PATH, "photo" + names[0] + ".png").isFile());
        }
    }

    /**
     * Deletes children before their folder because File.delete fails on a non-empty folder. On a
     * missing path, listFiles returns null and delete returns false, so nothing happens.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
