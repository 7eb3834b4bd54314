/*
 * Drives the emulated phone from the main menu into a fresh level, stages each case by writing
 * game, board and canvas fields before play starts, and checks the state reached. The setup leaves
 * fama and play set for every test and reads play only once the level has loaded, no loader runs
 * and the intro canvas is current; the teardown stops the MIDlet. Moves go through startAndJump,
 * which sends the jump key only after play has started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The play screen from Start Game: a level won, the last life lost, the pause menu, the last
 * level, and the rules of play.
 */
public class PlayTest {
	private Fama fama;
	private IntroCanvas play;

	@Before
	public void startGame() throws Exception {
		fama = Phone.startToMenu();
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 100);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> fama.state.screen == 1 && fama.loader == null && fama.display.getCurrent() == fama.introCanvas);
		play = fama.introCanvas;
		Phone.calm(play);
	}

	@After
	public void stop() {
		Phone.stop(fama);
	}

	/** Every square green but the one down-left of the top, where Hilbert then jumps. */
	private void greenAllButOne() {
		// The board is a triangle of five rows, row r holding r + 1 squares, fifteen in all;
		// skipping row 1, column 0 leaves fourteen planted.
		for (int row = 0; row < 5; row++)
			for (int column = 0; column <= row; column++)
				if (row != 1 || column != 0)
					play.board.plant(row, column);
	}

	private void startAndJump(int key) throws Exception {
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> play.started);
		Phone.key(key);
	}

	@Test
	public void startGameShowsLevelOneWithHilbertOnTop() {
		assertEquals(1, fama.game.level);
		assertEquals(3, fama.game.lives);
		assertEquals(0, play.board.row);
		assertEquals(0, play.board.column);
		assertFalse(play.started);
	}

	@Test
	public void theLastGreenSquareWinsTheLevelAndNextLoadsLevelTwo() throws Exception {
		greenAllButOne();
		startAndJump('8');
		Phone.menu(fama, 41);
		assertFalse(fama.game.lost);
		assertEquals(2, fama.game.level);
		// One scored jump gives 100 points, so the score goes from 0 to 100, and the level counter
		// already reads two while the result shows.
		assertEquals(100, fama.game.score);
		Phone.key(Phone.POUND);
		Phone.waitFor(() -> fama.state.screen == 1 && fama.loader == null && fama.display.getCurrent() == play);
		assertEquals(2, fama.game.level);
		assertEquals(15, play.board.soilLeft());
		assertFalse(play.started);
	}

	@Test
	public void losingTheLastLifeShowsTheLossAndReplayStartsAgain() throws Exception {
		fama.game.lives = 1;
		// A single frog sits on row 1, column 1, where the RIGHT jump lands, so the one remaining
		// life is lost.
		play.frogCount = 1;
		play.frogRow[0] = 1;
		play.frogColumn[0] = 1;
		startAndJump(Phone.RIGHT);
		Phone.menu(fama, 41);
		assertTrue(fama.game.lost);
		assertEquals("(#)Replay", MenuTest.field(fama.fuguCanvas, "leftLabel"));
		Phone.key(Phone.POUND);
		Phone.waitFor(() -> fama.state.screen == 1 && fama.loader == null && fama.display.getCurrent() == play);
		assertFalse(fama.game.lost);
		assertEquals(1, fama.game.level);
		assertEquals(3, fama.game.lives);
	}

	@Test
	public void pauseMenuContinuesStartsAnewGoesToTheMenuAndExits() throws Exception {
		startAndJump('6');
		// Pausing waits until Hilbert has landed on row 1, so the board compared later is the one
		// left after a single scored jump.
		Phone.waitFor(() -> play.board.row == 1 && !play.board.jumping);
		Board board = play.board;
		Phone.key(Phone.STAR);
		Phone.menu(fama, 4);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> fama.state.screen == 1 && fama.loader == null);
		// Continue, the first pause entry, keeps the same board object and the 100 points.
		assertSame(board, play.board);
		assertEquals(100, fama.game.score);

		Phone.key(Phone.LEFT_SOFT);
		Phone.menu(fama, 4);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> fama.state.screen == 1 && fama.loader == null);
		assertNotSame(board, play.board);
		assertEquals(0, fama.game.score);
		board = play.board;

		// The pause menu opens on the entry last picked, New Game; Main menu is the next one.
		Phone.key(Phone.STAR);
		Phone.menu(fama, 4);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		Phone.menu(fama, 3);
		// Leaving a game in progress makes the main menu's first entry Continue Game, which
		// resumes the same board.
		assertEquals("Continue Game", ((String[]) MenuTest.field(fama.fuguCanvas, "menuItems"))[0]);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 100);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> fama.state.screen == 1 && fama.loader == null && fama.display.getCurrent() == play);
		assertSame(board, play.board);

		Phone.key(Phone.STAR);
		Phone.menu(fama, 4);
		// The UP key here leads to the entry that exits; the test ends once the bridge reports a
		// different current MIDlet.
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != fama);
	}

	@Test
	public void winningTheLastLevelOffersOnlySubmit() throws Exception {
		fama.game.level = 20;
		greenAllButOne();
		startAndJump('8');
		Phone.menu(fama, 41);
		assertEquals(21, fama.game.level);
		// (#)Next does nothing here: the Submit(*) that follows still reaches the prompt.
		Phone.key(Phone.POUND);
		Phone.key(Phone.STAR);
		Phone.menu(fama, 40);
	}

	@Test
	public void frogsHopToHilbertAndCostALife() throws Exception {
		fama.game.level = 20;
		play.board.row = 4;
		play.board.column = 2;
		// With the frog timer at 1 and Hilbert at row 4, column 2, a frog shows up and is awaited
		// at row 2 while it closes in.
		play.frogTimer = 1;
		startAndJump(Phone.FIRE);
		Phone.waitFor(() -> play.frogCount == 1 && play.frogRow[0] == 2);
		Phone.waitFor(() -> fama.game.lives == 2);
		assertEquals(0, play.frogCount);
		// Losing a life clears the frogs and puts Hilbert back on the top square.
		assertEquals(0, play.board.row);
	}

	@Test
	public void lightningOnHilbertsSquareCostsALife() throws Exception {
		play.board.row = 2;
		play.board.column = 1;
		// The bolt is aimed at Hilbert's own square, row 2, column 1, so the strike costs a life.
		play.boltRow = 2;
		play.boltColumn = 1;
		play.cloudTimer = 20;
		startAndJump(Phone.FIRE);
		Phone.waitFor(() -> fama.game.lives == 2);
		assertEquals(0, play.board.row);
	}

	@Test
	public void aBalloonLiftsHilbertToTheTopAndClearsTheFrogs() throws Exception {
		play.balloon[1][1] = true;
		play.frogCount = 1;
		play.frogRow[0] = 4;
		startAndJump('6');
		// The balloon on row 1, column 1 is used up when the '6' jump lands there; it lifts
		// Hilbert to row 0 and removes the frog without costing a life.
		Phone.waitFor(() -> !play.balloon[1][1]);
		assertEquals(0, play.board.row);
		assertEquals(0, play.frogCount);
		assertEquals(3, fama.game.lives);
	}

	@Test
	public void tenThousandPointsGiveABonusLife() throws Exception {
		fama.game.score = 9950;
		startAndJump('6');
		// One scored jump adds 100: 9950 + 100 = 10050 crosses 10000, so lives rise from 3 to 4.
		Phone.waitFor(() -> fama.game.score == 10050);
		assertEquals(4, fama.game.lives);
	}
}
