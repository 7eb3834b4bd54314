/**
 * The sound volume, 0 to 5; players take it times 20.
 */
public final class SoundLevel {
	int volume = 3;
}
