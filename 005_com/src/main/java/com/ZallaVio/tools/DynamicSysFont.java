/*
 * Draws a string into a white, anti-aliased ARGB bitmap with Android text layout and copies it
 * into an existing OpenGL ES texture. requestFontCreator hands out one shared instance whose
 * single TextPaint is reset on every render. The upload needs a current GL context and a texture
 * already allocated at least nTexWidth by nTexHeight, because texSubImage2D only overwrites
 * existing storage.
 */
package com.ZallaVio.tools;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

public class DynamicSysFont {

	private static DynamicSysFont _Instance = null;
	TextPaint m_Paint;

	public DynamicSysFont() {
		m_Paint = new TextPaint();
	}

	public static DynamicSysFont requestFontCreator() {

		if (_Instance == null) {
			_Instance = new DynamicSysFont();
		}

		return _Instance;
	}

	/**
	 * nAlign encodes both axes: nAlign / 3 picks vertical (0 top, 1 center, 2 bottom) and nAlign %
	 * 3 picks horizontal (0 left, 1 center, otherwise right). For example, 5 gives vertical center
	 * and right.
	 */
	public void _renderDynamicFontTexture(int nTexID, String pStrText,
			String pStrFontName, int nFontSz, int nTexWidth, int nTexHeight,
			int nAlign) {

		Typeface font = Typeface.DEFAULT;
		m_Paint.setTypeface(font);
		m_Paint.setTextSize(nFontSz);
		m_Paint.setColor(Color.WHITE);
		m_Paint.setAntiAlias(true);
		Bitmap bmp = Bitmap.createBitmap(nTexWidth,
				nTexHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		StaticLayout sl = new StaticLayout(pStrText, m_Paint, nTexWidth,
				Alignment.ALIGN_NORMAL, 1, 0, true);

		int iMaxWidth = 0;
		int iMaxHeight = sl.getHeight();
		for ( int iw = 0 ; iw < sl.getLineCount() ; iw++ ) {
			if ( iMaxWidth < sl.getLineRight(iw) ) {
				iMaxWidth = (int) sl.getLineWidth(iw);
			}
		}

		// Align Top
		int iCutsomHeight = 0;

		switch ( nAlign / 3 ) {
		// Align Center
		case 1:
			// For a 64-pixel texture and a 20-pixel layout, the text starts 22 pixels down.
			iCutsomHeight = (nTexHeight - iMaxHeight) / 2;
			break;
			
		case 2:
			iCutsomHeight = nTexHeight - iMaxHeight;
			break;
			
		// Top-Alignment, do nothing.
		default:	
			break ;
		}

		// Flip the drawing vertically to match the GL texture orientation.
		Matrix m = new Matrix();
		m.preRotate(180, nTexWidth / 2, nTexHeight / 2);
		m.preScale(-1, 1, 0, 0);

		// Set base alignment
		switch ( nAlign % 3) {
		// Left Align....
		case 0:
			m_Paint.setTextAlign(Align.LEFT);
			// The translate is pre-concatenated, so it acts before the mirror and rotation: with
			// (-W, h), a layout point (x, y) ends at (x, H - y - h), leaving x unchanged.
			m.preTranslate(-nTexWidth, iCutsomHeight);
			break;
		// Center Align....
		case 1:
			Alignment align = Alignment.ALIGN_CENTER;
			m_Paint.setTextAlign(Align.CENTER);
			m.preTranslate(-nTexWidth * 0.5f, iCutsomHeight);
			break;
			
		// Right Align....
		default:
			align = Alignment.ALIGN_OPPOSITE;
			m_Paint.setTextAlign(Align.RIGHT);
			m.preTranslate(0, iCutsomHeight);
			break;
		}

		canvas.setMatrix(m);
		sl.draw(canvas);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, nTexID);
		GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bmp);

		bmp.recycle();

	}
}
