/*
 * Runnable that opens its stored url through Resources.openUrl when run.
 */
package unnamed;

final class UrlOpenTask implements Runnable
{

    UrlOpenTask(String s)
    {
        url = s;
    }

    public final void run()
    {
        Resources.openUrl(url);
    }

    private final String url;
}
