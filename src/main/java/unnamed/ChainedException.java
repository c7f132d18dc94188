/*
 * Builds an exception whose message joins an optional text, the parser position and the cause, and
 * whose printStackTrace prints that message before the cause's own trace.
 */
package unnamed;

import org.kxml2.io.KXmlParser;

/**
 * Chained exception.
 */
public final class ChainedException extends Exception
{
	
	// Chained exception
	private Throwable cause;
	
	public ChainedException(String text, KXmlParser loc, Throwable cause)
	{
		// Each part is dropped when null, so null text, parser and cause give an empty message.
		super((text == null ? "" : (text + " ")) + (loc == null ? "" : ("(position:" + loc.getPositionDescription() + ") ")) + (cause == null ? "" : ("caused by: " + cause)));
		this.cause = cause;
	}

	/**
	 * Overriding printstacktrace, print this then going back deep from "caused-by"
	 */
	public final void printStackTrace()
	{
		if (cause == null) {
			super.printStackTrace();
		}
		else {
			synchronized (System.err) {
				System.err.println(super.getMessage() + "; nested exception is:");
				cause.printStackTrace();
			}
		}
	}
}
