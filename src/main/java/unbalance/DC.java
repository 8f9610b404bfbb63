/*
 * Renders text into an offscreen ARGB bitmap with one shared Paint, then hands the pixels to
 * native code as a byte buffer or as a GL texture upload. A drawing pass runs begin(w, h), then
 * drawString or drawText, then getBytes or texSubImage2D, then end. setTextBounds measures
 * multiline text into m_bounds, which getBoundsWidth and getBoundsHeight report. All state is
 * static, so only one pass can be in progress at a time.
 */
package unbalance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

class DC {

	static final int ALIGN_LEFT = 0;
	static final int ALIGN_CENTER = 1;
	static final int ALIGN_RIGHT = 2;

	static Bitmap m_bitmap;
	static Canvas m_canvas;
	static Typeface m_stylePlain = Typeface.create(Typeface.SANS_SERIF,
			Typeface.NORMAL);
	static Typeface m_styleBold = Typeface.create(Typeface.SANS_SERIF,
			Typeface.BOLD);
	static Typeface m_styleItalic = Typeface.create(Typeface.SANS_SERIF,
			Typeface.ITALIC);
	/**
	 * Shared by drawing and measuring. getTextHeight, getTextWidth and setTextBounds set only the
	 * size, so they use whatever typeface and alignment preparePaint last set.
	 */
	static Paint m_paint = new Paint();
	static Rect m_bounds = new Rect();
	static void TRACE(String format, Object... args) {
		Util.TRACE(format, args);
	}

	/**
	 * Both adjust hooks return their input unchanged, so line heights and offsets come straight
	 * from the font metrics.
	 */
	static int adjustLineH(int h) {
		return h;
	}

	static int adjustLineY(int y) {
		return y;
	}

	static void begin(int w, int h) {
		m_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Cleared to transparent, so pixels without text upload with alpha 0.
		m_bitmap.eraseColor(Color.TRANSPARENT);
		m_canvas = new Canvas(m_bitmap);
	}

	static void drawString(String str, int x, int y, int color, int style,
			int size) {

		preparePaint(color, style, size, 0);
		// The caller's y is the top of the line. Adding ceil(-ascent) turns it into the baseline:
		// with ascent -18.3 and y = 10, the text is drawn at 29.
		y += adjustLineY((int) Math.ceil(-m_paint.ascent()));
		m_canvas.drawText(str, x, y, m_paint);
	}

	static void drawText(String str, int x, int y, int w, int h, int color,
			int style, int size, int align) {

		preparePaint(color, style, size, align);

		int o = (int) Math.ceil(-m_paint.ascent());
		// The line height is the rounded ascent plus the rounded descent. For example, ascent
		// -18.3 and descent 4.2 give o = 19 and lh = 24.
		int lh = adjustLineH(o + (int) Math.ceil(m_paint.descent()));

		// Paint alignment is relative to x, so x moves to the box's anchor. With x = 10 and w =
		// 100, centering uses 60 and right alignment uses 110.
		switch (align) {
		case ALIGN_CENTER:
			x += w / 2;
			break;
		case ALIGN_RIGHT:
			x += w;
			break;
		}

		int bp = 0;
		y += adjustLineY(o);

		// Splits on "\n" and draws one line per segment. "a\n\nb" draws three lines, the empty
		// middle one still advancing y, while a trailing newline draws nothing more.
		while (true) {
			int cp = str.indexOf("\n", bp);
			if (cp < 0) {
				if (bp < str.length()) {
					m_canvas.drawText(str.substring(bp), x, y, m_paint);
				}
				break;
			}

			m_canvas.drawText(str.substring(bp, cp), x, y, m_paint);
			y += lh;
			bp = cp + 1;
		}
	}

	static void end() {

		// After end, a new begin is needed before any more drawing or pixel reads.
		m_canvas = null;
		m_bitmap.recycle();
		m_bitmap = null;
	}

	static int getBoundsHeight() {
		return m_bounds.height();
	}

	static int getBoundsWidth() {
		return m_bounds.width();
	}

	static void getBytes(ByteBuffer buffer) {
		// The buffer needs at least w*h*4 bytes remaining for the ARGB_8888 pixels.
		m_bitmap.copyPixelsToBuffer(buffer);
	}

	static int getTextHeight(String str, int size) {

		m_paint.setTextSize(size);
		int lh = adjustLineH((int) Math.ceil(-m_paint.ascent())
				+ (int) Math.ceil(m_paint.descent()));
		return lh;
	}

	static int getTextWidth(String str, int size) {

		int w;
		m_paint.setTextSize(size);

		w = (int) Math.ceil(m_paint.measureText(str));
		return w;
	}

	static void init() {
		m_paint.setAntiAlias(true);
	}

	static void preparePaint(int color, int style, int size, int align) {

		m_paint.setColor(color);

		// style: 1 = plain, 2 = bold, 3 = italic
		switch (style) {
		case 1:
			m_paint.setTypeface(m_stylePlain);
			break;
		case 2:
			m_paint.setTypeface(m_styleBold);
			break;
		case 3:
			m_paint.setTypeface(m_styleItalic);
			break;

		// For an unknown style, the typeface from the previous call is kept.
		default:
			break;
		}

		m_paint.setTextSize(size);

		// An unknown align value leaves the previous alignment in place.
		switch (align) {
		case ALIGN_LEFT:
			m_paint.setTextAlign(Paint.Align.LEFT);
			break;
		case ALIGN_CENTER:
			m_paint.setTextAlign(Paint.Align.CENTER);
			break;
		case ALIGN_RIGHT:
			m_paint.setTextAlign(Paint.Align.RIGHT);
			break;
		}

	}

	static void setTextBounds(String str, int size) {

		m_paint.setTextSize(size);
		int w;
		int lh = adjustLineH((int) Math.ceil(-m_paint.ascent())
				+ (int) Math.ceil(m_paint.descent()));

		m_bounds.setEmpty();

		int bp = 0;
		while (true) {
			int cp = str.indexOf("\n", bp);
			if (cp < 0) {
				if (bp < str.length()) {
					w = (int) Math.ceil(m_paint.measureText(str.substring(bp)));
					if (m_bounds.right < w) {
						m_bounds.right = w;
					}
					m_bounds.bottom += lh;
				}
				break;
			}

			w = (int) Math.ceil(m_paint.measureText(str.substring(bp, cp)));
			if (m_bounds.right < w) {
				m_bounds.right = w;
			}
			m_bounds.bottom += lh;
			bp = cp + 1;
		}
	}

	static void texSubImage2D() {
		// Uploads the bitmap at offset (0, 0), level 0, of the currently bound 2D texture. It
		// needs a current GL context and a texture at least as large as the bitmap.
		GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, m_bitmap);
	}

}
