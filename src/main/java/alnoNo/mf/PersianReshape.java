package alnoNo.mf;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each Arabic and Persian letter its presentation form (isolated, final, initial or medial)
 * by whether it joins the letters beside it, so that text shows joined where the renderer does not
 * shape it. Lam followed by alef becomes the lam-alef ligature. Any other character stays as it is
 * and ends a join.
 */
public class PersianReshape {

	/** Letters in the order of their forms in U+FE80 to U+FEF4. */
	private static final String ARABIC = "ءآأؤإئابةتثجحخدذرزسشصضطظعغفقكلمنهوىي";
	private static final String PERSIAN = "پچژکگی";
	private static final char[] PERSIAN_ISOLATED = { 0xFB56, 0xFB7A, 0xFB8A, 0xFB8E, 0xFB92, 0xFBFC };
	/** Letters that join only the letter before them, so they end a join. */
	private static final String RIGHT_JOINING = "آأؤإاةدذرزوىژ";
	private static final String ALEFS = "آأإا";
	/** Isolated lam-alef ligature for each entry of ALEFS; the final form follows it. */
	private static final char[] LAM_ALEF = { 0xFEF5, 0xFEF7, 0xFEF9, 0xFEFB };
	private static final char LAM = 'ل', HAMZA = 'ء';

	private static final Map<Character, Character> ISOLATED = new HashMap<Character, Character>();
	static {
		char form = 0xFE80;
		for (int i = 0; i < ARABIC.length(); i++) {
			char c = ARABIC.charAt(i);
			ISOLATED.put(c, form);
			form += (c == HAMZA) ? 1 : (RIGHT_JOINING.indexOf(c) >= 0 ? 2 : 4);
		}
		for (int i = 0; i < PERSIAN.length(); i++) {
			ISOLATED.put(PERSIAN.charAt(i), PERSIAN_ISOLATED[i]);
		}
	}

	private static boolean isLetter(char c) {
		return ISOLATED.containsKey(c) && c != HAMZA;
	}

	/** True for a letter that also joins the letter after it. */
	private static boolean joinsNext(char c) {
		return isLetter(c) && RIGHT_JOINING.indexOf(c) < 0;
	}

	public static String reshape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		boolean prevJoins = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			char next = (i + 1 < text.length()) ? text.charAt(i + 1) : 0;
			if (!ISOLATED.containsKey(c)) {
				out.append(c);
				prevJoins = false;
				continue;
			}
			if (c == LAM && ALEFS.indexOf(next) >= 0) {
				out.append((char) (LAM_ALEF[ALEFS.indexOf(next)] + (prevJoins ? 1 : 0)));
				i++;
				prevJoins = false;
				continue;
			}
			boolean joinPrev = prevJoins && isLetter(c);
			boolean joinNext = joinsNext(c) && isLetter(next);
			// Forms follow each other as isolated, final, initial, medial.
			int offset = joinPrev ? (joinNext ? 3 : 1) : (joinNext ? 2 : 0);
			out.append((char) (ISOLATED.get(c) + offset));
			prevJoins = joinsNext(c);
		}
		return out.toString();
	}
}
