/*
 * Wraps one TessBaseAPI instance: call init before recognize, clear between images if needed, and
 * end when done. The static helpers split recognised text into dictionary words, return the
 * dictionary Word for the first one, and draw up to three suggestion words as rotated white-text
 * bitmaps. Nothing static is shared besides the limit of three.
 */
package welderex.hub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.TextView;

import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The Tesseract OCR engine (tess-two's TessBaseAPI) behind the camera screen, with the bitmap and
 * word-list helpers around it.
 */
public class TessHelper {

	private static final int MAX_SUGGESTIONS = 3;

	private final TessBaseAPI baseApi = new TessBaseAPI();

	public void init(String dataPath, String language) {
		baseApi.init(dataPath, language);
	}

	public String recognize(Bitmap bitmap) {
		baseApi.setImage(bitmap);
		// Each call sets the new image and then reads the text recognised from it.
		return baseApi.getUTF8Text();
	}

	public void clear() {
		baseApi.clear();
	}

	public void end() {
		baseApi.end();
	}

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering smooths the rotated pixels; a rotation of 90 or -90 degrees swaps the bitmap's
		// width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Draws a view that is not attached, measured to its own size.
	 */
	public static Bitmap createBitmapFromView(View view) {
		// UNSPECIFIED lets the view take its wanted size, and the Math.max(1, ...) guard matters
		// because Bitmap.createBitmap rejects a width or height of zero.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static List<String> toTextList(List<SuggestionItem> items) {
		List<String> texts = new ArrayList<>();
		if (items != null) {
			for (SuggestionItem item : items) {
				texts.add(item.getWord());
			}
		}
		return texts;
	}

	/**
	 * The recognised words found in the dictionary, in text order, each once.
	 */
	public static List<SuggestionItem> parseWords(String text) {
		List<SuggestionItem> items = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		// Splits on runs of anything other than ASCII letters, apostrophe and hyphen: "Don't
		// stop-go 42 don't" gives "Don't" and "stop-go", and the second "don't" is skipped as a
		// duplicate. A leading separator produces an empty first token, which the isEmpty check
		// skips.
		for (String token : text.split("[^A-Za-z'-]+")) {
			if (StringUtils2.isEmpty(token) || seen.contains(token.toLowerCase())) {
				continue;
			}
			// The token is marked as seen before the lookup, so a word missing from the dictionary
			// is not looked up again; duplicates are found by lowercase, but the lookup uses the
			// token as written.
			seen.add(token.toLowerCase());
			Word word = LocalDictSearch.getInstance().searchByKey(token);
			if (word != null && word.getInsideData() != null) {
				SuggestionItem item = new SuggestionItem();
				item.setData(word.getInsideData());
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * The first recognised word.
	 */
	public static Word findBestWord(List<SuggestionItem> items) {
		if (StringUtils2.isListEmpty(items)) {
			return null;
		}
		return LocalDictSearch.getInstance().searchByUwid(items.get(0).getData().getWid());
	}

	/**
	 * One bitmap per suggestion (at most three), drawn and rotated like the camera tips.
	 */
	public static Bitmap[] createSuggestionBitmaps(Context context, Word word, List<SuggestionItem> items, int width) {
		if (word == null || StringUtils2.isListEmpty(items)) {
			return null;
		}
		// The array always has three slots, and with fewer items the remaining slots stay null; a
		// null word or an empty list returns null before any drawing.
		Bitmap[] bitmaps = new Bitmap[MAX_SUGGESTIONS];
		for (int i = 0; i < items.size() && i < MAX_SUGGESTIONS; i++) {
			TextView view = new TextView(context);
			view.setTextColor(Color.WHITE);
			view.setTextSize(14);
			// The maximum width caps a long word's line length before the view is measured and
			// drawn.
			view.setMaxWidth(width);
			view.setText(items.get(i).getWord());
			bitmaps[i] = rotate(createBitmapFromView(view), -90);
		}
		return bitmaps;
	}
}
