package alnoNo.mf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on: the list reader, the time label, the folder search and shaping. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readFromFileMatchesHeadersIgnoringCaseAndSpacesAndCountsLinesFromThem() {
		MFNameActivity main = Phone.mainScreen();
		assertEquals("2", main.ReadFromFile(" COMBOBOX ", 1));
		assertEquals("بخش دوم", main.ReadFromFile("combobox", 3));
		assertEquals("3", main.ReadFromFile("1", 1));
		assertEquals("part1/03.mp3", main.ReadFromFile(" 1", 7));
		// The blank line that ends a section counts as a line.
		assertEquals("", main.ReadFromFile("1", 8));
		assertEquals("part2/05.mp3", main.ReadFromFile("2", 5));
		assertNull(main.ReadFromFile("2", 6));
		assertNull(main.ReadFromFile("3", 1));
	}

	@Test
	public void numToTimePadsEachPartAndKeepsEveryDigitOfTheHours() {
		MFNameActivity main = Phone.mainScreen();
		assertEquals("00:00:00", main.NumToTime(0));
		assertEquals("00:00:59", main.NumToTime(59));
		assertEquals("01:02:05", main.NumToTime(3725));
		assertEquals("10:10:10", main.NumToTime(36610));
		assertEquals("100:00:00", main.NumToTime(360000));
	}

	@Test
	public void findSdFindsAFolderTwoLevelsDownIgnoringCaseElseSaysNotFound() {
		File root = folder.getRoot();
		assertEquals(root.getPath() + File.separator, MFNameActivity.findSd(root.getName().toUpperCase()));
		assertEquals("NoSuchFolder Not Found!", MFNameActivity.findSd("NoSuchFolder"));
	}

	@Test
	public void reshapeJoinsLettersByTheirNeighbours() {
		// beh joins both sides: initial, medial, final; alone it is isolated.
		assertEquals("\uFE91\uFE92\uFE90", PersianReshape.reshape("ببب"));
		assertEquals("\uFE8F", PersianReshape.reshape("ب"));
		// alef joins only the letter before it, so the beh after it starts again.
		assertEquals("\uFE91\uFE8E\uFE91\uFE8E", PersianReshape.reshape("بابا"));
		// Persian letters outside the Arabic block.
		assertEquals("\uFB58\uFB91\uFB95\uFBFD", PersianReshape.reshape("پکگی"));
		assertEquals("\uFB7C\uFB8B", PersianReshape.reshape("چژ"));
		// lam-alef ligature, isolated and final.
		assertEquals("\uFEFB", PersianReshape.reshape("لا"));
		assertEquals("\uFEB3\uFEFC", PersianReshape.reshape("سلا"));
		assertEquals("\uFEF5\uFEF7\uFEF9", PersianReshape.reshape("لآلألإ"));
		// Other characters stay and end a join; hamza joins neither side.
		assertEquals("\uFE8F \uFE8F1\uFE8F", PersianReshape.reshape("ب ب1ب"));
		assertEquals("\uFE8F\uFE80\uFE8F", PersianReshape.reshape("بءب"));
		assertEquals("\uFEF3\uFEF2 ok", PersianReshape.reshape("يي ok"));
	}
}
