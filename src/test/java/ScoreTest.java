/*
 * Starts the MIDlet to its menu, submits scores, and reads the Top Score table back through
 * MenuTest.field on the canvas's rowValues, whose first element is the "Score" heading. Each test
 * assigns fama itself, because the relaunch test replaces it with the new instance and the
 * teardown must stop whichever one is running.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.launcher.Launcher;

/**
 * The score form behind the result's Submit, and the Top Score table kept in the record store.
 */
public class ScoreTest {
	private Fama fama;

	@After
	public void stop() {
		Phone.stop(fama);
	}

	@Test
	public void submitNoEntersABeatingScoreAndSkipsTheFormForOneThatBeatsNone() throws Exception {
		fama = Phone.startToMenu();
		Phone.submit(fama, 700);
		Phone.key(Phone.POUND);
		Phone.fillForm(fama, "Ann", "ann@example.org");
		// A score of 700 beats the empty table, so the form appears; after the No choice the entry
		// is kept but not marked for online submission.
		assertFalse(fama.scoreForm.submitOnline);
		Phone.menu(fama, 3);
		assertEquals("Start Game", ((String[]) MenuTest.field(fama.fuguCanvas, "menuItems"))[0]);
		assertEquals("Ann", fama.player.name);
		Phone.keys(Phone.DOWN, 3);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 13);
		// Index 0 holds the heading, so the new best score sits at index 1.
		assertEquals("700", ((String[]) MenuTest.field(fama.fuguCanvas, "rowValues"))[1]);
		Phone.key(Phone.FIRE);
		Phone.menu(fama, 3);

		Phone.keys(Phone.UP, 3);
		// A score of 0 beats none, so POUND leads straight back to the menu with no form.
		Phone.submit(fama, 0);
		Phone.key(Phone.POUND);
		Phone.menu(fama, 3);
	}

	@Test
	public void topScoreListsTheFiveBestAfterTheMidletIsStartedAgain() throws Exception {
		fama = Phone.startToMenu();
		int[] scores = {300, 100, 500, 200, 400, 50};
		// Six scores go in and only the five best are listed, so 50 drops out.
		for (int score : scores)
			fama.scores.add(score);
		// Exit, and the phone's launcher lists the MIDlet, as it does the suite's; Start starts it again.
		Launcher.addMIDletEntry(new MIDletEntry("Hilbert", Fama.class));
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != fama);
		Field launch = Launcher.class.getDeclaredField("CMD_LAUNCH");
		launch.setAccessible(true);
		Phone.waitFor(() -> MIDletBridge.getMIDletAccess().getDisplayAccess() != null && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null);
		// CMD_LAUNCH is a private static field of the launcher, read by reflection and fired on
		// the launcher's current screen once that screen is shown.
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) launch.get(null), MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Fama && MIDletBridge.getCurrentMIDlet() != fama);
		fama = (Fama) MIDletBridge.getCurrentMIDlet();
		Phone.waitFor(() -> FuguCanvas.screenState == 1);
		Phone.key(Phone.POUND);
		Phone.waitFor(() -> FuguCanvas.screenState == 2);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 3);
		Phone.keys(Phone.DOWN, 3);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 13);
		// The list comes from a new instance, so the scores survived the restart in the record
		// store.
		assertArrayEquals(new String[] {"Score", "500", "400", "300", "200", "100"}, (String[]) MenuTest.field(fama.fuguCanvas, "rowValues"));
	}
}
