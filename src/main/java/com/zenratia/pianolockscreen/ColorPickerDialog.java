/*
 * Builds a title-less dialog holding one horizontal row of swatches: the caller's colour first,
 * then the nine palette colours. Clicking a swatch passes that swatch's colour to the listener and
 * then dismisses the dialog.
 */
package com.zenratia.pianolockscreen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A plain colour picker: a row of swatches, the initial colour first. Touching one hands its
 * colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private static final int[] PALETTE = { Color.WHITE, Color.BLACK, Color.RED, Color.GREEN,
			Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY };

	public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout swatches = new LinearLayout(context);
		// Swatch height is 40 density-independent pixels turned into pixels, so at density 2.0 it
		// is 80 px.
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		// The array is one slot longer than the palette so the initial colour can sit at index 0.
		// An initial colour that is also in the palette therefore appears twice.
		int[] colors = new int[PALETTE.length + 1];
		colors[0] = initialColor;
		System.arraycopy(PALETTE, 0, colors, 1, PALETTE.length);
		for (final int color : colors) {
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorSelected(color);
					dismiss();
				}
			});
			// Zero width with weight 1 splits the row evenly, so each of the ten swatches takes a
			// tenth of it. The 2 px margins are raw pixels and are not scaled.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1f);
			params.setMargins(2, 2, 2, 2);
			swatches.addView(swatch, params);
		}
		setContentView(swatches);
	}
}
