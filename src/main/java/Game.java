/**
 * The game being played: its level, score and lives, and whether it is lost or still in progress.
 */
public final class Game {
	boolean inProgress;
	boolean lost;
	int score;
	int level;
	int lives;
	
	//End the game in progress, so the main menu offers Start Game again
	final void finishGame(){
		inProgress = false;
	}
}
