import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * The form behind the result's Submit: OK keeps the player's name and email, enters the score
 * into the top scores, sends it to the score server when submitOnline and shows the main menu;
 * Back returns to the prompt.
 */
public final class ScoreForm extends Form implements CommandListener, Runnable {
	
	boolean submitOnline;
	private Fama midlet;
	TextField name = new TextField("Name", null, 32, TextField.ANY);
	TextField email = new TextField("Email", null, 64, TextField.EMAILADDR);
	StringItem score = new StringItem("Score", "0");
	Command ok = new Command("OK", Command.OK, 1);
	Command back = new Command("Back", Command.BACK, 1);
	private String url;
	
	public ScoreForm(Fama midlet){
		super("Submit Score");
		this.midlet = midlet;
		append(name);
		append(email);
		append(score);
		addCommand(ok);
		addCommand(back);
		setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable d){
		if(c == ok){
			midlet.player.name = name.getString();
			midlet.player.email = email.getString();
			midlet.scores.add(midlet.game.score);
			if(submitOnline){
				url = "http://scores.example/backend/globalhighscore1.asp?game=Hilbert&name=" + LoaderThread.encode(midlet.player.name) + "&email=" + LoaderThread.encode(midlet.player.email) + "&score=" + midlet.game.score;
				new Thread(this).start();
			}
			midlet.fuguCanvas.setScreen(3);
		}
		midlet.display.setCurrent(midlet.fuguCanvas);
	}
	
	//Send the score to the score server, off the UI thread
	public final void run(){
		try{
			HttpConnection c = (HttpConnection) Connector.open(url);
			c.getResponseCode();
			c.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
