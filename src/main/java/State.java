/**
 * Which screen Fama's loop drives: 0 menus, 1 play screen, 2 loading, 3 tutorial.
 */
public final class State {
	int screen;
}
