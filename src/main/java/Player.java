/**
 * The player's details that the score form keeps and the score server is sent.
 */
public final class Player {
	String name;
	String email;
}
