/*
 * Each test starts Fama through Phone, steps it with key presses and waits on
 * FuguCanvas.screenState (1 the sound prompt, 3 the main menu, 15 About). The tests also read
 * private FuguCanvas fields through field. stop ends the MIDlet after each test only if it is
 * still the current one, which after exitEndsTheMidlet it is not.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Start-up, the main menu, About and Exit, driven by keys from the MIDlet's start.
 */
public class MenuTest {
	private Fama fama;

	@After
	public void stop() {
		Phone.stop(fama);
	}

	/**
	 * Always looks the name up on FuguCanvas, whatever target is; GlobalScoreTest uses it too.
	 */
	static Object field(Object target, String name) throws Exception {
		Field field = FuguCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	@Test
	public void startUpFillsTheGaugeAsksForSoundAndReachesTheMenu() throws Exception {
		fama = Phone.start();
		Phone.waitFor(() -> FuguCanvas.screenState == 0 && fama.fuguCanvas.barFill > 0);
		Phone.waitFor(() -> FuguCanvas.screenState == 1);
		// STAR answers the sound prompt with yes, which turns Assets.soundOn on.
		Phone.key(Phone.STAR);
		Phone.waitFor(() -> FuguCanvas.screenState == 2);
		assertTrue(Assets.soundOn);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 3);
		String[] items = (String[]) field(fama.fuguCanvas, "menuItems");
		assertEquals("Start Game,Instructions,Sound ON,Top Score,Global Scorecard,About Examplesoft,Exit", String.join(",", items));
	}

	@Test
	public void menuSelectionWrapsAndTheSoundRowTogglesAndSetsTheVolume() throws Exception {
		fama = Phone.startToMenu();
		// UP from the first of seven items wraps to Exit at 6, and DOWN wraps back to 0.
		Phone.key(Phone.UP);
		Phone.waitFor(() -> (Integer) field(fama.fuguCanvas, "selection") == 6);
		Phone.key(Phone.DOWN);
		Phone.waitFor(() -> (Integer) field(fama.fuguCanvas, "selection") == 0);
		Phone.keys(Phone.DOWN, 2);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> "Sound ON".equals(((String[]) field(fama.fuguCanvas, "menuItems"))[2]));
		// Volume starts at 3, so four RIGHT presses must stop at 5 and seven LEFT presses at 0.
		Phone.keys(Phone.RIGHT, 4);
		Phone.waitFor(() -> fama.soundLevel.volume == 5);
		Phone.keys(Phone.LEFT, 7);
		Phone.waitFor(() -> fama.soundLevel.volume == 0);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> "Sound OFF".equals(((String[]) field(fama.fuguCanvas, "menuItems"))[2]));
		assertEquals(2, field(fama.fuguCanvas, "selection"));
	}

	@Test
	public void aboutShowsTwoPagesAndReturnsToTheMenu() throws Exception {
		fama = Phone.startToMenu();
		Phone.keys(Phone.DOWN, 5);
		Phone.key(Phone.FIRE);
		// pageIndex counts from 1.
		Phone.waitFor(() -> FuguCanvas.screenState == 15 && (Integer) field(fama.fuguCanvas, "pageCount") == 2 && (Integer) field(fama.fuguCanvas, "pageIndex") == 1);
		Phone.key(Phone.DOWN);
		Phone.waitFor(() -> (Integer) field(fama.fuguCanvas, "pageIndex") == 2);
		Phone.key(Phone.UP);
		Phone.waitFor(() -> (Integer) field(fama.fuguCanvas, "pageIndex") == 1);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 3);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		fama = Phone.startToMenu();
		// UP wraps to Exit.
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != fama);
	}
}
