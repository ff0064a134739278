/*
 * On first use it builds a table from each face's description to its drawable id, together with
 * the pages for a face picker. After that it renders text by replacing bracketed descriptions
 * found in the table with image spans. A single shared instance holds both, so the table is filled
 * once per process and reused by every later call. Callers get the table loaded either through
 * getExpressionString, which loads it first, or by calling getFileText themselves.
 */
package com.Telrinex.Ventoura.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.Telrinex.Ventoura.Entity.EmoticonFace;
import com.Telrinex.Ventoura.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoticons: a face is written in a message as its description, such as "[smile]", and shown
 * as its picture. The faces are listed in the emoticons.txt asset, one "drawable,[description]" a
 * line, and come in pages of FACES_PER_PAGE with a delete key at the end of each page.
 */
public class ExpressionHelper {
	private static final int FACES_PER_PAGE = 20;
	/**
	 * Matches a bracketed run with no brackets inside, so in "[[a]" only "[a]" matches.
	 */
	private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static ExpressionHelper instance;
	/**
	 * Public and filled only by getFileText; each page holds up to 20 faces plus the delete key.
	 */
	public List<List<EmoticonFace>> faceGroups = new ArrayList<List<EmoticonFace>>();
	private final Map<String, Integer> faces = new HashMap<String, Integer>();

	/**
	 * Created lazily under the class lock, so only one instance ever exists.
	 */
	public static synchronized ExpressionHelper getInstance() {
		if (instance == null) {
			instance = new ExpressionHelper();
		}
		return instance;
	}

	/**
	 * Reads the face list, once; the text of the asset.
	 */
	public synchronized String getFileText(Context context) {
		StringBuilder text = new StringBuilder();
		try {
			// The asset is read on every call; only the parsing below is guarded.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoticons.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line).append('\n');
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Checked after reading, so the table and the pages are built only once; the synchronized
		// method keeps two threads from building them at the same time.
		if (faces.isEmpty()) {
			List<EmoticonFace> page = new ArrayList<EmoticonFace>();
			for (String line : text.toString().split("\n")) {
				// Lines without exactly one comma are skipped, which also skips any description
				// that contains a comma.
				String[] parts = line.split(",");
				if (parts.length == 2) {
					// An unknown drawable name gives id 0; it is still stored, but
					// getExpressionString never draws id 0.
					int resId = context.getResources().getIdentifier(parts[0], "drawable", context.getPackageName());
					faces.put(parts[1], resId);
					page.add(face(resId, parts[1]));
					// With 45 faces, the pages hold 20, 20 and 5 faces, and each then gets the
					// delete key, giving 21, 21 and 6 entries.
					if (page.size() == FACES_PER_PAGE) {
						faceGroups.add(endPage(page));
						page = new ArrayList<EmoticonFace>();
					}
				}
			}
			if (!page.isEmpty()) {
				faceGroups.add(endPage(page));
			}
		}
		return text.toString();
	}

	private static EmoticonFace face(int resId, String description) {
		EmoticonFace face = new EmoticonFace();
		face.setFaceImageResId(resId);
		face.setFaceImageDescription(description);
		return face;
	}

	private static List<EmoticonFace> endPage(List<EmoticonFace> page) {
		// The delete key has an empty description and is not in the table, so it never matches
		// anything in text.
		page.add(face(R.drawable.conversation_emoticon_delete_icon, ""));
		return page;
	}

	/**
	 * The text with each known face description shown as its picture, size pixels high.
	 */
	public SpannableString getExpressionString(Context context, String text, int size) {
		getFileText(context);
		// Null text renders as empty.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = FACE.matcher(spannable);
		while (matcher.find()) {
			Integer resId = faces.get(matcher.group());
			// Bracketed text that is not in the table, such as "[note]", stays plain text.
			if (resId != null && resId != 0) {
				// The span covers exactly the matched characters, so the underlying text still
				// holds the description.
				spannable.setSpan(image(context, resId, size), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	// one face as its description shown as its picture
	public SpannableString addFace(Context context, int resId, String description, int size) {
		SpannableString spannable = new SpannableString(description);
		spannable.setSpan(image(context, resId, size), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	private static ImageSpan image(Context context, int resId, int size) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// The bounds are square, size by size, whatever the drawable's own aspect ratio.
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable);
	}
}
