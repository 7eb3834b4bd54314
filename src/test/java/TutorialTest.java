/*
 * Opens Instructions from the menu and steps its pages with the keys, locating Hilbert's sprite
 * with on(); separately, level data read from a resource must equal the one built by default.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The Instructions pages and the level data behind them.
 */
public class TutorialTest {
	private Fama fama;

	@After
	public void stop() {
		Phone.stop(fama);
	}

	/**
	 * True when the sprite's top-left corner lies inside the 24 by 20 box whose corner is (x, y).
	 */
	private static boolean on(Board board, int x, int y) {
		return board.hilbertSprite.getX() >= x && board.hilbertSprite.getX() < x + 24 && board.hilbertSprite.getY() >= y && board.hilbertSprite.getY() < y + 20;
	}

	@Test
	public void instructionsPlayFivePagesWrapAndReturnToTheMenu() throws Exception {
		fama = Phone.startToMenu();
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		TutorialCanvas tutorial = fama.tutorialCanvas;
		Phone.waitFor(() -> fama.state.screen == 3 && fama.loader == null && fama.display.getCurrent() == tutorial);
		assertEquals(0, tutorial.screen);
		Phone.key(Phone.POUND);
		// Page 1: Hilbert jumps from the top square to the one down-left, the square that turns green.
		Phone.waitFor(() -> tutorial.screen == 1 && tutorial.timer > 4);
		assertEquals(1, tutorial.scene.row);
		assertTrue(on(tutorial.scene, 38, 55));
		// Three right soft keys step from page 1 to page 4, the last of pages 0 to 4; pound then
		// wraps to page 0 and resets the scene.
		Phone.keys(Phone.RIGHT_SOFT, 3);
		Phone.waitFor(() -> tutorial.screen == 4 && tutorial.timer == 0 && on(tutorial.scene, 50, 35));
		Phone.key(Phone.POUND);
		Phone.waitFor(() -> tutorial.screen == 0);
		assertEquals(0, tutorial.scene.row);
		Phone.key(Phone.STAR);
		Phone.menu(fama, 3);
		assertNull(tutorial.scene);
	}

	@Test
	public void levelDataIsReadOrBuiltTheSame() throws Exception {
		fama = Phone.start();
		fama.mapData.load("/map.mo");
		String[] read = fama.mapData.map;
		// A missing resource leaves map null, so the comparison below checks only what
		// createDefault builds.
		fama.mapData.load("/missing.mo");
		assertNull(fama.mapData.map);
		fama.mapData.createDefault();
		assertArrayEquals(read, fama.mapData.map);
	}
}
