/*
 * Runs the game under Phone against a separate Java process started from stubs/ScoreServer.java on
 * a free local port. Both the game and ask reach that process as an HTTP proxy: the tests set
 * http.proxyHost and http.proxyPort to its port, and ask passes an explicit Proxy. startServer
 * waits until the port accepts a connection, stop ends each test's MIDlet, and stopServer kills
 * the process and clears the proxy properties.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Online submit and the Global Scorecard against the stand-in score server, reached through the
 * JVM's proxy setting, and the menu that comes back when no server answers.
 */
public class GlobalScoreTest {
	private static Process server;
	private static int port;
	private Fama fama;

	/**
	 * Binding port 0 lets the system pick a free port; the socket closes on return, so the number
	 * is only likely to stay free.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		port = freePort();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/ScoreServer.java", String.valueOf(port)).inheritIO().start();
		// Polls until a connection is accepted, so no test sends before the server listens.
		Phone.waitFor(() -> {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@After
	public void stop() {
		Phone.stop(fama);
	}

	private static void proxy(int proxyPort) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
	}

	/** What the score server answers for a player, sent through the proxy as the game sends it. */
	private static String ask(String query) throws Exception {
		URL url = new URL("http://scores.example/backend/globalhighscore1.asp?game=Hilbert&" + query);
		HttpURLConnection c = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
		try (Scanner in = new Scanner(c.getInputStream(), "ISO-8859-1")) {
			// The \A delimiter matches only at the start of input, so next returns the whole body.
			return in.useDelimiter("\\A").next();
		}
	}

	private void openScorecard() throws Exception {
		Phone.keys(Phone.DOWN, 4);
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 14);
		Phone.key(Phone.STAR);
	}

	@Test
	public void submitOnlineSendsTheScoreAndKeepsItInTopScore() throws Exception {
		proxy(port);
		fama = Phone.startToMenu();
		// Plays to a lost game worth 900 points and opens the submit prompt (40); STAR there leads
		// to the score form with submitOnline set.
		Phone.submit(fama, 900);
		Phone.key(Phone.STAR);
		Phone.fillForm(fama, "Ann Lee", "ann@example.org");
		assertTrue(fama.scoreForm.submitOnline);
		Phone.menu(fama, 3);
		// The score goes out on ScoreForm's own thread, so the test polls the server until the
		// player's rank line appears.
		Phone.waitFor(() -> ask("name=Ann+Lee").startsWith("Ann Lee your rank is"));
		assertTrue(ask("name=Ann+Lee").contains("Ann Lee 900~~"));
		// Phone starts the emulator with an in-memory record store, so 900 goes first into an
		// empty table.
		assertEquals(900, fama.scores.topScores[0]);
	}

	@Test
	public void scorecardShowsTheRankOverRowsThatScrollFromTheTopEachTimeAndBackReturnsToTheMenu() throws Exception {
		// Seeds seven players straight through ask, with Player7 highest at 70000.
		for (int i = 1; i <= 7; i++)
			ask("name=Player" + i + "&score=" + (i * 10000));
		proxy(port);
		fama = Phone.startToMenu();
		fama.player.name = "Player5";
		openScorecard();
		Phone.menu(fama, 20);
		assertTrue(fama.fuguCanvas.rankLine.matches("Player5 your rank is \\d+"));
		assertTrue(fama.fuguCanvas.rowLabels.length > 5);
		assertEquals("1. Player7 70000", fama.fuguCanvas.rowLabels[0]);
		// More DOWN presses than rows: the offset is expected to stop once the last five rows
		// show.
		Phone.keys(Phone.DOWN, fama.fuguCanvas.rowLabels.length);
		Phone.waitFor(() -> (Integer) MenuTest.field(fama.fuguCanvas, "scrollOffset") == fama.fuguCanvas.rowLabels.length - 5);
		Phone.key(Phone.UP);
		Phone.waitFor(() -> (Integer) MenuTest.field(fama.fuguCanvas, "scrollOffset") == fama.fuguCanvas.rowLabels.length - 6);
		Phone.key(Phone.FIRE);
		Phone.menu(fama, 3);

		// Reopening the scorecard must start again from offset 0.
		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 14);
		Phone.key(Phone.STAR);
		Phone.menu(fama, 20);
		assertEquals(0, MenuTest.field(fama.fuguCanvas, "scrollOffset"));
		Phone.key(Phone.FIRE);
		Phone.menu(fama, 3);

		Phone.key(Phone.FIRE);
		Phone.waitFor(() -> FuguCanvas.screenState == 14);
		Phone.key(Phone.POUND);
		Phone.menu(fama, 3);
	}

	@Test
	public void withNoServerContinueComesBackToTheMainMenu() throws Exception {
		// A fresh free port with nothing listening makes the request fail; the menu still comes
		// back, with Sound OFF because startToMenu answers No.
		proxy(freePort());
		fama = Phone.startToMenu();
		openScorecard();
		Phone.menu(fama, 3);
		assertEquals("Start Game,Instructions,Sound OFF,Top Score,Global Scorecard,About Examplesoft,Exit", String.join(",", (String[]) MenuTest.field(fama.fuguCanvas, "menuItems")));
	}
}
