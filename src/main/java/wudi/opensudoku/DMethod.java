/*
 * Fetches a web page over HTTP and can pull one captured value out of it with a regular
 * expression. getPage reads the whole body into memory and decodes it as UTF-8. getBlogNetData
 * compiles the pattern and returns capture group 1 of its first match, so the regex needs at least
 * one group or group(1) throws.
 */
package wudi.opensudoku;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DMethod
{
    /** Fetches the page at url and returns group 1 of the first match of regex, or null when nothing matches. */
    public static String getBlogNetData(String url, String regex) throws IOException
    {
        Matcher matcher = Pattern.compile(regex).matcher(getPage(url));
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Reads the page at url over HTTP as UTF-8. */
    public static String getPage(String url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                page.write(buffer, 0, n);
            }
            // Decoding only after every byte is read keeps a multi-byte UTF-8 character intact
            // when it is split across two 4096-byte reads.
            return page.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
