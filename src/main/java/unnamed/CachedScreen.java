package unnamed;

/**
 * An entry of SceneCache's screen list.
 */
public final class CachedScreen {
}
