/*
 * Shows a bundled PDF as a scrolling column of page images and lets the user save or open it
 * elsewhere. A single worker thread first copies the asset to the cache directory and, on API 21
 * and later, opens a PdfRenderer and records every page's height-to-width ratio. Only then does
 * the UI thread install the adapter. Each bound row is sized from that ratio at once, and a
 * missing bitmap is rendered on the same worker and kept in an LRU cache. The fields cached,
 * renderer and aspect are written on the worker and read on the UI thread. Saving uses MediaStore
 * on API 29 and later and the document picker on API 19 to 28, and otherwise falls back to handing
 * the cached file to a viewer.
 */
package com.pelvoro.app;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pelvoro.app.ui.TopBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * "Kitabu cha Mahafali" — the convocation programme book, rendered in-app from the
 * bundled PDF via {@link PdfRenderer} (API 21+). Below API 21 it offers no viewer
 * but still lets people save the PDF. Pages are rendered on one background thread,
 * shown in a vertically scrolling {@link RecyclerView}, and cached in an LRU bitmap
 * cache sized against the app memory; page shapes are read up front so the layout
 * never jumps while bitmaps arrive.
 */
public class BookActivity extends AppCompatActivity {

    /**
     * Used both to open the asset and as the file name inside the cache directory.
     */
    public static final String ASSET = "kitabu_mahafali_16.pdf";
    /**
     * Matched in onActivityResult to recognise the document picker's reply.
     */
    private static final int REQUEST_SAVE = 16;
    private static final String DOWNLOAD_NAME = "Kitabu cha Mahafali ya 16 - TICD 2026.pdf";

    /**
     * One thread means loading, every page render, saving and closing the renderer run strictly
     * one after another, so the renderer is never used from two threads at once.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private RecyclerView list;
    private TextView message;
    private TextView indicator;
    private LruCache<Integer, Bitmap> pages;
    private PdfRenderer renderer; // worker thread only (API 21+)
    /**
     * Stays null until load finishes copying; openWith checks this before building a content URI.
     */
    private File cached;
    /**
     * Starts empty, so before the renderer opens the adapter has no rows and the page total reads
     * zero.
     */
    private float[] aspect = new float[0]; // height/width per page, read once

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        TopBar.setup(this, getString(R.string.book_title), getString(R.string.book_subtitle), true);

        list = findViewById(R.id.bookPages);
        message = findViewById(R.id.bookMessage);
        indicator = findViewById(R.id.bookPageIndicator);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        list.setLayoutManager(lm);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Returns -1 while the list has no rows; the indicator shows a 1-based page number
                // out of the total.
                int p = lm.findFirstVisibleItemPosition();
                if (p >= 0) {
                    indicator.setText(getString(R.string.book_page, p + 1, aspect.length));
                }
            }
        });

        // Bitmap cache sized to a sixth of the available heap.
        int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024L / 6L);
        // The budget is in kilobytes, matching sizeOf below; for example, a 256 MB heap gives
        // 262144 / 6 = 43690 KB.
        pages = new LruCache<Integer, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                // An ARGB_8888 bitmap uses four bytes per pixel, so a 1000 by 1414 page costs
                // 5656000 / 1024 = 5523 KB, and about seven such pages fit in a 43690 KB budget.
                return value.getByteCount() / 1024;
            }
        };

        findViewById(R.id.bookDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        findViewById(R.id.bookOpenWith).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWith();
            }
        });

        // Copying the asset can take a while, so it is kept off the UI thread; renders are queued
        // behind it on the same worker.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Close the renderer on the worker thread so an in-flight render finishes first.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The version check is needed because the PdfRenderer class exists only from API
                // 21.
                if (Build.VERSION.SDK_INT >= 21 && renderer != null) renderer.close();
            }
        });
        // Tasks already queued, including the close above, still run after shutdown.
        worker.shutdown();
    }

    /** Copy the asset to the cache and, on API 21+, open it and read every page's shape. */
    private void load() {
        try {
            cached = cachedCopy();
        } catch (IOException e) {
            showMessage(getString(R.string.book_error));
            return;
        }
        // The cache copy is still done below API 21 so that open-with keeps working without an
        // in-app viewer.
        if (Build.VERSION.SDK_INT < 21) {
            showMessage(getString(R.string.book_no_viewer));
            return;
        }
        try {
            openRenderer();
        } catch (IOException e) {
            showMessage(getString(R.string.book_error));
            return;
        }
        // Captured in a local so the UI runnable reads the array that was just built.
        final float[] sizes = aspect;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have started closing while the worker was reading pages.
                if (isFinishing()) return;
                message.setVisibility(View.GONE);
                indicator.setVisibility(View.VISIBLE);
                indicator.setText(getString(R.string.book_page, 1, sizes.length));
                list.setAdapter(new PageAdapter());
            }
        });
    }

    private void openRenderer() throws IOException {
        renderer = new PdfRenderer(ParcelFileDescriptor.open(cached, ParcelFileDescriptor.MODE_READ_ONLY));
        float[] shape = new float[renderer.getPageCount()];
        // Each page is opened and closed before the next because PdfRenderer allows only one open
        // page at a time; for a 612 by 792 point page the ratio is 792 / 612, about 1.294.
        for (int i = 0; i < shape.length; i++) {
            PdfRenderer.Page p = renderer.openPage(i);
            shape[i] = p.getHeight() / (float) p.getWidth();
            p.close();
        }
        // Assigned only after every page is measured, so readers never see a partly filled array.
        aspect = shape;
    }

    /** Render one page to a bitmap constrained to {@code widthPx} (worker thread). */
    private Bitmap render(int index, int widthPx) {
        PdfRenderer.Page page = renderer.openPage(index);
        // A list that has not been laid out yet can give a width of zero or less, so it is clamped
        // to one pixel.
        int w = Math.max(1, widthPx);
        // Height keeps the page's proportions: for a 612 by 792 page at 1000 px wide, 792 * 1000 /
        // 612 rounds to 1294.
        int h = Math.max(1, Math.round((float) (page.getHeight() * w) / page.getWidth()));
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFFFFFFF); // PDF pages carry no background colour
        // With no clip and no transform, the whole page is scaled to fill the bitmap.
        page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bmp;
    }

    /** Copy the asset to the cache dir once; PdfRenderer needs a real, seekable file. */
    private File cachedCopy() throws IOException {
        File out = new File(getCacheDir(), ASSET);
        // A value of -1 means the length is unknown, and then any non-empty copy is accepted.
        long expected = -1;
        try (AssetFileDescriptor fd = getAssets().openFd(ASSET)) {
            expected = fd.getLength(); // fast length, no copy
        } catch (IOException ignored) {
            // Compressed asset: skip the size check.
        }
        // A copy whose size differs from the asset, such as a partial copy left by an interrupted
        // write, fails this test and is written again.
        if (out.exists() && out.length() > 0
                && (expected < 0 || out.length() == expected)) {
            return out; // already copied
        }
        // FileOutputStream truncates any existing file, so a stale copy is fully replaced.
        try (InputStream in = getAssets().open(ASSET); OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
        }
        return out;
    }

    /**
     * Callable from the worker thread, because the view update is always posted to the UI thread.
     */
    private void showMessage(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                message.setVisibility(View.VISIBLE);
                message.setText(text);
            }
        });
    }

    // --- saving the PDF out of the app -------------------------------------

    private void download() {
        // Q is API 29, from which apps can add to the shared Downloads collection without any
        // storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Scoped storage: publish into the public Downloads collection, off-thread —
            // copying the asset can take a moment and the UI must stay responsive.
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    final Uri saved = saveToDownloads();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            savedResult(saved);
                        }
                    });
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The user chooses where to save; the chosen URI arrives in onActivityResult under
            // REQUEST_SAVE, and the copy happens there.
            Intent picker = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("application/pdf")
                    .putExtra(Intent.EXTRA_TITLE, DOWNLOAD_NAME);
            try {
                startActivityForResult(picker, REQUEST_SAVE);
            } catch (ActivityNotFoundException e) {
                openWith(); // no document picker on this device — hand the file to a viewer
            }
        } else {
            // Pre-4.4 has no document picker; hand the file to a viewer.
            openWith();
        }
    }

    /** Copy the asset into the public Downloads collection (API 29+). Worker thread. */
    private Uri saveToDownloads() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, DOWNLOAD_NAME);
        values.put(MediaStore.Downloads.MIME_TYPE, "application/pdf");
        values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        // While IS_PENDING is 1 other apps do not see the entry; it is set back to 0 only after
        // the copy succeeds.
        values.put(MediaStore.Downloads.IS_PENDING, 1);
        Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        // A null return from insert, or any copy failure, makes savedResult show the failure
        // toast.
        if (uri == null) return null;
        try (InputStream in = getAssets().open(ASSET);
             OutputStream os = getContentResolver().openOutputStream(uri)) {
            // openOutputStream may return null, which is routed into the same failure path as an
            // I/O error.
            if (os == null) throw new IOException("no output stream");
            copy(in, os);
        } catch (IOException e) {
            // Removes the half-written pending entry so no broken file is left in Downloads.
            getContentResolver().delete(uri, null, null);
            return null;
        }
        values.clear();
        values.put(MediaStore.Downloads.IS_PENDING, 0);
        getContentResolver().update(uri, values, null, null);
        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SAVE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return; // not our request, or cancelled
        }
        final Uri target = data.getData();
        // Copies straight from the asset rather than from the cache copy, so saving works even if
        // load failed.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try (InputStream in = getAssets().open(ASSET);
                     OutputStream os = getContentResolver().openOutputStream(target)) {
                    if (os == null) throw new IOException("no output stream");
                    copy(in, os);
                    ok = true;
                } catch (IOException e) {
                    ok = false;
                }
                final Uri saved = ok ? target : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        savedResult(saved);
                    }
                });
            }
        });
    }

    /**
     * Always runs on the UI thread; a null URI means failure, and otherwise the snackbar offers to
     * open the saved file.
     */
    private void savedResult(final Uri saved) {
        if (saved == null) {
            Toast.makeText(this, R.string.book_save_failed, Toast.LENGTH_LONG).show();
        } else {
            Snackbar.make(list, R.string.book_saved, Snackbar.LENGTH_LONG)
                    .setAction(R.string.book_open, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view(saved);
                        }
                    })
                    .show();
        }
    }

    private void openWith() {
        if (cached == null) { // still loading — onCreate wires this button, so be graceful
            Toast.makeText(this, R.string.book_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        // The content URI lets another app read a file in this app's private cache once the read
        // permission is granted in view.
        view(FileProvider.getUriForFile(this, getPackageName() + ".files", cached));
    }

    private void view(Uri uri) {
        // FLAG_GRANT_READ_URI_PERMISSION gives the receiving app temporary read access to this one
        // URI.
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The chooser asks the user to pick an app each time instead of using a remembered
            // default.
            startActivity(Intent.createChooser(view, getString(R.string.book_open_with)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.book_no_app, Toast.LENGTH_LONG).show();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[65536];
        // A 64 KB buffer is filled repeatedly; read returns -1 at end of stream, which ends the
        // loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    // --- the page list ------------------------------------------------------

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.Holder> {

        /**
         * bound records the last page index bound to this row, so late render results meant for a
         * recycled row can be recognised and dropped.
         */
        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            int bound = -1;

            Holder(View v) {
                super(v);
                image = (ImageView) v;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_book_page, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder h, final int index) {
            // Usable page width: the list's inner width less 16dp.
            final int widthPx = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight()
                    - Math.round(16 * getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams lp = h.image.getLayoutParams();
            // The row gets its final height before any bitmap exists, so scrolling does not jump;
            // at 1038 px wide and a ratio of 1.294 the row is 1343 px tall.
            lp.height = Math.round(widthPx * aspect[index]);
            h.image.setLayoutParams(lp);
            h.image.setContentDescription(getString(R.string.book_page, index + 1, aspect.length));
            h.bound = index;

            Bitmap hit = pages.get(index);
            // Setting a null bitmap clears the image a recycled row still shows from its previous
            // page.
            h.image.setImageBitmap(hit);
            if (hit != null) return;

            worker.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked when the task actually runs, because fast scrolling can rebind the
                    // row long before the worker reaches this task.
                    if (h.bound != index || isFinishing()) return; // recycled, or leaving
                    final Bitmap bmp = render(index, widthPx);
                    // The put may evict the least recently used pages once the kilobyte budget is
                    // exceeded.
                    pages.put(index, bmp);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, because the row may have been
                            // rebound while the page was rendering.
                            if (h.bound == index) h.image.setImageBitmap(bmp);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero until openRenderer has filled aspect.
            return aspect.length;
        }
    }
}
