/*
 * Runs BookActivity under Robolectric and checks four jobs: listing the bundled PDF's pages as
 * rendered rows, saving the PDF to Downloads, handing a cached copy to an app chooser, and
 * reporting failures. Rendering and copying finish after setup returns, so the tests poll with
 * Ui.await before asserting. Saving goes through the shadow content resolver, where each save test
 * registers the stream that receives the bytes.
 */
package com.pelvoro.app;

import static com.pelvoro.app.Ui.await;
import static com.pelvoro.app.Ui.find;
import static com.pelvoro.app.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    /**
     * The content URI for which the save tests register an output stream; they expect both the
     * written bytes and the later Open intent at this URI.
     */
    private static final Uri DOWNLOAD = Uri.parse("content://media/external/downloads/1");

    @Test
    public void viewListsAndRendersEveryPage() {
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        RecyclerView pages = book.findViewById(R.id.bookPages);
        // The adapter is attached only after setup has returned, so the test waits for it before
        // counting pages.
        await(() -> pages.getAdapter() != null);
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals("Page 1 of 3", text(book, R.id.bookPageIndicator));
        assertEquals(View.GONE, book.findViewById(R.id.bookMessage).getVisibility());

        ImageView first = (ImageView) pages.getChildAt(0);
        // A row's bitmap arrives after the row exists; a null drawable means the page is not
        // rendered yet.
        await(() -> bitmap(first) != null);
        Bitmap page = bitmap(first);
        // A4 page: the row and the bitmap keep the page's shape.
        assertEquals(842f / 595f, page.getHeight() / (float) page.getWidth(), 0.01f);
        // The row's height must match the bitmap's height within one pixel. With the 842/595 ratio
        // of about 1.415 and its 0.01 tolerance, a page 595 pixels wide must be about 836 to 848
        // pixels tall.
        assertEquals(first.getLayoutParams().height, page.getHeight(), 1);
        // 0xFFFFFFFF is opaque white in ARGB, so the corner must be painted white and not left
        // transparent, which would read as 0.
        assertEquals("the margin stays white", 0xFFFFFFFF, page.getPixel(0, 0));
        assertTrue("the page's text is drawn", hasDarkPixel(page));
    }

    @Test
    public void downloadSavesPdfAndOffersToOpenIt() throws IOException {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        shadowOf(book.getContentResolver()).registerOutputStream(DOWNLOAD, saved);

        book.findViewById(R.id.bookDownload).performClick();
        await(() -> find(book, "Programme book saved to Downloads") != null);
        // The saved bytes must equal the asset byte for byte, so the activity has to copy the PDF
        // unchanged.
        assertArrayEquals(asset(book), saved.toByteArray());

        Ui.tap(book, "Open");
        // Tapping Open starts a chooser, and the viewing intent is carried inside it as
        // EXTRA_INTENT.
        Intent view = shadowOf(book).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DOWNLOAD, view.getData());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void failedSaveShowsToast() {
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        // Every write throws, so the save fails on its first byte and the activity has to report
        // that with a toast.
        shadowOf(book.getContentResolver()).registerOutputStream(DOWNLOAD, new OutputStream() {
            @Override public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        book.findViewById(R.id.bookDownload).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The programme book could not be saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openWithHandsCachedCopyToChooser() {
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        RecyclerView pages = book.findViewById(R.id.bookPages);
        await(() -> pages.getAdapter() != null);

        // Once the pages are loaded, Open With hands over the cached copy through a content URI
        // rather than a file path.
        book.findViewById(R.id.bookOpenWith).performClick();
        Intent chooser = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://tz.ac.ticd.graduation.files/cache/" + BookActivity.ASSET,
                view.getData().toString());
        assertEquals("application/pdf", view.getType());
        // Without the read grant, the chosen app could not open the content URI.
        assertNotEquals(0, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void failedCopyShowsErrorAndOpenWithWaits() throws IOException {
        // A plain file where the cache directory should be makes the copy fail.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // The directory must be empty for delete to succeed; createNewFile then puts a plain file
        // at the same path.
        for (File f : cache.listFiles()) f.delete();
        assertTrue(cache.delete() && cache.createNewFile());

        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        // The failure text appears in bookMessage, and because no cached copy exists, Open With
        // can only report that the book is still loading.
        await(() -> "The programme book could not be opened.".equals(text(book, R.id.bookMessage)));
        book.findViewById(R.id.bookOpenWith).performClick();
        assertEquals("The programme book is still loading", ShadowToast.getTextOfLatestToast());
    }

    private static Bitmap bitmap(ImageView row) {
        // Returns null until the row has a drawable; the cast holds only for rows that were given
        // a BitmapDrawable.
        return row.getDrawable() == null ? null : ((BitmapDrawable) row.getDrawable()).getBitmap();
    }

    private static boolean hasDarkPixel(Bitmap bitmap) {
        // Samples every second pixel on both axes, a quarter of all pixels, to keep the scan
        // short.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                // Masking with 0xFF keeps the blue channel of the ARGB value: white 0xFFFFFFFF
                // gives 0xFF and is not dark, while black 0xFF000000 gives 0 and is.
                if ((bitmap.getPixel(x, y) & 0xFF) < 0x80) return true;
            }
        }
        return false;
    }

    private static byte[] asset(BookActivity book) throws IOException {
        // try-with-resources closes the asset stream; these bytes are the reference that the saved
        // file must match.
        try (InputStream in = book.getAssets().open(BookActivity.ASSET)) {
            return in.readAllBytes();
        }
    }
}
