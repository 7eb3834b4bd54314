import static org.junit.Assert.fail;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Fama under MicroEmulator headless, as the phone does, and drives it by its keys.
 */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, POUND = 35, STAR = 42;

	interface Condition {
		boolean holds() throws Exception;
	}

	static Fama start() throws Exception {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Fama"});
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Fama && ((Fama) MIDletBridge.getCurrentMIDlet()).scoreForm != null);
		return (Fama) MIDletBridge.getCurrentMIDlet();
	}

	/** From the start to the main menu, answering the sound prompt with No. */
	static Fama startToMenu() throws Exception {
		Fama fama = start();
		waitFor(() -> FuguCanvas.screenState == 1);
		key(POUND);
		waitFor(() -> FuguCanvas.screenState == 2);
		key(FIRE);
		waitFor(() -> FuguCanvas.screenState == 3 && fama.loader == null);
		return fama;
	}

	/** From the main menu's first entry through the story into play. */
	static void play(Fama fama) throws Exception {
		key(FIRE);
		waitFor(() -> FuguCanvas.screenState == 100);
		key(FIRE);
		waitFor(() -> fama.state.screen == 1 && fama.loader == null && fama.display.getCurrent() == fama.introCanvas);
	}

	/** No frog, storm or balloon comes unless the test puts it there. */
	static void calm(IntroCanvas play) {
		play.frogTimer = 1000000;
		play.cloudTimer = -1000000;
		for (int i = 0; i < play.balloon.length; i++)
			play.balloon[i] = new boolean[play.balloon[i].length];
	}

	/** Plays to the result screen of a lost game that scored score, then Submit(*) opens the prompt. */
	static void submit(Fama fama, int score) throws Exception {
		play(fama);
		calm(fama.introCanvas);
		fama.game.score = score;
		fama.game.lives = 1;
		fama.introCanvas.frogCount = 1;
		fama.introCanvas.frogRow[0] = 0;
		fama.introCanvas.frogColumn[0] = 0;
		key(FIRE);
		menu(fama, 41);
		key(STAR);
		waitFor(() -> FuguCanvas.screenState == 40);
	}

	/** OK on the score form, once it shows, with these details. */
	static void fillForm(Fama fama, String name, String email) throws Exception {
		waitFor(() -> fama.display.getCurrent() == fama.scoreForm);
		fama.scoreForm.name.setString(name);
		fama.scoreForm.email.setString(email);
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(fama.scoreForm.ok, fama.scoreForm);
	}

	/** Back in FuguCanvas on the given screen, its loader done. */
	static void menu(Fama fama, int screenState) throws Exception {
		waitFor(() -> FuguCanvas.screenState == screenState && fama.loader == null && fama.display.getCurrent() == fama.fuguCanvas);
	}

	static void stop(Fama fama) {
		if (MIDletBridge.getCurrentMIDlet() == fama) {
			fama.destroyApp(true);
			fama.notifyDestroyed();
		}
	}

	static void key(int code) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
	}

	static void keys(int code, int times) {
		for (int i = 0; i < times; i++)
			key(code);
	}

	/** A condition that reads a screen's fields mid-change may throw; it then does not hold yet. */
	private static boolean holds(Condition condition) {
		try {
			return condition.holds();
		} catch (Exception e) {
			return false;
		}
	}

	static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			Thread.sleep(20);
		}
	}
}
