package unnamed;

import org.kxml2.io.KXmlParser;

/**
 * The XML pull parser (kXML 2) with the position text ChainedException puts in its message.
 */
public final class Location extends KXmlParser {
	public final String getPosition() {
		return getPositionDescription();
	}
}
