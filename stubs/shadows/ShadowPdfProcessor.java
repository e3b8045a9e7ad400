/*
 * Stand-in for the host's PDF engine, not the app's code: a Robolectric shadow of Android's hidden
 * android.graphics.pdf.PdfProcessor, which PdfRenderer and PdfRenderer.Page call and whose native
 * library (pdfium) Robolectric lacks. It hands the work on to Apache PDFBox: the page count, each
 * page's size in points, and drawing a page into the bitmap. Registered for every Robolectric run
 * through the shadows key of src/test/resources/robolectric.properties.
 */
package shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false, minSdk = 35)
public class ShadowPdfProcessor {
    private PDDocument document;

    /** Skips loading the native library. */
    @Implementation
    protected void __constructor__() {}

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The stream is left open: the descriptor belongs to the caller.
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getNumPages() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected int getPageWidth(int index) {
        return (int) size(index).getWidth();
    }

    @Implementation
    protected int getPageHeight(int index) {
        return (int) size(index).getHeight();
    }

    /** PDFBox keeps no per-page handle, so there is nothing to retain or release. */
    @Implementation
    protected void retainPage(int index) {}

    @Implementation
    protected void releasePage(int index) {}

    @Implementation
    protected void renderPage(int index, Bitmap bitmap, Rect clip, Matrix transform,
                              RenderParams params, boolean renderFormFields) throws IOException {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = page.createGraphics();
        // PDFBox clears the page area to the background first: keep that transparent.
        g.setBackground(new Color(0, true));
        if (clip != null) g.clipRect(clip.left, clip.top, clip.width(), clip.height());
        if (transform != null) {
            float[] m = new float[9];
            transform.getValues(m);
            g.transform(new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y],
                    m[Matrix.MSKEW_X], m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]));
            new PDFRenderer(document).renderPageToGraphics(index, g, 1f, 1f);
        } else {
            // With no transform the page fills the bitmap (or the clip, when one is given).
            Rect area = clip != null ? clip : new Rect(0, 0, w, h);
            g.translate(area.left, area.top);
            new PDFRenderer(document).renderPageToGraphics(index, g,
                    area.width() / size(index).getWidth(), area.height() / size(index).getHeight());
        }
        g.dispose();

        // The page is laid over what the bitmap already holds.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage base = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        base.setRGB(0, 0, w, h, pixels, 0, w);
        Graphics2D b = base.createGraphics();
        b.drawImage(page, 0, 0, null);
        b.dispose();
        base.getRGB(0, 0, w, h, pixels, 0, w);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    @Implementation
    protected void ensurePdfDestroyed() throws IOException {
        if (document != null) document.close();
        document = null;
    }

    private PDRectangle size(int index) {
        return document.getPage(index).getMediaBox();
    }
}
