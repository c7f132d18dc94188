package unnamed;

/**
 * Holds the image paths of the catalogue's screens (background, logos, buttons, arrows, prompt).
 */
public final class SceneRouter {
	public String backgroundPath;
	public String background2Path;
	public String logoBigPath;
	public String logoUpdatePath;
	public String logoShinePath;
	public String logoPath;
	public String buttonOffPath;
	public String buttonOnPath;
	public String followAdBackgroundPath;
	public String arrowUpPath;
	public String arrowLeftPath;
	public String arrowRightPath;
	public String arrowDownPath;
	public String promptPath;
	public String promptLogoPath;
	public String promptButtonPath;
}
