// Small stand-in for the native MuPDF renderer used by this app, handing on to Apache PDFBox.
package com.callerix.pdf;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

public class MuPDFCore {
	private final PDDocument document;
	private final PDFRenderer renderer;

	public MuPDFCore(String path) throws Exception {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		document = PDDocument.load(new File(path));
		renderer = new PDFRenderer(document);
	}

	public synchronized int countPages() {
		return document.getNumberOfPages();
	}

	public synchronized PointF getPageSize(int page) {
		PDRectangle box = document.getPage(page).getMediaBox();
		return new PointF(box.getWidth(), box.getHeight());
	}

	public synchronized Bitmap drawPage1(int page, int pageW, int pageH, int patchX, int patchY,
			int patchW, int patchH, long cookie) throws Exception {
		int[] pixels = renderPatch(page, pageW, pageH, patchX, patchY, patchW, patchH);
		return Bitmap.createBitmap(pixels, patchW, patchH, Bitmap.Config.ARGB_8888);
	}

	synchronized int[] renderPatch(int page, int pageW, int pageH, int patchX, int patchY,
			int patchW, int patchH) throws Exception {
		float width = document.getPage(page).getMediaBox().getWidth();
		BufferedImage rendered = renderer.renderImage(page, pageW / width);
		BufferedImage full = new BufferedImage(pageW, pageH, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = full.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(rendered, 0, 0, pageW, pageH, null);
		} finally {
			g.dispose();
		}
		int[] pixels = new int[patchW * patchH];
		full.getRGB(patchX, patchY, patchW, patchH, pixels, 0, patchW);
		return pixels;
	}
}
